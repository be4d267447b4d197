package ru.pelraro.ui.fragments.adapter.ad.mytarget;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.logic.content.mtbanners.InteractedMyTargetAd;
import ru.pelraro.ui.fragments.adapter.ExternalProviderBannerBinder;
import ru.pelraro.ui.fragments.adapter.OnAdLoadCompleteListener;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Binds a myTarget web banner. The holder creates and loads the banner's view as it is bound;
 * this binder tells the arbiter how the load went and counts the banner as shown when myTarget
 * shows it.
 */
@LogConfig(logLevel = Level.D, logTag = "MyTargetWebBannerBinder")
public class MyTargetWebBannerBinder extends ExternalProviderBannerBinder<MyTargetBannerWebHolder> {

    private static final Log LOG = Log.getLog(MyTargetWebBannerBinder.class);

    private boolean loaded;
    private final InteractedMyTargetAd.AdLoadingListener loadingListener = new InteractedMyTargetAd.AdLoadingListener() {
        @Override
        public void onAdLoaded() {
            loaded = true;
            refreshBannerAfterLoad();
        }

        @Override
        public void onFailed(String reason) {
            LOG.d("No myTarget web banner: " + reason);
            refreshBannerAfterFailure();
        }

        @Override
        public void onClicked(String type) {
            LOG.d("onClicked " + type);
        }

        @Override
        public void onImpression(String type) {
            MyTargetBannerWebHolder holder = getHolder();
            if (holder != null) {
                onHolderFilled(holder);
            }
        }
    };

    public MyTargetWebBannerBinder(@NonNull Context context, @NonNull AdvertisingBanner banner,
                                   @NonNull AdLocation.Type locationType,
                                   @NonNull OnBannerVisibleListener bannerVisibleListener,
                                   @NonNull OnAdLoadCompleteListener adsLoadArbiter) {
        super(context, banner, locationType, adsLoadArbiter, bannerVisibleListener);
    }

    @Override
    public void bindHolder() {
        startLoading();
    }

    @Override
    public void free() {
    }

    @Override
    public String obtainInfo() {
        return "loaded: " + loaded;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * The holder keeps a loaded view and does not load it again.
     */
    @Override
    protected void loadBanner() {
        MyTargetBannerWebHolder holder = getHolder();
        if (holder != null) {
            holder.loadAd(loadingListener);
        }
    }
}
