// Stand-in for the Flurry SDK (not served): targeting options of an ad request.
package com.flurry.android.ads;

public class FlurryAdTargeting {

    private boolean enableTestAds;

    public void setEnableTestAds(boolean enableTestAds) {
        this.enableTestAds = enableTestAds;
    }

    public boolean getEnableTestAds() {
        return enableTestAds;
    }
}
