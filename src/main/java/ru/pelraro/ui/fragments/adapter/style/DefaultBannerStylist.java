package ru.pelraro.ui.fragments.adapter.style;

import android.content.Context;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;

/**
 * The style of a plain banner row: the row's background, the background of its call-to-action
 * button and whether its ad label shows. What was not set stays as the layout has it. The style
 * is the same for every banner, location and position in the list.
 */
public class DefaultBannerStylist implements BannerStylist<BannersAdapter.StaticBannerHolder> {

    @DrawableRes
    private int backgroundRes;
    @DrawableRes
    private int buttonBackgroundRes;
    @Nullable
    private Integer adLabelVisibility;

    private DefaultBannerStylist() {
    }

    public static DefaultBannerStylist create(@NonNull AdvertisingBanner banner, @NonNull Context context) {
        return new DefaultBannerStylist();
    }

    public DefaultBannerStylist withBackground(@DrawableRes int backgroundRes) {
        this.backgroundRes = backgroundRes;
        return this;
    }

    public DefaultBannerStylist withButtonBackground(@DrawableRes int buttonBackgroundRes) {
        this.buttonBackgroundRes = buttonBackgroundRes;
        return this;
    }

    public DefaultBannerStylist withAdLabelVisibility(int visibility) {
        this.adLabelVisibility = visibility;
        return this;
    }

    public DefaultBannerStylist withLocationType(AdLocation.Type locationType) {
        return this;
    }

    public DefaultBannerStylist withPosition(int position) {
        return this;
    }

    @Override
    public void stylize(BannersAdapter.StaticBannerHolder holder) {
        if (backgroundRes != 0 && holder.rootView != null) {
            holder.rootView.setBackgroundResource(backgroundRes);
        }
        if (buttonBackgroundRes != 0 && holder.installView != null) {
            holder.installView.setBackgroundResource(buttonBackgroundRes);
        }
        View label = holder.labelBanner;
        if (adLabelVisibility != null && label != null) {
            label.setVisibility(adLabelVisibility);
        }
    }
}
