/*
 * Fills a static native banner holder from the banner's current provider: the description, the CTA
 * text with a fallback when it is empty, and the title when the layout has a title view. The same
 * click listener is then attached to the icon, description, CTA and optional title. The listener
 * and the fallback CTA text are set through chained setters after create.
 */
package ru.pelraro.ui.fragments.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;

public class PbNativeBannerContentProvider implements BannerContentProvider<BannersAdapter.StaticBannerHolder> {

    private @Nullable
    View.OnClickListener clickListener;
    /**
     * Starts empty, so the CTA button shows blank text unless setDefaultCtaText is called.
     */
    private String defaultCtaText = "";
    private @NonNull
    final AdvertisingBanner banner;

    private PbNativeBannerContentProvider(@NonNull AdvertisingBanner banner) {
        this.banner = banner;
    }

    public static PbNativeBannerContentProvider create(@NonNull AdvertisingBanner banner) {
        return new PbNativeBannerContentProvider(banner);
    }

    private AdsProvider currentProvider() {
        return banner.getCurrentProvider();
    }

    /**
     * The listener may be null, which removes any listener these views had.
     */
    private void bindClicks(BannersAdapter.StaticBannerHolder holder) {
        holder.iconView.setOnClickListener(clickListener);
        holder.descriptionView.setOnClickListener(clickListener);
        holder.ctaView.setOnClickListener(clickListener);
        if (holder.titleView != null){
            holder.titleView.setOnClickListener(clickListener);
        }
    }

    private void bindTexts(BannersAdapter.StaticBannerHolder holder) {
        // Texts are read from whichever provider is current at bind time, so rebinding after a
        // provider switch shows the new texts.
        String ctaText = currentProvider().getCtaTitle();
        holder.descriptionView.setText(currentProvider().getDescription());
        // TextUtils.isEmpty treats both null and "" as empty and falls back to the default.
        holder.ctaView.setText(TextUtils.isEmpty(ctaText) ? defaultCtaText : ctaText);
        if (holder.titleView != null) {
            holder.titleView.setText(currentProvider().getTitle());
        }
    }

    @Override
    public void bindHolder(@NonNull BannersAdapter.StaticBannerHolder holder) {
        bindTexts(holder);
        bindClicks(holder);
    }

    public PbNativeBannerContentProvider setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public PbNativeBannerContentProvider setDefaultCtaText(@NonNull String defaultCtaText) {
        this.defaultCtaText = defaultCtaText;
        return this;
    }
}
