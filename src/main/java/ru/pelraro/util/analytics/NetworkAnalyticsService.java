package ru.pelraro.util.analytics;

import android.app.Service;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.IBinder;
import android.os.Process;
import android.os.ResultReceiver;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.MailAppHost;
import ru.pelraro.util.background.BackgroundServiceStarter;

/**
 * Sends the application's network traffic as an analytics event each time the statistics alarm
 * fires (action "com.my.mail.send_stats"): the bytes received and sent since the last event. The
 * "init" action takes the starting counters.
 */
public class NetworkAnalyticsService extends Service {

    static final String ACTION_SEND_STATS = "com.my.mail.send_stats";

    private long lastRxBytes;
    private long lastTxBytes;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        long rx = TrafficStats.getUidRxBytes(Process.myUid());
        long tx = TrafficStats.getUidTxBytes(Process.myUid());
        if (intent != null && ACTION_SEND_STATS.equals(intent.getAction())) {
            Map<String, String> params = new HashMap<>();
            params.put("rx_bytes", String.valueOf(rx - lastRxBytes));
            params.put("tx_bytes", String.valueOf(tx - lastTxBytes));
            ((MailAppHost) getApplication()).getAnalyticsLogger().logEvent("NetworkStats", params);
        }
        lastRxBytes = rx;
        lastTxBytes = tx;
        // A start through BackgroundServiceStarter waits for this report.
        ResultReceiver receiver = intent != null ? intent.<ResultReceiver>getParcelableExtra(BackgroundServiceStarter.EXTRA_RESULT_RECEIVER) : null;
        if (receiver != null) {
            receiver.send(0, null);
        }
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
