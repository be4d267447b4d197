/*
 * Keeps the unread count for the home screen widgets and tells the application's own widgets when
 * it changes. Every entry point ends in updateCounters, which first writes the count to private
 * preferences and then broadcasts it, so a receiver that reads the preferences finds the new
 * value. clearCounters is that same path with zero.
 */
package ru.pelraro.widget;

import android.content.Context;
import android.content.Intent;

/**
 * Keeps the unread count the home screen widgets show, and tells the widgets of the application
 * when it changes.
 */
public final class AppWidgetHelper {

    public static final String ACTION_COUNTERS_CHANGED = "ru.pelraro.widget.COUNTERS_CHANGED";
    public static final String EXTRA_UNREAD_COUNT = "unread_count";
    private static final String PREFERENCES = "app_widget";

    private AppWidgetHelper() {
    }

    public static void updateCounters(Context context, int unreadCount) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putInt(EXTRA_UNREAD_COUNT, unreadCount).apply();
        // Because setPackage limits the broadcast to this application's package, receivers in
        // other apps never see the count.
        context.sendBroadcast(new Intent(ACTION_COUNTERS_CHANGED)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_UNREAD_COUNT, unreadCount));
    }

    public static void updateUnreadCount(Context context, int unreadCount) {
        updateCounters(context, unreadCount);
    }

    public static void clearCounters(Context context) {
        updateCounters(context, 0);
    }
}
