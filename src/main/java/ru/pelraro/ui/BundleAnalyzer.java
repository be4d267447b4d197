package ru.pelraro.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Logs the size of an activity's saved state, and warns when it comes near the binder
 * transaction limit that makes saving the state fail.
 */
@LogConfig(logLevel = Level.D, logTag = "BundleAnalyzer")
public class BundleAnalyzer {

    private static final Log log = Log.getLog(BundleAnalyzer.class);

    /**
     * Half of the 1 MB binder transaction buffer.
     */
    private static final int WARNING_SIZE_BYTES = 512 * 1024;

    private final Activity activity;

    public BundleAnalyzer(Activity activity) {
        this.activity = activity;
    }

    public void analyze(Bundle outState) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeBundle(outState);
            int size = parcel.dataSize();
            if (size > WARNING_SIZE_BYTES) {
                log.w("Saved state of " + activity.getClass().getSimpleName() + " is " + size + " bytes, keys " + outState.keySet());
            } else {
                log.d("Saved state of " + activity.getClass().getSimpleName() + " is " + size + " bytes");
            }
        } finally {
            parcel.recycle();
        }
    }
}
