package ru.pelraro.ui.fragments.mailbox.newmail;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Redirect of a letter to other recipients: the letter goes on as it is.
 */
@AndroidEntryPoint
public class RedirectMailFragment extends Hilt_RedirectMailFragment {

    @Override
    protected boolean isSendEnabled() {
        return true;
    }
}
