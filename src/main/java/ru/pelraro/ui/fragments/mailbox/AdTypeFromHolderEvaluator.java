/*
 * Turns a banner holder into its ad type for an analytics log field. The type is the current
 * provider's banner type name as is. Without a provider, a parallax holder gives "parallax" and
 * any other holder an empty string. abort always returns false.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;

public class AdTypeFromHolderEvaluator implements LogEvaluator<BannersAdapter.BannerHolder> {
    @Override
    public String evaluate(BannersAdapter.BannerHolder item) {
        // Assumes every holder passed in has a banner; a null banner throws here.
        AdsProvider currentProvider = item.getBanner().getCurrentProvider();
        if (currentProvider != null) {
            return currentProvider.getBannerType().toString();
        }
        else if (item instanceof BannersAdapter.ParallaxBannerHolder) {
            return "parallax";
        }
        return "";
    }

    @Override
    public boolean abort() {
        return false;
    }
}
