/*
 * Keeps, per counted kind, the last local day seen and a count of distinct days in private shared
 * preferences; register raises the count only when the day number differs from the stored one.
 */
package ru.pelraro.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Counts the days on which the application was launched and on which the mail list was used;
 * each day counts once.
 */
public final class DaysOfUsageCounter {

    private static final String PREFERENCES = "days_of_usage";
    private static final String KEY_LAUNCH = "launch";
    private static final String KEY_USAGE = "usage";

    private DaysOfUsageCounter() {
    }

    public static void registerLaunch(Context context) {
        register(context, KEY_LAUNCH);
    }

    public static void registerUsage(Context context) {
        register(context, KEY_USAGE);
    }

    private static void register(Context context, String key) {
        SharedPreferences preferences = preferences(context);
        long now = System.currentTimeMillis();
        // Adding the zone offset makes the day number local: with offset +3 hours, 22:00 UTC is
        // 01:00 the next day and counts as a new day.
        long today = TimeUnit.MILLISECONDS.toDays(now + TimeZone.getDefault().getOffset(now));
        // The -1 default makes the first call count; a clock moved back also counts, as any
        // different day does.
        if (preferences.getLong(key + "_last_day", -1L) != today) {
            preferences.edit()
                    .putLong(key + "_last_day", today)
                    .putInt(key + "_days", preferences.getInt(key + "_days", 0) + 1)
                    .apply();
        }
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
