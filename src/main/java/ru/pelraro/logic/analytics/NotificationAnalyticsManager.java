/*
 * The time of the last report is stored in a private preferences file. Each call compares the
 * current clock with that time. Once a full day has passed, it reads the notification setting from
 * the system, logs it and stores the new time.
 */
package ru.pelraro.logic.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.app.NotificationManagerCompat;

import java.util.concurrent.TimeUnit;

import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Reports, at most once a day, whether the user lets the app show notifications.
 */
@LogConfig(logTag = "NotificationAnalyticsManager")
public class NotificationAnalyticsManager {

    private static final Log LOG = Log.getLog(NotificationAnalyticsManager.class);
    private static final String PREFERENCES = "notification_analytics";
    private static final String KEY_LAST_SENT = "last_sent";
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long PERIOD = TimeUnit.DAYS.toMillis(1);

    private final Context context;
    private final SharedPreferences preferences;

    public NotificationAnalyticsManager(Context context) {
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Sends the state unless it was sent less than a day ago.
     */
    public void sendIfNeeded() {
        long now = System.currentTimeMillis();
        // With no stored time the default 0 makes the difference huge, so the first call goes
        // through. Example: last sent at 1,000 and now 86,400,999 gives 86,399,999, which is under
        // PERIOD, so the call returns early.
        if (now - preferences.getLong(KEY_LAST_SENT, 0L) < PERIOD) {
            return;
        }
        boolean enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        LOG.i("Notifications enabled: " + enabled);
        // The time is stored only after the setting was read and logged; apply writes it
        // asynchronously.
        preferences.edit().putLong(KEY_LAST_SENT, now).apply();
    }
}
