package ru.pelraro.ui.fragments.mailbox.newmail;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * A saved draft opened for editing: the fields come filled from the draft.
 */
@AndroidEntryPoint
public class DraftMailFragment extends Hilt_DraftMailFragment {

    @Override
    protected boolean isSendEnabled() {
        return true;
    }
}
