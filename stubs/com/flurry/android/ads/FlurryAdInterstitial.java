// Stand-in for the Flurry SDK (not served): an interstitial whose fetch is answered as a network with
// no fill answers it, so it is never ready, never shown and never billed.
package com.flurry.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class FlurryAdInterstitial {

    /** The error code sent with a FETCH error when there is no ad. */
    static final int NO_FILL = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private FlurryAdInterstitialListener listener;

    public FlurryAdInterstitial(Context context, String adSpace) {
    }

    public void setListener(FlurryAdInterstitialListener listener) {
        this.listener = listener;
    }

    public void setTargeting(FlurryAdTargeting targeting) {
    }

    /** Reports a FETCH error on the main thread. */
    public void fetchAd() {
        final FlurryAdInterstitialListener current = listener;
        if (current != null) {
            handler.post(() -> current.onError(this, FlurryAdErrorType.FETCH, NO_FILL));
        }
    }

    public boolean isReady() {
        return false;
    }

    /** Nothing was fetched, so nothing is displayed. */
    public void displayAd() {
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
