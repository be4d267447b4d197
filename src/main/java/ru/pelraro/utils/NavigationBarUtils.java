/*
 * Sets the navigation bar color, as an ARGB int, on a window or on an activity's window.
 */
package ru.pelraro.utils;

import android.app.Activity;
import android.view.Window;

public final class NavigationBarUtils {

    private NavigationBarUtils() {
    }

    public static void setNavigationBarColor(Window window, int color) {
        // Window.setNavigationBarColor exists from API 21.
        window.setNavigationBarColor(color);
    }

    public static void setNavigationBarColor(Activity activity, int color) {
        setNavigationBarColor(activity.getWindow(), color);
    }
}
