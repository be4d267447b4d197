/*
 * Works through the stored queue of ads statistic urls, calling each one with the injected network
 * service. A url is deleted from the queue only after a 2xx answer. Cancellation is checked before
 * each url, and whatever is left stays queued. The status is OK once the loop ends, and ERROR if
 * the database cannot be read or a deletion fails.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.AdvertisingUrl;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Calls the queued statistic urls of ads (see SelectAndInsertAdsStatCmd), reporting how long each
 * call took. A url that was answered is removed from the queue; one that failed stays for the
 * next sync.
 */
@LogConfig(logLevel = Level.D, logTag = "SyncAdvertisingCmd")
public class SyncAdvertisingCmd extends Command<Void, CommandStatus<?>> {

    private static final Log LOG = Log.getLog(SyncAdvertisingCmd.class);

    private final Context context;
    private final NetworkService networkService;
    /**
     * Gets the duration of each call that received an answer, under the ads_statistic label.
     */
    private final RequestDurationAnalytics requestDurationAnalytics;

    public SyncAdvertisingCmd(Context context, NetworkService networkService, RequestDurationAnalytics requestDurationAnalytics) {
        // The command has no parameters, since all its work comes from the stored queue.
        super(null);
        this.context = context.getApplicationContext();
        this.networkService = networkService;
        this.requestDurationAnalytics = requestDurationAnalytics;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        try {
            Dao<AdvertisingUrl, Integer> dao = OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content")
                    .getDao(AdvertisingUrl.class);
            // The whole queue is read at once. Urls added while the loop runs wait for the next
            // run.
            List<AdvertisingUrl> urls = dao.queryForAll();
            for (AdvertisingUrl url : urls) {
                // Stops between calls. The url being called when cancellation comes is still
                // finished.
                if (isCancelled()) {
                    break;
                }
                if (call(url)) {
                    // Deleting right after each success means a later failure or cancellation does
                    // not send the same url again.
                    dao.delete(url);
                }
            }
            return new CommandStatus.OK<>();
        } catch (SQLException e) {
            LOG.e("Unable to read the queued ads urls", e);
            return new CommandStatus.ERROR<>();
        }
    }

    /**
     * Returns true only for a 2xx answer. Network errors and malformed urls give false, which
     * keeps the url queued.
     */
    private boolean call(AdvertisingUrl url) {
        long start = System.currentTimeMillis();
        try (Response response = networkService.execute(new Request.Builder().url(url.getUrl()).build())) {
            // The duration is reported for every answer, successful or not, but not when the call
            // throws.
            requestDurationAnalytics.reportRequestDuration(System.currentTimeMillis() - start, "ads_statistic");
            return response.isSuccessful();
        } catch (IOException | IllegalArgumentException e) {
            LOG.w("Ads statistic url " + url.getActionType() + " failed", e);
            return false;
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // The network executor keeps the calls off the calling thread.
        return selector.getExecutor("NETWORK");
    }
}
