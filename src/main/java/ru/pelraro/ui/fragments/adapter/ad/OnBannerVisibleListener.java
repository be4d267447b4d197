package ru.pelraro.ui.fragments.adapter.ad;

import ru.pelraro.data.entities.AdvertisingBanner;

/**
 * Told when a banner's ad has been shown to the user.
 */
public interface OnBannerVisibleListener {
    void onBannerShown(AdvertisingBanner banner);
}
