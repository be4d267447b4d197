/*
 * Adds an optional task to the progress dialog. The owner attaches it with setCancelableTask, and
 * a user cancel stops that task before the parent reports the cancel result.
 */
package ru.pelraro.ui.dialogs;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.mailbox.cmd.Cancelable;

/**
 * A progress dialog whose cancel also cancels the task behind it.
 */
public class ProgressCancelableDialog extends ProgressDialogFragment {

    @Nullable
    private Cancelable cancelableTask;

    public void setCancelableTask(@Nullable Cancelable cancelableTask) {
        this.cancelableTask = cancelableTask;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // With no task set, cancel only closes the dialog and reports the cancel.
        if (cancelableTask != null) {
            cancelableTask.cancel();
        }
        super.onCancel(dialog);
    }
}
