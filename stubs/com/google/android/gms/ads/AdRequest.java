// Stand-in for Google Mobile Ads / Ad Manager (play-services-ads, not served): an ad request.
package com.google.android.gms.ads;

public class AdRequest {

    /** The code of a request that the network answered with no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    protected AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
