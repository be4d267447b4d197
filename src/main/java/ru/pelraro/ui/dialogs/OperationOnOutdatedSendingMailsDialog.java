package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.my.mail.R;

/**
 * Tells that letters waited too long in the outbox and asks whether to send them now; "send"
 * returns RESULT_OK, "later" RESULT_CANCELED.
 */
public class OperationOnOutdatedSendingMailsDialog extends ResultReceiverDialog {

    private static final String ARG_COUNT = "count";

    public static OperationOnOutdatedSendingMailsDialog newInstance(int count) {
        Bundle args = new Bundle();
        args.putInt(ARG_COUNT, count);
        OperationOnOutdatedSendingMailsDialog dialog = new OperationOnOutdatedSendingMailsDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int count = requireArguments().getInt(ARG_COUNT);
        return new AlertDialog.Builder(requireActivity())
                .setMessage(getResources().getQuantityString(R.plurals.outdated_sending_mails, count, count))
                .setPositiveButton(R.string.outdated_sending_mails_send, (d, w) -> sendResult(Activity.RESULT_OK))
                .setNegativeButton(R.string.outdated_sending_mails_later, (d, w) -> sendCancelResult())
                .create();
    }
}
