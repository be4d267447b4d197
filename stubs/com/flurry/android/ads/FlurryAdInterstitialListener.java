// Stand-in for the Flurry SDK (not served): interstitial callbacks.
package com.flurry.android.ads;

public interface FlurryAdInterstitialListener {

    void onFetched(FlurryAdInterstitial ad);

    void onRendered(FlurryAdInterstitial ad);

    void onDisplay(FlurryAdInterstitial ad);

    void onClose(FlurryAdInterstitial ad);

    void onAppExit(FlurryAdInterstitial ad);

    void onClicked(FlurryAdInterstitial ad);

    void onVideoCompleted(FlurryAdInterstitial ad);

    /**
     * Stub fetchAd calls only this, never onFetched.
     */
    void onError(FlurryAdInterstitial ad, FlurryAdErrorType type, int errorCode);
}
