package ru.pelraro.ui.fragments.mailbox.newmail;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * A new letter to the user's own address.
 */
@AndroidEntryPoint
public class MySelfMailFragment extends Hilt_MySelfMailFragment {
}
