package ru.pelraro.ui.writemail;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.ui.fragments.mailbox.newmail.EditNewMailFragment;

/**
 * Edits a letter that is waiting to be sent.
 */
@AndroidEntryPoint
public class EditNewMailActivity extends Hilt_EditNewMailActivity {

    @Override
    protected Fragment createFragment() {
        return new EditNewMailFragment();
    }
}
