/*
 * Holds banner stylists keyed by holder class and applies one to a holder by calling its stylize.
 * register files each stylist through the base pipeline's addAction and returns the pipeline, so
 * registrations chain.
 */
package ru.pelraro.ui.fragments.adapter.style;

import ru.pelraro.ui.fragments.adapter.BannerContentPipeline;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;

public class BannerStylistPipeline extends BannerContentPipeline<BannerStylist> {

    public <T extends BannersAdapter.BannerHolder> BannerStylistPipeline register(Class<T> holderType, BannerStylist<T> stylist) {
        addAction(holderType, stylist);
        return this;
    }

    @Override
    protected void dispatch(BannersAdapter.BannerHolder holder, BannerStylist action) {
        action.stylize(holder);
    }
}
