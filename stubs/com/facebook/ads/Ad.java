// Stand-in for the Facebook Audience Network SDK (not served): an ad object; only what the app calls.
package com.facebook.ads;

public interface Ad {

    /** Releases the ad; nothing is held after this. */
    void destroy();
}
