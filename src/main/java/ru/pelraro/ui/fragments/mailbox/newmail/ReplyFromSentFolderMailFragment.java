package ru.pelraro.ui.fragments.mailbox.newmail;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Reply to a letter of the sent folder: the recipients are the ones the letter was sent to.
 */
@AndroidEntryPoint
public class ReplyFromSentFolderMailFragment extends Hilt_ReplyFromSentFolderMailFragment {
}
