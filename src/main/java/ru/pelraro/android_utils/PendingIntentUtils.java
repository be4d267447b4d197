package ru.pelraro.android_utils;

import android.app.PendingIntent;
import android.os.Build;

public final class PendingIntentUtils {

    private PendingIntentUtils() {
    }

    /**
     * Adds FLAG_IMMUTABLE from Android 6 on, as Android 12 requires one of the mutability flags.
     */
    public static int adjustFlags(int flags) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? flags | PendingIntent.FLAG_IMMUTABLE : flags;
    }
}
