package ru.pelraro.ui.fragments.mailbox.newmail;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * A new letter whose fields are edited through EditNewMailViewModel.
 */
@AndroidEntryPoint
public class EditNewMailFragment extends Hilt_EditNewMailFragment {
}
