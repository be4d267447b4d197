/*
 * The worker reads an UpdatePaymentMetaPushMessage from its input data and passes it to
 * handlePaymentPush. The nested command finds the account's profile by login and builds the
 * RequestPaymentMetaUpdateCommandGroup params from that profile and the message's letter, folder
 * and thread. It runs the group and turns the group's Result into a CommandStatus. Every failure
 * path inside the command ends as ERROR, and the worker turns each non-OK outcome into failure
 * without retry.
 */
package ru.pelraro.util.push;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.InitializedDataManager;
import ru.pelraro.logic.paymentstatus.RequestPaymentMetaUpdateCommandGroup;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Refreshes the payment data of a letter after a payment push (its input data, see
 * UpdatePaymentMetaPushMessage).
 */
@LogConfig(logLevel = Level.D, logTag = "UpdatePaymentMetaWorker")
public class UpdatePaymentMetaWorker extends Worker {

    private static final Log LOG = Log.getLog(UpdatePaymentMetaWorker.class);

    public UpdatePaymentMetaWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        UpdatePaymentMetaPushMessage message = UpdatePaymentMetaPushMessage.fromData(getInputData());
        // Only the account and the letter id are required: the folder id falls back to 0 and the
        // thread id may be null.
        if (message == null) {
            LOG.w("Payment push without account or letter");
            return Result.failure();
        }
        try {
            CommandStatus<?> status = InitializedDataManager.createDataManager(getApplicationContext())
                    .handlePaymentPush(message).getOrThrow();
            // A non-OK status or an exception fails the work; it is never retried.
            return status instanceof CommandStatus.OK ? Result.success() : Result.failure();
        } catch (Exception e) {
            LOG.e("UpdatePaymentMetaWorker error", e);
            return Result.failure();
        }
    }

    /**
     * Wraps the payment meta refresh of the message's letter (RequestPaymentMetaUpdateCommandGroup)
     * into a command status: ERROR when the account is not signed in or the refresh failed.
     */
    public static class UpdateMetaWrapCommand extends Command<UpdatePaymentMetaPushMessage, CommandStatus<?>> {

        private final Context context;

        public UpdateMetaWrapCommand(Context context, UpdatePaymentMetaPushMessage message) {
            super(message);
            this.context = context.getApplicationContext();
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            UpdatePaymentMetaPushMessage message = getParams();
            // One data manager instance is used both for the profile lookup and by the command
            // group.
            DataManager dataManager = CommonDataManager.getInstance(context);
            MailboxProfile profile = dataManager.findProfileByLogin(message.getAccount());
            // The account is matched by login; without a profile no refresh is requested and the
            // result is ERROR.
            if (profile == null) {
                LOG.w("No account for " + message);
                return new CommandStatus.ERROR<>();
            }
            RequestPaymentMetaUpdateCommandGroup.Params params = new RequestPaymentMetaUpdateCommandGroup.Params(context,
                    new BaseMailboxContext(profile), message.getMessageId(), message.getFolderId(), message.getThreadId());
            try {
                // Waits until the group finishes; the group gives a Result, not a CommandStatus.
                ru.pelraro.mailbox.cmd.Result<?, ?> result = new RequestPaymentMetaUpdateCommandGroup(params, dataManager).execute(selector).getOrThrow();
                // Only Result.Success maps to OK; any other Result maps to ERROR.
                return result instanceof ru.pelraro.mailbox.cmd.Result.Success ? new CommandStatus.OK<>() : new CommandStatus.ERROR<>();
            } catch (Exception e) {
                // Errors from running or waiting are logged and turned into ERROR, so the worker
                // gets a status rather than an exception.
                LOG.e("Payment meta of " + message + " not refreshed", e);
                return new CommandStatus.ERROR<>();
            }
        }
    }
}
