// Stand-in for the Flurry SDK (not served): native ad callbacks.
package com.flurry.android.ads;

public interface FlurryAdNativeListener {

    void onFetched(FlurryAdNative ad);

    void onShowFullscreen(FlurryAdNative ad);

    void onCloseFullscreen(FlurryAdNative ad);

    void onAppExit(FlurryAdNative ad);

    void onClicked(FlurryAdNative ad);

    void onImpressionLogged(FlurryAdNative ad);

    void onExpanded(FlurryAdNative ad);

    void onCollapsed(FlurryAdNative ad);

    /**
     * Stub fetchAd calls only this, never onFetched.
     */
    void onError(FlurryAdNative ad, FlurryAdErrorType type, int errorCode);
}
