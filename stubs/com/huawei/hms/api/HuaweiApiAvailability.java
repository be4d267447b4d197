// Stand-in for Huawei Mobile Services (com.huawei.hms, not served): answers as a device without HMS.
package com.huawei.hms.api;

import android.content.Context;

public class HuaweiApiAvailability {

    /** The result code meaning HMS is not installed (0 would mean available). */
    public static final int SERVICE_MISSING = 1;

    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        return SERVICE_MISSING;
    }
}
