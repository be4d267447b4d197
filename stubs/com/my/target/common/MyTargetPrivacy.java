// Stand-in for the myTarget SDK (com.my.target, not served): keeps the user's consent
// flags the app sets; nothing is sent anywhere.
package com.my.target.common;

public final class MyTargetPrivacy {

    private static volatile Boolean userConsent;
    private static volatile Boolean ccpaUserConsent;
    private static volatile Boolean iabUserConsent;

    private MyTargetPrivacy() {
    }

    public static void setUserConsent(boolean consent) {
        userConsent = consent;
    }

    public static void setCcpaUserConsent(boolean consent) {
        ccpaUserConsent = consent;
    }

    public static void setIabUserConsent(boolean consent) {
        iabUserConsent = consent;
    }
}
