// Stand-in for the Flurry SDK (not served): one named asset (text or URL) of a native ad.
package com.flurry.android.ads;

public class FlurryAdNativeAsset {

    private final String value;

    FlurryAdNativeAsset(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
