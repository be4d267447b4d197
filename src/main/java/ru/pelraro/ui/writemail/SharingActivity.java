package ru.pelraro.ui.writemail;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.ui.fragments.mailbox.newmail.SharingMailFragment;

/**
 * Writes a letter with what another app shares (ACTION_SEND).
 */
@AndroidEntryPoint
public class SharingActivity extends Hilt_SharingActivity {

    @Override
    protected Fragment createFragment() {
        return new SharingMailFragment();
    }
}
