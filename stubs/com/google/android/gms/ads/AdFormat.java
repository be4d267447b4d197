// Stand-in for Google Mobile Ads / Ad Manager (play-services-ads, not served): the ad formats a
// query-info request can name.
package com.google.android.gms.ads;

public enum AdFormat {
    BANNER
}
