// Stand-in for Google Mobile Ads / Ad Manager (play-services-ads, not served): what answered a request.
package com.google.android.gms.ads;

public final class ResponseInfo {
}
