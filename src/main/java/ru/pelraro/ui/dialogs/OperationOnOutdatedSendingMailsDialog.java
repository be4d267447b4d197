/*
 * Shows how many letters are waiting to be sent and lets the user resend them or postpone. The
 * message starts from the count passed to newInstance. While the dialog is resumed, it re-reads
 * the pending list from CommonDataManager and rewrites the message with the list's size. The
 * positive button passes the application context to the static resendWaiting, which reads the
 * pending list again and hands each delivered item to SendMailService.resend, then reports
 * RESULT_OK. The negative button only reports the cancel.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.sendmessage.SendMailService;
import ru.pelraro.mailbox.cmd.Schedulers;

/**
 * Tells that letters waited too long in the outbox and asks whether to send them now: "send" sends
 * every waiting letter again and returns RESULT_OK, "later" leaves them waiting and returns
 * RESULT_CANCELED.
 */
public class OperationOnOutdatedSendingMailsDialog extends ResultReceiverDialog {

    /**
     * Key of the starting count in the arguments. Only onCreateDialog reads it; afterwards the
     * live pending-list size replaces it on screen.
     */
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
        // requireArguments throws when newInstance was bypassed. A missing key gives 0 from
        // Bundle.getInt, and the plural text is then built for 0.
        int count = requireArguments().getInt(ARG_COUNT);
        return new AlertDialog.Builder(requireActivity())
                .setMessage(message(count))
                .setPositiveButton(R.string.outdated_sending_mails_send, (d, w) -> {
                    // The application context is passed so the static resendWaiting captures only
                    // that context, not this fragment.
                    resendWaiting(requireContext().getApplicationContext());
                    // The result is sent once the observer is registered; it does not wait for the
                    // resend calls inside the callback.
                    sendResult(Activity.RESULT_OK);
                })
                .setNegativeButton(R.string.outdated_sending_mails_later, (d, w) -> sendCancelResult())
                .create();
    }

    /**
     * Letters queued while the dialog stayed open are counted too.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Each resume registers an observer on the pending list. Each delivered list rewrites the
        // message with its size.
        CommonDataManager.getInstance(requireContext()).getPendingSendMessages().observe(Schedulers.mainThread(),
                new SuccessObserver<List<SendMessagePersistParamsImpl>>() {
                    @Override
                    public void onDone(List<SendMessagePersistParamsImpl> waiting) {
                        AlertDialog dialog = (AlertDialog) getDialog();
                        // getDialog is null once the dialog is torn down, and isAdded is false
                        // after detach, when getResources in message would throw. An empty list
                        // keeps the old text instead of showing a count of 0.
                        if (dialog != null && isAdded() && !waiting.isEmpty()) {
                            dialog.setMessage(message(waiting.size()));
                        }
                    }
                });
    }

    private String message(int count) {
        // The count goes in twice: once to pick the plural form and once as the format argument.
        // For example, 3 picks the plural form for 3 and fills in 3.
        return getResources().getQuantityString(R.plurals.outdated_sending_mails, count, count);
    }

    /**
     * Static, so the callback captures only the context and not the dialog. Items are resent in
     * list order, one resend call per item.
     */
    private static void resendWaiting(Context context) {
        CommonDataManager.getInstance(context).getPendingSendMessages().observe(Schedulers.mainThread(),
                new SuccessObserver<List<SendMessagePersistParamsImpl>>() {
                    @Override
                    public void onDone(List<SendMessagePersistParamsImpl> waiting) {
                        for (SendMessagePersistParamsImpl params : waiting) {
                            SendMailService.resend(context, params);
                        }
                    }
                });
    }
}
