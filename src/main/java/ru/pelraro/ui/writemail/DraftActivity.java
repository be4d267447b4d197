/*
 * Puts the draft fragment in the write screen; from FilledMailActivity its arguments also ask for
 * the letter's plain text.
 */
package ru.pelraro.ui.writemail;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.ui.fragments.mailbox.newmail.DraftMailFragment;

/**
 * Goes on with a saved draft.
 */
@AndroidEntryPoint
public class DraftActivity extends Hilt_DraftActivity {

    @Override
    protected Fragment createFragment() {
        return new DraftMailFragment();
    }
}
