package ru.pelraro.ui.fragments.mailbox.newmail;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Redirect of a letter to other recipients: the letter goes on as it is (its subject and text);
 * the recipients are the user's to choose. The letter redirected goes by its id, and with it its attachments.
 */
@AndroidEntryPoint
public class RedirectMailFragment extends Hilt_RedirectMailFragment {

    @Override
    protected boolean isSendEnabled() {
        return getMessageContent() != null;
    }

    @Override
    protected String getToAddresses() {
        return "";
    }

    @Override
    protected String getCcAddresses() {
        return "";
    }

    @Override
    protected String getSendingModeMessageId() {
        return getHeaderInfo().getMailMessageId();
    }
}
