// Stand-in for the Facebook Audience Network SDK (not served): the common part of native ads. A load
// is answered as a network with no fill answers it, so no ad content is ever held.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class NativeAdBase implements Ad {

    /** An image asset of a loaded ad. */
    public interface Image {

        String getUrl();

        int getWidth();

        int getHeight();
    }

    public interface NativeLoadAdConfig {
    }

    public interface NativeAdLoadConfigBuilder {

        NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener);

        NativeAdLoadConfigBuilder withBid(String bid);

        NativeLoadAdConfig build();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;

    NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new Config();
    }

    /** Reports "no fill" to the config's listener, on the main thread. */
    public void loadAd(NativeLoadAdConfig config) {
        final NativeAdListener listener = ((Config) config).listener;
        if (listener != null) {
            handler.post(() -> listener.onError(this, AdError.NO_FILL));
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public String getId() {
        return placementId;
    }

    public String getAdHeadline() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdChoicesLinkUrl() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    public void unregisterView() {
    }

    @Override
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    private static final class Config implements NativeAdLoadConfigBuilder, NativeLoadAdConfig {

        private NativeAdListener listener;

        @Override
        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public NativeAdLoadConfigBuilder withBid(String bid) {
            return this;
        }

        @Override
        public NativeLoadAdConfig build() {
            return this;
        }
    }
}
