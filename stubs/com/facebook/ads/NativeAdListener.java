// Stand-in for the Facebook Audience Network SDK (not served): native ad callbacks.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
