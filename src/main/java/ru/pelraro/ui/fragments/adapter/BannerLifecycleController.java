package ru.pelraro.ui.fragments.adapter;

import ru.pelraro.data.entities.AdvertisingBanner;

/**
 * What a banner row reports back to its list: the row swiped away, or the banner closed from its
 * own close button.
 */
public interface BannerLifecycleController {

    void onBannerSwiped(AdvertisingBanner banner);

    void onBannerCloseAlt(AdvertisingBanner banner);

    /**
     * Closes the banner from its close button.
     */
    default void closeBanner(AdvertisingBanner banner) {
        onBannerCloseAlt(banner);
    }
}
