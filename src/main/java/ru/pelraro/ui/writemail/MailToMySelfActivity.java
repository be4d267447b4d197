package ru.pelraro.ui.writemail;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.ui.fragments.mailbox.newmail.MySelfMailFragment;

/**
 * Writes a letter to the user's own address.
 */
@AndroidEntryPoint
public class MailToMySelfActivity extends Hilt_MailToMySelfActivity {

    @Override
    protected Fragment createFragment() {
        return new MySelfMailFragment();
    }
}
