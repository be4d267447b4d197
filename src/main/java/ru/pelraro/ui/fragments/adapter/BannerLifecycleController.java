package ru.pelraro.ui.fragments.adapter;

import ru.pelraro.data.entities.AdvertisingBanner;

/**
 * What a banner row reports back to its list: the row swiped away, or the banner closed from its
 * own close button.
 */
public interface BannerLifecycleController {

    /**
     * A row that cannot leave its list (the banner of a read email) ignores swipes and closes.
     */
    default void onBannerSwiped(AdvertisingBanner banner) {
    }

    default void onBannerCloseAlt(AdvertisingBanner banner) {
    }

    /**
     * The row now shows its banner in another holder.
     */
    default void onBannerHolderChanged(BannersAdapter.BannerHolder holder) {
    }

    /**
     * Closes the banner from its close button.
     */
    default void closeBanner(AdvertisingBanner banner) {
        onBannerCloseAlt(banner);
    }
}
