// Stand-in for Google Mobile Ads / Ad Manager (play-services-ads, not served): the media (image or
// video) of a native ad.
package com.google.android.gms.ads;

public interface MediaContent {
}
