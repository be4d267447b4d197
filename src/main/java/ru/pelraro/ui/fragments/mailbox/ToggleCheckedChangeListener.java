package ru.pelraro.ui.fragments.mailbox;

import android.widget.CompoundButton;

/**
 * Passes the changes of the letter screen's toggle button to the screen.
 */
final class ToggleCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final MailViewFragment fragment;

    ToggleCheckedChangeListener(MailViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        fragment.onToggleChanged(button, isChecked);
    }
}
