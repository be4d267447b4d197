/*
 * loadBanner builds a Google AdLoader for the current provider's placement, starts one request and
 * reports that request to analytics. The loaded callback stores the native ad, which makes
 * isLoaded true, and then calls refreshBannerAfterLoad. A failed load calls
 * refreshBannerAfterFailure. bindHolder leaves the progress and the single request to the base
 * bindLoadState, and free keeps the ad, so a later holder shows it without a new request.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Binds a Google native ad to a list banner. The ad is asked for once, as the first holder is
 * bound; until it comes the holder shows its progress. When Google has no ad the arbiter is told,
 * so the banner moves on to its next provider.
 */
@LogConfig(logLevel = Level.D, logTag = "GoogleBannerBinder")
public class GoogleBannerBinder<H extends BannersAdapter.BannerHolder> extends ExternalProviderBannerBinder<H> {

    private static final Log LOG = Log.getLog(GoogleBannerBinder.class);

    @Nullable
    private NativeAd nativeAd;

    public GoogleBannerBinder(@NonNull Context context, @NonNull AdvertisingBanner banner,
                              @NonNull AdLocation.Type locationType,
                              @NonNull OnAdLoadCompleteListener adsLoadArbiter,
                              @NonNull OnBannerVisibleListener bannerVisibleListener) {
        super(context, banner, locationType, adsLoadArbiter, bannerVisibleListener);
    }

    @Override
    public void bindHolder() {
        bindLoadState();
    }

    /**
     * The native ad is kept when the holder is let go.
     */
    @Override
    public void free() {
    }

    @Override
    public String obtainInfo() {
        // The field is read once into a local, so the null check and the headline call use the
        // same ad.
        NativeAd ad = nativeAd;
        return "placementId: " + getPlacementId() + ", headline: " + (ad == null ? null : ad.getHeadline());
    }

    @Override
    public boolean isLoaded() {
        return nativeAd != null;
    }

    @Override
    protected void loadBanner() {
        String placementId = getPlacementId();
        // The analytics call below runs right after the request is started, whatever the request's
        // outcome.
        new AdLoader.Builder(getContext(), placementId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        // The ad is stored before the refresh, so the refresh already sees
                        // isLoaded as true.
                        nativeAd = ad;
                        refreshBannerAfterLoad();
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        LOG.d("Google ad failed: " + error);
                        refreshBannerAfterFailure();
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
        MailAppDependencies.analytics(getContext()).adGooRequest(getAdapterPosition(), getBannerPosition(), placementId, getAccount());
    }

    private String getPlacementId() {
        AdsProvider provider = getBanner().getCurrentProvider();
        // A missing provider or placement gives an empty string, so the loader and analytics never
        // receive null.
        return provider == null || provider.getPlacementId() == null ? "" : provider.getPlacementId();
    }
}
