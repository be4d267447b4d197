package ru.pelraro.ui.fragments.mailbox.newmail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.utils.rfc822.Rfc822Token;

/**
 * A saved draft opened for editing: the fields come filled from the draft (its to, cc, subject,
 * text and attachments), and the draft is what the letter replaces.
 */
@AndroidEntryPoint
public class DraftMailFragment extends Hilt_DraftMailFragment {

    private boolean restored;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        restored = savedInstanceState != null;
        return super.createContentView(inflater, container, savedInstanceState);
    }

    @Override
    protected boolean isSendEnabled() {
        return getMessageContent() != null;
    }

    @Override
    protected void applyMessageToFields() {
        super.applyMessageToFields();
        if (!restored) {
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
