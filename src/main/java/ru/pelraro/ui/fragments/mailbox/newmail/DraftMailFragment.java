package ru.pelraro.ui.fragments.mailbox.newmail;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.utils.rfc822.Rfc822Token;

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
    protected void prepareContentData() {
        super.prepareContentData();
        ccTokens = new Rfc822Token[0];
    }

    @Override
    protected String getSendingModeMessageId() {
        return getHeaderInfo().getMailMessageId();
    }
}
