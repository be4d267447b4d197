/*
 * loadBanner is the entry point. Without a token holder it calls createAd at once; with a holder
 * it first stores the token the holder delivers and then calls createAd from that callback.
 * createAd takes an ad from the factory, stores it, and reports either refreshBannerAfterLoad or
 * refreshBannerAfterFailure, depending on isLoaded. The ad and the token stay in fields, which
 * obtainInfo reads for logging.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.MailApplication;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.logic.content.mtbanners.InteractedMyTargetAd;
import ru.pelraro.march.pechkin.PechkinKt;
import ru.pelraro.ui.fragments.adapter.ad.AdComponent;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener;
import ru.pelraro.ui.fragments.adapter.mytarget.FacebookBidderTokenHolder;
import ru.pelraro.ui.fragments.adapter.mytarget.MyTargetAdFactory;
import ru.pelraro.ui.fragments.adapter.mytarget.MyTargetBannerCache;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Binds a myTarget native banner of a list. The ad comes from the factory, over the app's cache
 * of myTarget banners, once the bidder token is known (when there is a token holder). An ad
 * without a title counts as no ad: the arbiter is told, so the banner moves on to its next
 * provider.
 */
@LogConfig(logLevel = Level.D, logTag = "MyTargetBannerBinder")
public class MyTargetBannerBinder extends ExternalProviderBannerBinder<BannersAdapter.BannerHolder> {

    private static final Log LOG = Log.getLog(MyTargetBannerBinder.class);

    private final MyTargetAdFactory adFactory;
    @Nullable
    private final FacebookBidderTokenHolder tokenHolder;
    @Nullable
    private InteractedMyTargetAd ad;
    @Nullable
    private String bidderToken;

    public MyTargetBannerBinder(@NonNull Context context, @NonNull AdvertisingBanner banner,
                                @NonNull AdLocation.Type locationType,
                                @NonNull OnAdLoadCompleteListener adsLoadArbiter,
                                @NonNull OnBannerVisibleListener bannerVisibleListener,
                                @NonNull MyTargetAdFactory adFactory,
                                @Nullable FacebookBidderTokenHolder tokenHolder) {
        super(context, banner, locationType, adsLoadArbiter, bannerVisibleListener);
        this.adFactory = adFactory;
        this.tokenHolder = tokenHolder;
    }

    @Override
    public void bindHolder() {
        // Binding only reflects the load state; this class fills no ad views itself.
        bindLoadState();
    }

    @Override
    public void free() {
    }

    @Override
    public String obtainInfo() {
        InteractedMyTargetAd current = ad;
        // Tells only whether a token exists, never its value; before any load this gives "title:
        // null, bidderToken: false".
        return "title: " + (current == null ? null : current.getTitle()) + ", bidderToken: " + !TextUtils.isEmpty(bidderToken);
    }

    @Override
    public boolean isLoaded() {
        // A null or empty title both count as not loaded.
        return ad != null && !TextUtils.isEmpty(ad.getTitle());
    }

    @Override
    protected void loadBanner() {
        // With a holder, the ad is created whenever requestToken calls back, so a load can finish
        // after this method returns.
        if (tokenHolder == null) {
            createAd();
        } else {
            tokenHolder.requestToken(token -> {
                bidderToken = token;
                createAd();
            });
        }
    }

    private void createAd() {
        // The banner cache is looked up in the app's AdComponent on every load rather than kept in
        // a field.
        MyTargetBannerCache cache = (MyTargetBannerCache) PechkinKt.inject(MailApplication.from(getContext()),
                AdComponent.class, AdComponent::getMyTargetBannerCache);
        ad = adFactory.createAd(cache);
        // Because the choice goes through isLoaded, a factory ad without a title takes the failure
        // path.
        if (isLoaded()) {
            refreshBannerAfterLoad();
        } else {
            LOG.d("No myTarget ad for banner " + getBanner().getId());
            refreshBannerAfterFailure();
        }
    }
}
