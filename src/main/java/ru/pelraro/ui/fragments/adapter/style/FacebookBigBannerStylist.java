/*
 * Styles the title view of a big banner holder. The current provider's highlight flag picks
 * between inverse text on a badge background and the regular advertisement text colour with no
 * background. When the banner has no current provider, the title is not touched.
 */
package ru.pelraro.ui.fragments.adapter.style;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;

public class FacebookBigBannerStylist implements BannerStylist<BannersAdapter.FacebookBigBannerHolder> {

    private final AdvertisingBanner banner;
    private final Context context;

    private FacebookBigBannerStylist(@NonNull AdvertisingBanner banner, @NonNull Context context) {
        this.banner = banner;
        this.context = context;
    }

    public static FacebookBigBannerStylist create(@NonNull AdvertisingBanner banner, @NonNull Context context) {
        return new FacebookBigBannerStylist(banner, context);
    }

    @Override
    public void stylize(BannersAdapter.FacebookBigBannerHolder holder) {
        AdsProvider currentProvider = banner.getCurrentProvider();
        if (currentProvider != null) {
            // Both branches set colour and background together, so a recycled holder never keeps
            // one half of the other style.
            if (currentProvider.isAdLabelHighlighted()) {
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.text_inverse));
                holder.titleView.setBackground(context.getResources().getDrawable(R.drawable.google_ad_bage_bg));
            } else {
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.big_ad_banner_advertisement_text));
                // Clears any badge left from a highlighted banner that this holder showed before.
                holder.titleView.setBackground(null);
            }
        }
    }
}
