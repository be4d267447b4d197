/*
 * Insets a carousel banner's card area when the current provider has a non-default background
 * colour and a positive padding. It also pushes the footer body and the snippet text down by the
 * same amount. The padding comes in dp and is converted to pixels. Nothing changes unless the card
 * area is closer than that padding to its left or right edge.
 */
package ru.pelraro.ui.fragments.adapter.style;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.Objects;

import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;
import ru.pelraro.utils.ViewUtils;

public class CarouselWithPaddingStylist implements BannerStylist<BannersAdapter.RbServerCarouselBannerHolder> {
    private final AdvertisingBanner banner;
    private final Context context;

    public CarouselWithPaddingStylist(AdvertisingBanner banner, Context context) {
        this.banner = banner;
        this.context = context;
    }

    public static CarouselWithPaddingStylist create(@NonNull AdvertisingBanner banner,
                                                    @NonNull Context context) {
        return new CarouselWithPaddingStylist(banner, context);
    }

    @Override
    public void stylize(BannersAdapter.RbServerCarouselBannerHolder holder) {
        final AdsProvider currentProvider = banner.getCurrentProvider();
        AdsProviderWrapper adsProviderAccessor = null;
        if (currentProvider != null) {
            adsProviderAccessor = new AdsProviderWrapper(context, currentProvider);
        }

        // Missing provider, default background, or zero or negative padding each return early with
        // every margin untouched.
        if (adsProviderAccessor == null || Objects.equals(adsProviderAccessor.getBackgroundColor(), adsProviderAccessor.getDefaultBackgroundColor())) {
            return;
        }
        if (adsProviderAccessor.getPadding() <= 0) {
            return;
        }

        // The pixel value that is added to each margin below.
        int padding = ViewUtils.dpToPx(adsProviderAccessor.getPadding(), context);
        final Rect visibleRect = ViewUtils.getMargins(holder.getCardsContent());
        // Rect.offset(padding, padding) adds padding to all four sides. With margins 0, 0, 0, 0
        // and padding 16, the cards get 16 on each side, top and bottom. A second pass on the same
        // views finds left and right at least 16 and changes nothing more.
        if (visibleRect.left < padding || visibleRect.right < padding) {
            visibleRect.offset(padding, padding);
            ViewUtils.setMargins(holder.getCardsContent(), visibleRect);

            //make footer padded to the bottom
            RelativeLayout adBodyContainer = holder.getAdBodyContainer();
            // The cast requires margin layout params from the container's parent. Otherwise it
            // throws ClassCastException.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) adBodyContainer.getLayoutParams();
            layoutParams.bottomMargin += padding;
            // Re-set so the grown bottom margin takes effect in the next layout.
            adBodyContainer.setLayoutParams(layoutParams);

            //make  snippet padded to the bottom
            TextView snippet = holder.snippetView;
            // The snippet gets the same extra bottom margin, so it lines up with the padded
            // footer. Its parent must also supply margin layout params.
            ViewGroup.MarginLayoutParams snippetLayoutParams = (ViewGroup.MarginLayoutParams) snippet.getLayoutParams();
            snippetLayoutParams.bottomMargin += padding;
            snippet.setLayoutParams(snippetLayoutParams);
        }
    }

}
