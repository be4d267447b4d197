package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.ad.LoadAdsTimeFormatter;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * A binder whose ad comes from an outside ad network. The subclass loads the ad and shows it in
 * the bound holder; this base times the load, keeps a status for debugging and tells the arbiter
 * whether the network filled the banner. An expired banner stays hidden.
 */
@LogConfig(logLevel = Level.D, logTag = "ExternalProviderBannerBinder")
public abstract class ExternalProviderBannerBinder<H extends BannersAdapter.BannerHolder> extends AbstractBannerBinder<H> {

    private static final Log LOG = Log.getLog(ExternalProviderBannerBinder.class);

    private final OnAdLoadCompleteListener adsLoadArbiter;
    private final LoadAdsTimeFormatter timeFormatter = new LoadAdsTimeFormatter();
    private long loadingStartTime = -1;
    private String bannerStatus = "";
    private boolean loadRequested;
    private boolean shown;

    protected ExternalProviderBannerBinder(@NonNull Context context, @NonNull AdvertisingBanner banner,
                                           @NonNull AdLocation.Type locationType,
                                           @NonNull OnAdLoadCompleteListener adsLoadArbiter,
                                           @NonNull OnBannerVisibleListener bannerVisibleListener) {
        super(context, banner, locationType, bannerVisibleListener);
        this.adsLoadArbiter = adsLoadArbiter;
    }

    /**
     * Shows the loaded ad, or its placeholder, in the bound holder; asks for the ad when allowed.
     */
    public abstract void bindHolder();

    /**
     * The holder was let go: the ad may still be loaded for a later holder.
     */
    public abstract void free();

    public abstract String obtainInfo();

    public abstract boolean isLoaded();

    /**
     * Sends the request to the ad network.
     */
    protected abstract void loadBanner();

    public OnAdLoadCompleteListener getAdsLoadArbiter() {
        return adsLoadArbiter;
    }

    public BannerContentProviderPipeline getContentProviderPipeline() {
        return getContentProviders();
    }

    @Override
    public void bindHolder(@Nullable H holder) {
        super.bindHolder(holder);
        if (holder != null) {
            bindHolder();
        }
    }

    /**
     * The subclass asks for the ad as it binds the holder.
     */
    @Override
    protected void startRequest() {
    }

    /**
     * A row back on the screen with no new bind (the list kept its views) shows the ad it holds:
     * it counts as shown again.
     */
    @Override
    public void onAttached(BannersAdapter.BannerHolder holder) {
        super.onAttached(holder);
        if (isLoaded()) {
            onHolderFilled(getHolder());
        }
    }

    @Override
    public void recycleHolder(H holder) {
        super.recycleHolder(holder);
        shown = false;
        free();
    }

    @Override
    public boolean hasAd() {
        return isLoaded();
    }

    public int getAdapterPosition() {
        return getLocationId();
    }

    public int getBannerPosition() {
        return getBanner().getId();
    }

    public boolean isBannerHidden() {
        return getBanner().isExpired();
    }

    public boolean isBannerEnabled() {
        return areItemsEnabled();
    }

    public void markLoadingStarted() {
        loadingStartTime = System.currentTimeMillis();
    }

    /**
     * The time since the load started, for analytics; null before a load.
     */
    @Nullable
    public String getLoadingAnalyticsTime() {
        return loadingStartTime < 0 ? null : timeFormatter.format(System.currentTimeMillis() - loadingStartTime);
    }

    public void startLoading() {
        if (loadingStartTime < 0) {
            markLoadingStarted();
        }
        setBannerStatus("loading");
        loadBanner();
    }

    /**
     * The plain bind of a holder: a loaded ad counts as shown; otherwise the holder's progress
     * shows and the ad is asked for, once.
     */
    protected void bindLoadState() {
        H holder = getHolder();
        if (isLoaded()) {
            showLoadProgress(holder, false);
            onHolderFilled(holder);
        } else {
            showLoadProgress(holder, true);
            if (!loadRequested) {
                loadRequested = true;
                startLoading();
            }
        }
    }

    /**
     * Shows or hides the progress of a holder that has one.
     */
    protected void showLoadProgress(@Nullable H holder, boolean loading) {
        if (holder instanceof BannerLoadProgressResolver) {
            if (loading) {
                ((BannerLoadProgressResolver) holder).showProgress();
            } else {
                ((BannerLoadProgressResolver) holder).hideProgress();
            }
        }
    }

    public void refreshBannerAfterLoad() {
        setBannerStatus("loaded");
        adsLoadArbiter.onAdLoaded();
        refresh();
    }

    public void refreshBannerAfterFailure() {
        setBannerStatus("failed");
        adsLoadArbiter.onAdLoadFailed();
    }

    public void prepareForShow() {
        setBannerStatus("shown");
    }

    /**
     * The ad is in the holder: the banner counts as shown, once until the holder is let go (its
     * row leaves the screen), however often the row is bound again.
     */
    public void onHolderFilled(H holder) {
        if (!shown) {
            shown = true;
            getBannerVisibleListener().onBannerShown(getBanner());
        }
    }

    public void resetHolderViews(H holder) {
        holder.clearHolder();
    }

    public void setBannerStatus(String bannerStatus) {
        this.bannerStatus = bannerStatus;
    }

    public void logProviderInfo(String provider, @Nullable String placementId) {
        LOG.d(provider + " banner " + getBanner().getId() + ", placement " + placementId);
    }

    @Override
    protected String describeState() {
        return getClass().getSimpleName() + "{status=" + bannerStatus + ", " + obtainInfo() + '}';
    }
}
