package ru.pelraro.ui.fragments.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.logic.content.TrackAction;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener;
import ru.pelraro.webcomponent.chrometabs.CustomTab;

/**
 * Binds a banner whose ad comes with the banner itself: its current provider holds the title,
 * description and call to action. A click is reported to the list and opens the provider's link.
 * A provider without a title and description counts as no ad.
 */
public class PubNativeBannerBinder extends ExternalProviderBannerBinder<BannersAdapter.BannerHolder> {

    @Nullable
    private final Activity activity;
    private boolean pipelinesInitialized;
    private boolean loadReported;

    public PubNativeBannerBinder(@NonNull Context context, @Nullable Activity activity,
                                 @NonNull AdvertisingBanner banner, @NonNull AdLocation.Type locationType,
                                 @NonNull OnBannerVisibleListener bannerVisibleListener,
                                 @NonNull OnAdLoadCompleteListener adsLoadArbiter) {
        super(context, banner, locationType, adsLoadArbiter, bannerVisibleListener);
        this.activity = activity;
    }

    @Override
    protected void initPipelines() {
        if (!pipelinesInitialized) {
            pipelinesInitialized = true;
            View.OnClickListener clickListener = new AdClickListener();
            getContentProviders()
                    .register(BannersAdapter.StaticBannerHolder.class, PbNativeBannerContentProvider.create(getBanner())
                            .setClickListener(clickListener))
                    .register(BannersAdapter.AvatarHolder.class, new PbNativeAvatarBannerContentProvider(clickListener));
        }
    }

    /**
     * The ad comes with the banner, so no load is asked for: once it is in the holder, the arbiter
     * hears that it is loaded.
     */
    @Override
    public void bindHolder() {
        bindLoadState();
        if (isLoaded() && !loadReported) {
            loadReported = true;
            refreshBannerAfterLoad();
        }
    }

    @Override
    public void free() {
    }

    @Override
    public String obtainInfo() {
        AdsProvider provider = getBanner().getCurrentProvider();
        return provider == null ? "no provider" : "title: " + provider.getTitle() + ", link: " + provider.getTrackLink();
    }

    @Override
    public boolean isLoaded() {
        AdsProvider provider = getBanner().getCurrentProvider();
        return provider != null
                && !(TextUtils.isEmpty(provider.getTitle()) && TextUtils.isEmpty(provider.getDescription()));
    }

    /**
     * The ad is already at hand: the arbiter hears at once whether there is one.
     */
    @Override
    protected void loadBanner() {
        if (isLoaded()) {
            refreshBannerAfterLoad();
        } else {
            refreshBannerAfterFailure();
        }
    }

    private class AdClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            BannersAdapter.BannerHolder holder = getHolder();
            AdsProvider provider = getBanner().getCurrentProvider();
            if (holder == null || provider == null) {
                return;
            }
            holder.itemClickListener.onItemClick(holder, new TrackAction(provider, ActionType.ON_BANNER_CLICK));
            if (!TextUtils.isEmpty(provider.getTrackLink())) {
                CustomTab customTab = new CustomTab(provider.getTrackLink());
                if (activity != null) {
                    customTab.open(activity);
                } else {
                    customTab.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).open(getContext());
                }
            }
        }
    }
}
