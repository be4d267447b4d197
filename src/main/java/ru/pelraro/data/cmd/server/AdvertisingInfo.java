package ru.pelraro.data.cmd.server;

import android.content.Context;

/**
 * The device's advertising id. The app is built without an advertising id service, so there is
 * none to report: the id is empty.
 */
public final class AdvertisingInfo {

    private AdvertisingInfo() {
    }

    public static String getAdvertisingId(Context context) {
        return "";
    }
}
