package ru.pelraro.ui.fragments.adapter;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener;

/**
 * Binds a carousel banner whose ad comes with the banner: the carousel row shows the provider's
 * content as a PubNative banner does.
 */
public class PubNativeCarouselBannerBinder extends PubNativeBannerBinder {

    public PubNativeCarouselBannerBinder(@NonNull Context context, @Nullable Activity activity,
                                         @NonNull AdvertisingBanner banner, @NonNull AdLocation.Type locationType,
                                         @NonNull OnAdLoadCompleteListener adsLoadArbiter,
                                         @NonNull OnBannerVisibleListener bannerVisibleListener) {
        super(context, activity, banner, locationType, bannerVisibleListener, adsLoadArbiter);
    }
}
