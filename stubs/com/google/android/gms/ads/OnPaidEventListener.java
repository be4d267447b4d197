// Stand-in for Google Mobile Ads / Ad Manager (play-services-ads, not served): told when an ad earns.
package com.google.android.gms.ads;

public interface OnPaidEventListener {

    void onPaidEvent(AdValue adValue);
}
