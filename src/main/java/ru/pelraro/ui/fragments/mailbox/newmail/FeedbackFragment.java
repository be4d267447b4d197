package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * A letter to support: FeedbackInteractor fills it with the device, app and account details.
 */
@AndroidEntryPoint
public class FeedbackFragment extends Hilt_FeedbackFragment {

    /**
     * Maker and model of the device.
     */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * The type of the active network, or "offline" when there is none.
     */
    @SuppressWarnings("deprecation")
    public static String getNetworkStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getTypeName() : "offline";
    }
}
