package ru.pelraro.ui.fragments.adapter.style;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.data.entities.AdsProvider;

/**
 * The look that an ads provider gives its banner: the colour of the ad label, the background and
 * the padding (in dp). The provider keeps only whether its label is highlighted, so the background
 * is the default one and there is no padding.
 */
public class AdsProviderWrapper {

    private final Context context;
    private final AdsProvider provider;

    public AdsProviderWrapper(Context context, AdsProvider provider) {
        this.context = context;
        this.provider = provider;
    }

    public int getAdLabelColor() {
        return ContextCompat.getColor(context, provider.isAdLabelHighlighted()
                ? R.color.app_accent : R.color.big_ad_banner_advertisement_text);
    }

    public Integer getBackgroundColor() {
        return getDefaultBackgroundColor();
    }

    public Integer getDefaultBackgroundColor() {
        return Color.TRANSPARENT;
    }

    public int getPadding() {
        return 0;
    }
}
