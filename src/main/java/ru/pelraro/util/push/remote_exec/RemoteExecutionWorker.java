/*
 * The worker rebuilds an Intent from its input data and passes it to the data manager's
 * executeIntentCommand. The action comes from the "action" key, and every other String value
 * becomes a string extra. The nested command copies that intent, limits the copy to the
 * application's package and broadcasts it. No action, a non-OK status and an exception all end as
 * failure, without retry.
 */
package ru.pelraro.util.push.remote_exec;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Map;

import ru.pelraro.logic.content.impl.InitializedDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Runs a command that the server sent in a push: the input data holds the intent's action (key
 * "action") and its string extras (the other keys).
 */
@LogConfig(logLevel = Level.D, logTag = "RemoteExecutionWorker")
public class RemoteExecutionWorker extends Worker {

    private static final Log LOG = Log.getLog(RemoteExecutionWorker.class);
    static final String KEY_ACTION = "action";

    public RemoteExecutionWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data data = getInputData();
        String action = data.getString(KEY_ACTION);
        // Without an action no intent is built and nothing is sent.
        if (action == null) {
            LOG.w("Remote execution without action");
            return Result.failure();
        }
        Intent intent = new Intent(action);
        // Values that are not strings are skipped. For example, {action: "x", id: "5", n: 3} gives
        // an intent for "x" with the extra id = "5", and n is dropped.
        for (Map.Entry<String, Object> entry : data.getKeyValueMap().entrySet()) {
            if (!KEY_ACTION.equals(entry.getKey()) && entry.getValue() instanceof String) {
                intent.putExtra(entry.getKey(), (String) entry.getValue());
            }
        }
        try {
            CommandStatus<?> status = InitializedDataManager.createDataManager(getApplicationContext())
                    .executeIntentCommand(intent).getOrThrow();
            // Only OK counts as success; any other status fails the work.
            return status instanceof CommandStatus.OK ? Result.success() : Result.failure();
        } catch (Exception e) {
            LOG.e("RemoteExecutionWorker error", e);
            return Result.failure();
        }
    }

    /**
     * Hands the push's intent to the application's own receivers (the intent is limited to this
     * package, so no other application gets it).
     */
    public static class RemoteExecutionCommand extends Command<Intent, CommandStatus<?>> {

        private final Context context;

        public RemoteExecutionCommand(Context context, Intent intent) {
            super(intent);
            this.context = context.getApplicationContext();
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            // A copy is changed, so the intent held as the command's params keeps its original
            // target.
            Intent intent = new Intent(getParams()).setPackage(context.getPackageName());
            LOG.d("Remote execution of " + intent.getAction());
            context.sendBroadcast(intent);
            // OK as soon as the broadcast is sent; sendBroadcast does not wait for receivers, so
            // OK does not mean a receiver handled the intent.
            return new CommandStatus.OK<>();
        }
    }
}
