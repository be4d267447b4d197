package ru.pelraro.ui.writemail;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.ui.fragments.mailbox.newmail.ReplyMailFragment;

/**
 * Writes a reply to the letter in the intent's parameters.
 */
@AndroidEntryPoint
public class ReplyActivity extends Hilt_ReplyActivity {

    @Override
    protected Fragment createFragment() {
        return new ReplyMailFragment();
    }
}
