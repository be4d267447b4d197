package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener;

/**
 * Binds a multiformat banner of the RB server: its ad comes with the banner, as a PubNative
 * banner's does.
 */
public class RbMultiformatBannerBinder extends PubNativeBannerBinder {

    public RbMultiformatBannerBinder(@NonNull Context context, @NonNull AdvertisingBanner banner,
                                     @NonNull AdLocation.Type locationType,
                                     @NonNull OnAdLoadCompleteListener adsLoadArbiter,
                                     @NonNull OnBannerVisibleListener bannerVisibleListener) {
        super(context, null, banner, locationType, bannerVisibleListener, adsLoadArbiter);
    }
}
