package ru.pelraro.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The device's form and orientation, from the resources' configuration: a tablet is a screen of
 * at least 600dp on its smallest side, a small screen one of less than 360dp.
 */
public final class SystemUtils {

    private static final int TABLET_MIN_WIDTH_DP = 600;
    private static final int SMALL_SCREEN_MAX_WIDTH_DP = 360;

    private SystemUtils() {
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isTabletHorizontalOrientation(Context context) {
        return isTablet(context) && isLandscape(context);
    }

    public static boolean isSmallScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp < SMALL_SCREEN_MAX_WIDTH_DP;
    }
}
