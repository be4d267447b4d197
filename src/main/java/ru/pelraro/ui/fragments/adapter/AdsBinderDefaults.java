/*
 * Holds static fallbacks for an ads network factory; each method either uses the factory only to
 * name it in a debug log or ignores it. The parallax case returns a real ParallaxBannerBinder
 * built from the given arguments. Interstitials and read-email banners get anonymous binders that
 * never show anything, and availability does not depend on the factory.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.data.entities.AdvertisingParameters;
import ru.pelraro.logic.content.Interstitial;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener;
import ru.pelraro.ui.fragments.mailbox.OnInterstitialLoadListener;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * What an AdsBinderFactory builds when its network has nothing of its own for a kind of ad: the
 * plain parallax binder, an interstitial and a read-email banner that have no ad, and availability
 * at all times.
 */
@LogConfig(logLevel = Level.D, logTag = "AdsBinderDefaults")
final class AdsBinderDefaults {

    private static final Log LOG = Log.getLog(AdsBinderDefaults.class);

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private AdsBinderDefaults() {
    }

    /**
     * The factory goes unused; the binder is built from the context, banner, location type and
     * visibility listener alone.
     */
    static ParallaxBannerBinder createParallaxBannerBinder(@NonNull AdsBinderFactory factory, @NonNull Context context,
                                                           @NonNull AdvertisingBanner advItem,
                                                           @NonNull AdLocation.Type locationType,
                                                           @NonNull OnBannerVisibleListener bannerVisibleListener) {
        return new ParallaxBannerBinder(context, advItem, locationType, bannerVisibleListener);
    }

    /**
     * The network has no interstitials: each load fails.
     */
    static InterstitialsBinder createInterstitialsBinder(@NonNull AdsBinderFactory factory, @NonNull FragmentActivity context,
                                                         @NonNull Interstitial advItem,
                                                         @NonNull OnInterstitialLoadListener listener) {
        return new InterstitialsBinder() {
            @Override
            public void load() {
                LOG.d(factory.getClass().getSimpleName() + " has no interstitials");
                // A cancelled binder stays silent; otherwise onAdLoadError is called inside load
                // itself, before load returns.
                if (!isCancelled()) {
                    listener.onAdLoadError();
                }
            }

            // Does nothing, since load never produces an ad.
            @Override
            public void show() {
            }
        };
    }

    /**
     * The network has no read-email banners: the surface stays empty.
     */
    static ReadEmailBannerBinder createReadEmailBannerBinder(@NonNull AdsBinderFactory factory, @NonNull Context context,
                                                             @NonNull AdvertisingBanner advItem) {
        return new ReadEmailBannerBinder() {
            @Override
            public void bind(Surface surface) {
                LOG.d(factory.getClass().getSimpleName() + " has no read-email banners");
            }

            @Override
            public void unbind() {
            }

            @Override
            public ImpressionHandler getImpressionHandler() {
                // The impression handler is an empty lambda, so recording an impression has no
                // effect.
                return () -> {
                };
            }

            @Override
            public void setParameters(AdvertisingParameters parameters) {
            }
        };
    }

    /**
     * Returns true for any factory, so a factory's availability never depends on this method.
     */
    static boolean isAvailable(@NonNull AdsBinderFactory factory) {
        return true;
    }
}
