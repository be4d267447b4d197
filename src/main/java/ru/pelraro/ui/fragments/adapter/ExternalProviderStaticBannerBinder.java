package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener;
import ru.pelraro.ui.fragments.adapter.style.BannerStylistPipeline;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * A binder whose outside ad network fills a static banner row (title, description, call to
 * action). Binding a holder runs the registered stylists and then onBind, which shows the loaded
 * ad or a placeholder; the request goes out through performRequest. Letting go of the holder
 * releases the binder until the next bind: a load that completes meanwhile renders nothing.
 */
@LogConfig(logLevel = Level.D, logTag = "ExternalProviderStaticBannerBinder")
public abstract class ExternalProviderStaticBannerBinder<H extends BannersAdapter.BaseBannerHolder> extends ExternalProviderBannerBinder<H> {

    private static final Log LOG = Log.getLog(ExternalProviderStaticBannerBinder.class);

    private final BannerStylistPipeline stylists = new BannerStylistPipeline();
    private boolean released;
    private boolean requestInProgress;

    protected ExternalProviderStaticBannerBinder(@NonNull Context context, @NonNull AdvertisingBanner banner,
                                                 @NonNull AdLocation.Type locationType,
                                                 @NonNull OnAdLoadCompleteListener adsLoadArbiter,
                                                 @NonNull OnBannerVisibleListener bannerVisibleListener) {
        super(context, banner, locationType, adsLoadArbiter, bannerVisibleListener);
    }

    @Override
    public void bindHolder() {
        released = false;
        stylists.process(getHolder());
        onBind();
    }

    /**
     * Shows the ad in the bound holder; by default through loadContent.
     */
    protected void onBind() {
        loadContent();
    }

    /**
     * Shows the loaded ad, or the placeholder while the ad is asked for.
     */
    protected void loadContent() {
        if (isBannerLoaded()) {
            bindRootView(getHolder().rootView, getHolder());
            getHolder().showContent();
            notifyBannerBound();
        } else {
            showPlaceholder();
            if (!requestInProgress && !isCancelled()) {
                startLoading();
            }
        }
    }

    /**
     * The first bind asks for the ad through preload.
     */
    @Override
    protected void startRequest() {
        preload();
    }

    /**
     * Asks for the ad ahead of showing it; binders that load as they bind leave it empty.
     */
    public void preload() {
    }

    /**
     * No request goes out while the network is switched off: the load fails at once.
     */
    @Override
    public void startLoading() {
        if (isFacebookDisabled()) {
            onLoadFailed("disabled");
            return;
        }
        requestInProgress = true;
        super.startLoading();
    }

    public void reload() {
        startLoading();
    }

    @Override
    protected void loadBanner() {
        performRequest();
    }

    /**
     * Sends the request to the ad network; by default through fetchAd2.
     */
    protected void performRequest() {
        fetchAd2();
    }

    protected void fetchAd2() {
        LOG.d("No request for banner " + getBanner().getId());
    }

    public void onRequestCompleted() {
        requestInProgress = false;
    }

    public void onRequestFinished() {
        onRequestCompleted();
    }

    /**
     * The ad came: the arbiter is told the banner is filled.
     */
    protected void onLoadSuccess() {
        setBannerStatus("loaded");
        getAdsLoadArbiter().onAdLoaded();
    }

    protected void onLoadFailed(String reason) {
        onLoadError(reason);
    }

    /**
     * The ad did not come: the arbiter is told, unless the load was cancelled.
     */
    protected void onLoadError(String errorMsg) {
        LOG.d("Banner " + getBanner().getId() + " failed: " + errorMsg);
        setBannerStatus("failed: " + errorMsg);
        if (!isCancelled()) {
            getAdsLoadArbiter().onAdLoadFailed();
        }
    }

    @Override
    public boolean isLoaded() {
        return isBannerLoaded();
    }

    protected boolean isBannerLoaded() {
        return isAdReady();
    }

    protected boolean isAdReady() {
        return false;
    }

    /**
     * Whether the network may not be asked now; such a load fails at once.
     */
    protected boolean isFacebookDisabled() {
        return false;
    }

    /**
     * The holder was let go or the banner expired: a result that comes now is not shown.
     */
    public boolean isCancelled() {
        return isReleased() || isBannerHidden();
    }

    public boolean isReleased() {
        return released;
    }

    @Override
    public void free() {
        onDestroy();
    }

    protected void onDestroy() {
        release();
    }

    protected void release() {
        released = true;
    }

    /**
     * The placeholder stays until the ad is bound.
     */
    public void showPlaceholder() {
        H holder = getHolder();
        if (holder != null) {
            holder.showProgress();
        }
    }

    /**
     * Fills the holder's views with the ad: the view shows and the content providers run.
     */
    public void bindContentView(View view, H holder) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        bindProviders(holder);
    }

    public void bindRootView(View rootView, H holder) {
        bindContentView(rootView, holder);
    }

    public void onViewBound() {
        notifyBannerBound();
    }

    public void notifyBannerBound() {
        H holder = getHolder();
        if (holder != null) {
            onHolderFilled(holder);
        }
    }

    public void onBannerShown(String provider, @Nullable String placementId) {
        logProviderInfo(provider, placementId);
        prepareForShow();
    }

    public boolean isInteractionEnabled() {
        return isBannerEnabled();
    }

    public boolean isClickEnabled() {
        return isInteractionEnabled();
    }

    public BannerStylistPipeline getStylistRegistry() {
        return stylists;
    }

    public BannerContentProviderPipeline getContentProviderRegistry() {
        return getContentProviders();
    }

    /**
     * The stylists the ad network's delegate registers the row's styles in.
     */
    public BannerStylistPipeline getTitleStylist() {
        return stylists;
    }

    /**
     * The row's background for the delegate's stylist; 0 keeps the layout's.
     */
    @DrawableRes
    public int getDescriptionStylist() {
        return 0;
    }

    /**
     * The call-to-action button's background for the delegate's stylist; 0 keeps the layout's.
     */
    @DrawableRes
    public int getCtaStylist() {
        return 0;
    }

    @Nullable
    public AdsProvider getAdsProvider() {
        return getBanner().getCurrentProvider();
    }

    @Nullable
    public AdsProvider.BannerType getBannerType() {
        AdsProvider provider = getAdsProvider();
        return provider == null ? null : provider.getBannerType();
    }

    public int getPosition() {
        return getAdapterPosition();
    }

    public int getBannerId() {
        return getBanner().getId();
    }

    @Nullable
    public String getLoadTime() {
        return getLoadingAnalyticsTime();
    }

    @Override
    public String obtainInfo() {
        return getDebugString();
    }

    public String getDebugString() {
        return getDebugInfo();
    }

    @Override
    protected String getDebugInfo() {
        return "banner " + getBanner().getId() + ", provider " + getAdsProvider();
    }

    /**
     * Which fields of the ad came; the base knows none.
     */
    protected MissingFieldsInfo getMissingFields() {
        return new MissingFieldsInfo();
    }

    @Override
    public MissingFieldsInfo calculateAndLogFilledParams() {
        MissingFieldsInfo info = getMissingFields();
        LOG.d("Missing fields of banner " + getBanner().getId() + ": " + info.getMissingFields());
        return info;
    }
}
