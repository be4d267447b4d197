package ru.pelraro.ui.fragments.mailbox.newmail;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * A letter to oneself, opened from the launcher shortcut.
 */
@AndroidEntryPoint
public class FromShortcutToMyselfMailFragment extends Hilt_FromShortcutToMyselfMailFragment {
}
