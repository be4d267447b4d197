/*
 * Wraps the platform ProgressDialog in a fragment. Arguments from createProgressArguments set the
 * message and choose a horizontal bar or a spinner, and the setters later update the live dialog.
 * Each setter fetches the dialog through getDialog and does nothing when there is none, so calls
 * made before creation or after teardown are dropped. Cancelling reports the cancel to the
 * receiver.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A progress dialog with a message ("message") and, when a maximum is given ("max_count"), a
 * progress bar up to it. Cancelling it sends RESULT_CANCELED to the caller.
 */
@SuppressWarnings("deprecation")
public class ProgressDialogFragment extends ResultReceiverDialog {

    private static final String ARG_MESSAGE = "message";
    private static final String ARG_MAX_COUNT = "max_count";

    public static ProgressDialogFragment newInstance(String message) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(createProgressArguments(message, 0));
        return fragment;
    }

    /**
     * A maximum of 0 shows an indeterminate spinner.
     */
    public static Bundle createProgressArguments(String message, int maxCount) {
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putInt(ARG_MAX_COUNT, maxCount);
        return args;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(requireActivity());
        Bundle args = getArguments();
        // Without arguments the max is 0, so the dialog falls back to an indeterminate spinner
        // with no message.
        int max = args == null ? 0 : args.getInt(ARG_MAX_COUNT);
        dialog.setMessage(args == null ? null : args.getString(ARG_MESSAGE));
        // The max picks the mode. For example, max 10 gives a determinate horizontal bar from 0 to
        // 10, while 0 or a negative value gives a spinner and skips setMax.
        dialog.setIndeterminate(max <= 0);
        dialog.setProgressStyle(max > 0 ? ProgressDialog.STYLE_HORIZONTAL : ProgressDialog.STYLE_SPINNER);
        if (max > 0) {
            dialog.setMax(max);
        }
        return dialog;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // The parent handles the cancel first, then the result goes out. ProgressCancelableDialog
        // stops its task before it calls this.
        super.onCancel(dialog);
        sendCancelResult();
    }

    @Nullable
    private ProgressDialog getProgressDialog() {
        return (ProgressDialog) getDialog();
    }

    public boolean isDialogShowing() {
        // The null check is needed because getDialog returns null before onCreateDialog has run
        // and after the dialog is destroyed.
        return getProgressDialog() != null && getProgressDialog().isShowing();
    }

    public boolean isShowing() {
        return isDialogShowing();
    }

    @Nullable
    public TextView getMessageView() {
        ProgressDialog dialog = getProgressDialog();
        // android.R.id.message is the id ProgressDialog gives its message text. The result is null
        // with no dialog, and can also be null before the dialog's views exist.
        return dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
    }

    public void setMessage(String message) {
        if (getProgressDialog() != null) {
            getProgressDialog().setMessage(message);
        }
    }

    /**
     * Also leaves indeterminate mode, so a dialog created as a spinner can start counting. The
     * progress style set at creation is not changed.
     */
    public void setMax(int max) {
        if (getProgressDialog() != null) {
            getProgressDialog().setIndeterminate(false);
            getProgressDialog().setMax(max);
        }
    }

    public void setProgress(int progress) {
        if (getProgressDialog() != null) {
            getProgressDialog().setProgress(progress);
        }
    }

    public void setProgressValue(int progress) {
        setProgress(progress);
    }
}
