/*
 * Puts the feedback fragment in the write screen; its arguments are the intent's extras, with
 * OTHER when no way to open is given.
 */
package ru.pelraro.ui.writemail;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.ui.fragments.mailbox.newmail.FeedbackFragment;

/**
 * Writes a letter to the support service.
 */
@AndroidEntryPoint
public class FeedbackActivity extends Hilt_FeedbackActivity {

    @Override
    protected Fragment createFragment() {
        return new FeedbackFragment();
    }
}
