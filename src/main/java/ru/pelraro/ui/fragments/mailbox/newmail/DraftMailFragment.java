package ru.pelraro.ui.fragments.mailbox.newmail;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * A saved draft opened for editing: the fields come filled from the draft (its to, cc, subject,
 * text and attachments), and the draft is what the letter replaces.
 */
@AndroidEntryPoint
public class DraftMailFragment extends Hilt_DraftMailFragment {

    @Override
    protected boolean isSendEnabled() {
        return getMessageContent() != null;
    }

    @Override
    protected void applyMessageToFields() {
        super.applyMessageToFields();
        if (savedState == null) {
            applyAttachments();
        }
    }

    @Override
    protected String getSendingModeMessageId() {
        return getHeaderInfo().getMailMessageId();
    }
}
