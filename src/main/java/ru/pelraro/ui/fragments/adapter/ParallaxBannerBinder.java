/*
 * Binds a parallax ad banner into its holder. On the first pipeline setup it creates and registers
 * a ParallaxBannerContentProvider, attaches the click handler and binds the providers to the
 * current holder; later setups only reattach the click handler. Both parallax images of the
 * current provider can be preloaded ahead of binding. A click reports a banner-click track action
 * to the holder's item listener and opens the provider's track link in a custom tab, and recycling
 * a holder also clears its image through the registered provider.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.logic.content.TrackAction;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener;
import ru.pelraro.ui.fragments.mailbox.GlideImagePreLoader;
import ru.pelraro.webcomponent.chrometabs.CustomTab;

public class ParallaxBannerBinder extends AbstractBannerBinder<BannersAdapter.ParallaxBannerHolder> {

    private GlideImagePreLoader imagePreLoader;
    /**
     * Guards the one-time provider registration and is the only state reported by describeState.
     */
    private boolean pipelinesInitialized;
    private @Nullable
    ParallaxBannerContentProvider contentProvider;

    ParallaxBannerBinder(@NonNull Context context, @NonNull AdvertisingBanner banner,
                         @NonNull AdLocation.Type locationType, @NotNull OnBannerVisibleListener bannerVisibleListener) {
        super(context, banner, locationType, bannerVisibleListener);
        imagePreLoader = new GlideImagePreLoader(context);
    }

    @Override
    protected void initPipelines() {
        if (!pipelinesInitialized) {
            initContentProvider();
            bindClickListener();
            pipelinesInitialized = true;
            // Runs after the flag is set and binds every registered provider, including the one
            // just created, to the current holder.
            this.bindProviders(getHolder());
        } else {
            // The provider is registered once, but each holder bound here needs the click listener.
            bindClickListener();
        }
    }

    @Override
    public void preloadImages() {
        // Both orientations are preloaded because the content provider picks portrait or landscape
        // only at bind time; nothing is preloaded without a current provider, and each image is
        // skipped when it is null.
        AdsProvider currentProvider = getBanner().getCurrentProvider();
        if (currentProvider != null) {
            if (currentProvider.getParallaxPortraitImage() != null) {
                imagePreLoader.preload(currentProvider.getParallaxPortraitImage().getUrl());
            }
            if (currentProvider.getParallaxLandscapeImage() != null) {
                imagePreLoader.preload(currentProvider.getParallaxLandscapeImage().getUrl());
            }
        }
    }

    private void bindClickListener() {
        getHolder().parallaxView.setOnClickListener(new ImageClickListener());
    }

    private void initContentProvider() {
        contentProvider = ParallaxBannerContentProvider.create(getContext(), getBanner());
        getContentProviders().register(BannersAdapter.ParallaxBannerHolder.class, contentProvider);
    }

    private class ImageClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // With no holder at click time nothing is tracked and no tab is opened.
            BannersAdapter.ParallaxBannerHolder holder = getHolder();
            if (holder != null) {
                TrackAction trackAction = new TrackAction(getBanner().getCurrentProvider(), ActionType.ON_BANNER_CLICK);
                holder.itemClickListener.onItemClick(holder, trackAction);
                // The provider is read again here, so a null provider still lets the click be
                // reported but opens nothing.
                AdsProvider adsProvider = getBanner().getCurrentProvider();
                if (adsProvider != null) {
                    // open chrome custom tabs
                    CustomTab customTab = new CustomTab(adsProvider.getTrackLink());
                    // NEW_TASK lets the tab be started from a context that is not an Activity.
                    customTab.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).open(getContext());
                }
            }
        }
    }

    @Override
    protected String describeState() {
        return "ParallaxBannerBinder{" +
                "mPipelinesHasBeenInitialized=" + pipelinesInitialized +
                '}';
    }

    @Override
    public void recycleHolder(BannersAdapter.ParallaxBannerHolder holder) {
        super.recycleHolder(holder);
        // The provider exists only after the first initPipelines call, so a holder recycled
        // earlier has no image to clear.
        if (this.contentProvider != null) {
            contentProvider.clearImage(holder);
        }
    }
}
