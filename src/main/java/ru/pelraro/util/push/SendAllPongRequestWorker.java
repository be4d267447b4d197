/*
 * The worker asks the data manager for a sync status and turns it into a WorkManager result. The
 * nested command goes through every stored PongUrl row and sends each one through SendPongCmd,
 * using a host provider built from that row's url. It deletes each row that went through and
 * reports whether any are left, so failed rows stay stored for a later run.
 */
package ru.pelraro.util.push;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.cmd.server.PingPongHostProvider;
import ru.pelraro.data.cmd.server.SendPongCmd;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.PongUrl;
import ru.pelraro.logic.content.impl.InitializedDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Sends the pongs that are still waiting (kept by savePongUrl until their call succeeded), once the
 * network is there.
 */
@LogConfig(logLevel = Level.D, logTag = "SendAllPongRequestWorker")
public class SendAllPongRequestWorker extends Worker {

    private static final Log LOG = Log.getLog(SendAllPongRequestWorker.class);

    public SendAllPongRequestWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            CommandStatus<?> status = InitializedDataManager.createDataManager(getApplicationContext())
                    .observeSyncStatus().getOrThrow();
            // OK gives success; any other status gives retry, so WorkManager runs the work again
            // later; an exception gives failure, which ends the retries.
            return status instanceof CommandStatus.OK ? Result.success() : Result.retry();
        } catch (Exception e) {
            LOG.e("SendAllPongRequestWorker error", e);
            return Result.failure();
        }
    }

    /**
     * Calls every kept pong url; a url whose pong went through is removed. OK when all went
     * through, ERROR when some are left for a later run.
     */
    public static class SendPongRequestCommand extends Command<Void, CommandStatus<?>> {

        private final Context context;

        public SendPongRequestCommand(Context context) {
            super(null);
            this.context = context.getApplicationContext();
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            try {
                Dao<PongUrl, Integer> dao = OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content")
                        .getDao(PongUrl.class);
                // All rows are loaded up front; an empty table logs "0 of 0" and returns OK.
                List<PongUrl> pongs = dao.queryForAll();
                int failed = 0;
                for (PongUrl pong : pongs) {
                    // Checked before each send: a cancelled run returns ERROR, rows already sent
                    // stay deleted, and the rest stay stored.
                    if (isCancelled()) {
                        return new CommandStatus.ERROR<>();
                    }
                    // getOrThrow waits for the send to finish; an interrupted or failed wait is
                    // caught below.
                    CommandStatus<?> status = new SendPongCmd(context, new SendPongCmd.PongCommandParams(pong),
                            new PingPongHostProvider(context, Uri.parse(pong.getUrl()))).execute(selector).getOrThrow();
                    // A failed pong is only counted and kept. For example, with 3 rows and 1
                    // failure the log says "2 of 3" and the result is ERROR.
                    if (NetworkCommand.statusOK(status)) {
                        dao.delete(pong);
                    } else {
                        failed++;
                    }
                }
                LOG.d("Pongs sent: " + (pongs.size() - failed) + " of " + pongs.size());
                return failed == 0 ? new CommandStatus.OK<>() : new CommandStatus.ERROR<>();
            } catch (SQLException | InterruptedException | java.util.concurrent.ExecutionException e) {
                LOG.e("Unable to send pongs", e);
                return new CommandStatus.ERROR<>();
            }
        }
    }
}
