// Stand-in for the Flurry SDK (not served): the analytics agent keeps the consent it is given and
// sends nothing anywhere.
package com.flurry.android;

public final class FlurryAgent {

    private static volatile FlurryConsent consent;

    private FlurryAgent() {
    }

    public static boolean updateFlurryConsent(FlurryConsent flurryConsent) {
        consent = flurryConsent;
        return true;
    }

    public static FlurryConsent getFlurryConsent() {
        return consent;
    }
}
