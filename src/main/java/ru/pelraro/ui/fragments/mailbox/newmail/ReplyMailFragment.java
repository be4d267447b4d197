package ru.pelraro.ui.fragments.mailbox.newmail;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Reply to a letter: the fields come filled from the letter replied to.
 */
@AndroidEntryPoint
public class ReplyMailFragment extends Hilt_ReplyMailFragment {

    @Override
    protected boolean isSendEnabled() {
        return true;
    }
}
