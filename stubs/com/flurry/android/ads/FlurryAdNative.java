// Stand-in for the Flurry SDK (not served): a native ad whose fetch is answered as a network with no
// fill answers it, so it holds no assets and is never ready.
package com.flurry.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class FlurryAdNative {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private FlurryAdNativeListener listener;
    private View trackingView;

    public FlurryAdNative(Context context, String adSpace) {
    }

    public void setListener(FlurryAdNativeListener listener) {
        this.listener = listener;
    }

    public void setTargeting(FlurryAdTargeting targeting) {
    }

    /** Reports a FETCH error on the main thread. */
    public void fetchAd() {
        final FlurryAdNativeListener current = listener;
        if (current != null) {
            handler.post(() -> current.onError(this, FlurryAdErrorType.FETCH, FlurryAdInterstitial.NO_FILL));
        }
    }

    public boolean isReady() {
        return false;
    }

    /** Returns null: an unfetched ad has no assets. */
    public FlurryAdNativeAsset getAsset(String name) {
        return null;
    }

    public void setTrackingView(View view) {
        trackingView = view;
    }

    public void removeTrackingView() {
        trackingView = null;
    }
}
