package ru.pelraro.ui.fragments.mailbox;

/**
 * The floating reply button of the mailbox screen, for the letter open beside the list.
 */
public class ReplyMessageMenuFragment extends ReplyMenuFragment {
}
