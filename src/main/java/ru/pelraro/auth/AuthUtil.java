package ru.pelraro.auth;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Helpers of the sign-in screens.
 */
public final class AuthUtil {

    private AuthUtil() {
    }

    /**
     * Whether the app of the package is installed on the device.
     */
    public static boolean isLightPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
