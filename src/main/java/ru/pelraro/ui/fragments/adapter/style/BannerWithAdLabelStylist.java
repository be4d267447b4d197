/*
 * Colours and shows or hides the advertising label of a banner holder. The colour comes from the
 * banner's current provider through AdsProviderWrapper. The visibility is whatever withVisibility
 * set, visible by default.
 */
package ru.pelraro.ui.fragments.adapter.style;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;

public class BannerWithAdLabelStylist implements BannerStylist<BannersAdapter.BannerWithAdLabel> {
    @NonNull
    private final AdvertisingBanner banner;
    private final Context context;
    private int visibility = View.VISIBLE;

    private BannerWithAdLabelStylist(@NonNull AdvertisingBanner banner, Context context) {
        this.banner = banner;
        this.context = context;
    }

    public static BannerWithAdLabelStylist create(@NonNull AdvertisingBanner banner, Context context) {
        return new BannerWithAdLabelStylist(banner, context);
    }

    @Override
    public void stylize(BannersAdapter.BannerWithAdLabel holder) {
        // With no current provider the label keeps its present colour. A recycled holder may
        // therefore still carry another banner's colour.
        AdsProvider currentProvider = banner.getCurrentProvider();
        if (currentProvider != null) {
            AdsProviderWrapper adsProviderAccessor = new AdsProviderWrapper(context, currentProvider);
            holder.adLabel.setTextColor(adsProviderAccessor.getAdLabelColor());
        }
        // Applied whether or not a provider exists, so hiding the label does not depend on
        // provider data.
        holder.adLabel.setVisibility(visibility);

    }

    /**
     * Takes a View visibility constant such as View.GONE and returns this stylist for chaining.
     */
    public BannerWithAdLabelStylist withVisibility(int visibility) {
        this.visibility = visibility;
        return this;
    }
}
