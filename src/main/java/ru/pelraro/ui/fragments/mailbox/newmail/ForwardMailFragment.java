package ru.pelraro.ui.fragments.mailbox.newmail;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Forward of a letter: subject, body and attachments come filled from the forwarded letter.
 */
@AndroidEntryPoint
public class ForwardMailFragment extends Hilt_ForwardMailFragment {

    @Override
    protected boolean isSendEnabled() {
        return true;
    }
}
