/*
 * Adds side margins around a big banner's image, plus a matching bottom margin under its body
 * container. This happens only when the current provider has a non-default background colour and a
 * positive padding. The padding is given in dp and converted to pixels before use. Margins change
 * only when the image is closer to either side than that padding.
 */
package ru.pelraro.ui.fragments.adapter.style;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import java.util.Objects;

import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;
import ru.pelraro.utils.ViewUtils;

public class BannerWithPaddingStylist implements BannerStylist<BannersAdapter.BigBannerHolder> {

    private AdvertisingBanner banner;
    private Context context;

    public BannerWithPaddingStylist(AdvertisingBanner banner, Context context) {
        this.banner = banner;
        this.context = context;
    }

    public static BannerWithPaddingStylist create(@NonNull AdvertisingBanner banner, @NonNull Context context) {
        return new BannerWithPaddingStylist(banner, context);
    }

    @Override
    public void stylize(BannersAdapter.BigBannerHolder holder) {
        final AdsProvider currentProvider = banner.getCurrentProvider();
        AdsProviderWrapper adsProviderAccessor = null;
        if (currentProvider != null) {
            adsProviderAccessor = new AdsProviderWrapper(context, currentProvider);
        }
        // Without a provider, or when the provider's background equals the default one, there is
        // no coloured frame to inset, so the views are left as they are.
        if (adsProviderAccessor == null || Objects.equals(adsProviderAccessor.getBackgroundColor(), adsProviderAccessor.getDefaultBackgroundColor())) {
            return;
        }
        if (adsProviderAccessor.getPadding() <= 0) {
            return;
        }

        // The provider's padding converted by ViewUtils.dpToPx. For example, 8 dp on a density-2
        // screen gives 16 px.
        int padding = ViewUtils.dpToPx(adsProviderAccessor.getPadding(), context);
        final Rect visibleRect = ViewUtils.getMargins(holder.getImageView());
        // Rect.offset(padding, 0) adds padding to both left and right, leaving top and bottom
        // unchanged. With margins left 4 and right 4 and padding 16, the result is 20 and 20. Once
        // both non-negative margins reach the padding, a later pass on the same views skips this
        // branch.
        if(visibleRect.left < padding || visibleRect.right < padding) {
            visibleRect.offset(padding, 0);
            ViewUtils.setMargins(holder.getImageView(), visibleRect);

            //make footer padded
            RelativeLayout adBodyContainer = holder.getBodyContainer();
            // The cast assumes the body container's parent gives it margin-capable layout params.
            // Otherwise it throws ClassCastException.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) adBodyContainer.getLayoutParams();
            layoutParams.bottomMargin += padding;
            // Setting the params again makes the container request a new layout with the larger
            // bottom margin.
            adBodyContainer.setLayoutParams(layoutParams);
        }
    }
}
