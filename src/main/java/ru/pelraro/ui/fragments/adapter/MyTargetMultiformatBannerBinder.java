/*
 * Only a constructor: it passes a null token holder to the parent, so loadBanner goes straight to
 * createAd with no token request. Its parameters come in a different order from the parent's, with
 * the load arbiter last.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener;
import ru.pelraro.ui.fragments.adapter.mytarget.MyTargetAdFactory;

/**
 * Binds a myTarget multiformat banner: a myTarget banner asked for without a bidder token.
 */
public class MyTargetMultiformatBannerBinder extends MyTargetBannerBinder {

    public MyTargetMultiformatBannerBinder(@NonNull Context context, @NonNull AdvertisingBanner banner,
                                           @NonNull AdLocation.Type locationType,
                                           @NonNull OnBannerVisibleListener bannerVisibleListener,
                                           @NonNull MyTargetAdFactory adFactory,
                                           @NonNull OnAdLoadCompleteListener adsLoadArbiter) {
        // The arguments are reordered here into the parent's order, with the arbiter before the
        // visibility listener.
        super(context, banner, locationType, adsLoadArbiter, bannerVisibleListener, adFactory, null);
    }
}
