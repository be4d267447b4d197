/*
 * Dialog click listener that cancels whatever its cancelable field holds, whichever button is
 * pressed.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.DialogInterface;

import ru.pelraro.mailbox.cmd.Cancelable;

class ProgressCancelClickListener implements DialogInterface.OnClickListener {

    Cancelable cancelable;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        cancelable.cancel();
    }
}
