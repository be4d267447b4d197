/*
 * Keeps the transaction id and the send type in the fragment's arguments, not in fields. The Yes
 * button reads them back into the result intent, and No sends the cancel result, so the caller
 * gets an answer either way.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.my.mail.R;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;

/**
 * Asks whether to cancel a money transfer attached to a letter. "Yes" returns RESULT_OK with the
 * transaction id in "extra_tr_id" (and the letter's send type in "extra_send_type").
 */
public class CancelMoneyTransactionDialog extends ResultReceiverDialog {

    private static final String EXTRA_TRANSACTION_ID = "extra_tr_id";
    private static final String EXTRA_SEND_TYPE = "extra_send_type";

    /**
     * Use this rather than the constructor: a fragment that the system recreates gets back only
     * its arguments, so values held in fields would be lost.
     */
    public static CancelMoneyTransactionDialog newInstance(String transactionId, String sendType) {
        Bundle args = new Bundle();
        args.putString(EXTRA_TRANSACTION_ID, transactionId);
        args.putString(EXTRA_SEND_TYPE, sendType);
        CancelMoneyTransactionDialog dialog = new CancelMoneyTransactionDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments are read when Yes is tapped; a missing id or send type passes through as a
        // null extra.
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.transaction_notice_text)
                .setPositiveButton(R.string.yes, (dialog, which) -> sendResultData(Activity.RESULT_OK, new Intent()
                        .putExtra(EXTRA_TRANSACTION_ID, requireArguments().getString(EXTRA_TRANSACTION_ID))
                        .putExtra(EXTRA_SEND_TYPE, requireArguments().getString(EXTRA_SEND_TYPE))))
                .setNegativeButton(R.string.no, (dialog, which) -> sendCancelResult())
                .create();
    }
}
