package ru.pelraro.ui.fragments.mailbox.newmail;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * A new letter made from content shared by another app.
 */
@AndroidEntryPoint
public class SharingMailFragment extends Hilt_SharingMailFragment {
}
