/*
 * Shows the redirect fragment in the write screen; as a FilledMailActivity it passes the intent's
 * extras and asks for plain-text content.
 */
package ru.pelraro.ui.writemail;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.ui.fragments.mailbox.newmail.RedirectMailFragment;

/**
 * Redirects the letter in the intent's parameters.
 */
@AndroidEntryPoint
public class RedirectActivity extends Hilt_RedirectActivity {

    @Override
    protected Fragment createFragment() {
        return new RedirectMailFragment();
    }
}
