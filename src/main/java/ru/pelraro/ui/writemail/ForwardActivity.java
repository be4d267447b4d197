/*
 * Puts the forward fragment in the write screen; through FilledMailActivity its arguments carry
 * the intent's extras plus a request for plain-text content.
 */
package ru.pelraro.ui.writemail;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.ui.fragments.mailbox.newmail.ForwardMailFragment;

/**
 * Forwards the letter in the intent's parameters.
 */
@AndroidEntryPoint
public class ForwardActivity extends Hilt_ForwardActivity {

    @Override
    protected Fragment createFragment() {
        return new ForwardMailFragment();
    }
}
