package ru.pelraro.ui.fragments.adapter;

import ru.pelraro.data.entities.AdvertisingBanner;

/**
 * Told when the user closes a banner.
 */
public interface OnBannerDismissListener {
    void onBannerClose(AdvertisingBanner banner);
}
