package ru.pelraro.facebook.ads.sdk;

import androidx.annotation.Nullable;

/**
 * Callbacks of a native ad. The SDK's logged impression is the ad's impression; a downloaded media
 * needs no handling by default.
 */
public interface FbNativeAdListener {

    void onAdLoaded(FbAd ad);

    void onError(FbAd ad, FbAdError adError);

    void onAdClicked(FbAd ad);

    void onAdImpression(FbAd ad);

    void onAdLeftApplication(@Nullable FbAd ad);

    default void onLoggingImpression(FbAd ad) {
        onAdImpression(ad);
    }

    default void onMediaDownloaded(FbAd ad) {
    }
}
