package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

import ru.pelraro.data.entities.AdvertisingBanner;

/**
 * Makes the quick actions of a banner in a list (its close action).
 */
public interface BannerActionsFactory {
    View.OnClickListener createBannerAction(AdvertisingBanner banner);
}
