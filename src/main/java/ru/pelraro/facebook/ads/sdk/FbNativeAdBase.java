/*
 * Declares what native and native banner ads share: loading through a config made by the ad's own
 * builder, the text and icon getters the app binds to its views, and unregistering the views.
 */
package ru.pelraro.facebook.ads.sdk;

import androidx.annotation.Nullable;

/**
 * The common part of native ads; every getter is null until the ad has loaded.
 */
public interface FbNativeAdBase {

    interface Image {
        @Nullable
        String getUrl();
    }

    interface NativeLoadAdConfig {
    }

    /**
     * Each setter returns the builder, so calls chain before build.
     */
    interface NativeAdLoadConfigBuilder {

        NativeAdLoadConfigBuilder withAdListener(FbNativeAdListener listener);

        NativeAdLoadConfigBuilder withBid(String bid);

        NativeLoadAdConfig build();
    }

    void loadAd(NativeLoadAdConfig loadAdConfig);

    NativeAdLoadConfigBuilder buildLoadAdConfig();

    @Nullable
    String getAdBodyText();

    @Nullable
    String getAdCallToAction();

    @Nullable
    String getAdChoicesLinkUrl();

    @Nullable
    String getAdHeadline();

    @Nullable
    Image getAdIcon();

    @Nullable
    String getAdSocialContext();

    @Nullable
    String getId();

    boolean isAdLoaded();

    void unregisterView();
}
