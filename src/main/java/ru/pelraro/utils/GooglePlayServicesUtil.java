/*
 * Looks up the Google Play services package through PackageManagerUtil and gives its version name
 * as text.
 */
package ru.pelraro.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import ru.pelraro.utils.safeutils.PackageManagerUtil;

public final class GooglePlayServicesUtil {

    private static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    private GooglePlayServicesUtil() {
    }

    /**
     * The installed version of Google Play services, or "not installed".
     */
    public static String getPlayServicesStatus(Context context) {
        PackageInfo info = PackageManagerUtil.from(context).getPackageInfo(PLAY_SERVICES_PACKAGE).withDefault(null).get();
        // String.valueOf turns a missing versionName into the text "null".
        return info == null ? "not installed" : String.valueOf(info.versionName);
    }
}
