/*
 * Shows a two-button question whose title, message and both button labels are string resource ids
 * kept in the fragment arguments, so they come back when the dialog is recreated. The positive
 * button reports RESULT_OK through the inherited sendResult, and the negative button goes through
 * sendCancelResult.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

/**
 * A question with two answers: the positive one returns RESULT_OK, the negative one (or a
 * cancel) RESULT_CANCELED.
 */
public class AlertResultReceiverDialog extends ResultReceiverDialog {

    /**
     * Argument keys. Each one holds a string resource id that onCreateDialog reads back.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_POSITIVE = "positive";
    private static final String ARG_NEGATIVE = "negative";

    /**
     * Use this rather than the constructor: the framework recreates a fragment through its
     * no-argument constructor and restores only the arguments bundle.
     */
    public static AlertResultReceiverDialog newInstance(@StringRes int title, @StringRes int message,
                                                        @StringRes int positive, @StringRes int negative) {
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE, title);
        args.putInt(ARG_MESSAGE, message);
        args.putInt(ARG_POSITIVE, positive);
        args.putInt(ARG_NEGATIVE, negative);
        AlertResultReceiverDialog dialog = new AlertResultReceiverDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws when the dialog was built without newInstance.
        Bundle args = requireArguments();
        return new AlertDialog.Builder(requireActivity())
                .setTitle(args.getInt(ARG_TITLE))
                .setMessage(args.getInt(ARG_MESSAGE))
                .setPositiveButton(args.getInt(ARG_POSITIVE), (dialog, which) -> sendResult(Activity.RESULT_OK))
                .setNegativeButton(args.getInt(ARG_NEGATIVE), (dialog, which) -> sendCancelResult())
                .create();
    }
}
