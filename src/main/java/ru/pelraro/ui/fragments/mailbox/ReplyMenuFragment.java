package ru.pelraro.ui.fragments.mailbox;

/**
 * The reply menu of the read screen: the bottom bar's forward, reply and reply-all buttons for the
 * letter on the current page (reply-all for a letter to several people).
 */
public class ReplyMenuFragment extends BottomLineReplyMessageMenuFragment {
}
