// Stand-in for the consentmanager SDK (net.consentmanager.sdk, not served): lets the caller read the
// stored consent on the main thread under StrictMode.
package net.consentmanager.sdk.model;

import android.os.StrictMode;

public final class CMPUtils {

    private CMPUtils() {
    }

    /** Allows disk reads on this thread and returns the policy to restore afterwards. */
    public static StrictMode.ThreadPolicy enableDiskReads() {
        return StrictMode.allowThreadDiskReads();
    }

    public static void resetStrictMode(StrictMode.ThreadPolicy policy) {
        StrictMode.setThreadPolicy(policy);
    }
}
