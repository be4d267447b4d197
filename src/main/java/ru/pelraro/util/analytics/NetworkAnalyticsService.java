package ru.pelraro.util.analytics;

import android.app.Service;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;
import android.os.ResultReceiver;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;

import com.my.mail.R;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.MailAppHost;
import ru.pelraro.util.background.BackgroundServiceStarter;
import ru.pelraro.util.push.NotificationChannelsCompat;

/**
 * Sends the application's network traffic as an analytics event each time the statistics alarm
 * fires (action "com.my.mail.send_stats"): the bytes received and sent since the last event. The
 * "init" action takes the starting counters. Started through BackgroundServiceStarter from Android 8
 * on, it is a foreground service while it reports.
 */
public class NetworkAnalyticsService extends Service {

    static final String ACTION_SEND_STATS = "com.my.mail.send_stats";
    private static final int FOREGROUND_NOTIFICATION_ID = 1;

    private long lastRxBytes;
    private long lastTxBytes;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // BackgroundServiceStarter starts it with startForegroundService from Android 8 on; the system
        // ends the app unless the service then calls startForeground.
        boolean foreground = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && intent != null
                && intent.hasExtra(BackgroundServiceStarter.EXTRA_RESULT_RECEIVER);
        if (foreground) {
            NotificationChannelsCompat.from(this).initSendingChannel();
            startForeground(FOREGROUND_NOTIFICATION_ID, new NotificationCompat.Builder(this, NotificationChannelsCompat.CHANNEL_SENDING)
                    .setSmallIcon(R.drawable.vk_icon_mail_outline_24)
                    .build());
        }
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
        if (foreground) {
            ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);
        }
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
