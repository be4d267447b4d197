/*
 * Compares Build.VERSION.SDK_INT against named releases and turns FLAG_SECURE on or off for an
 * activity's window.
 */
package ru.pelraro.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public final class SdkUtils {

    private SdkUtils() {
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isAtLeastNougat() {
        // N is API 24, O is 26 and Q is 29, and each check includes that level itself.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isNougatOrHigher() {
        return isAtLeastNougat();
    }

    public static boolean isAtLeastOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * A secure window is not shown in screenshots or in the recent apps.
     */
    public static void setSecureWindow(Activity activity, boolean secure) {
        // Adding a flag that is already set, or clearing one that is not set, leaves the window
        // unchanged.
        if (secure) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
