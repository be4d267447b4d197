package ru.pelraro.logic.content.mtbanners;

import android.view.View;

import androidx.annotation.Nullable;

import java.util.List;

import ru.pelraro.ui.fragments.adapter.mytarget.MyTargetBannerCache;

/**
 * A plain myTarget banner of a mail list. The myTarget network here delivers no ad, so the banner
 * has no texts and no views to register.
 */
public class MyTargetBannerAd implements InteractedMyTargetAd {

    public MyTargetBannerAd(MyTargetBannerCache cache) {
        // a loaded ad would be kept in the list's cache; the network here loads none
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getSecondaryText() {
        return "";
    }

    @Override
    public String getCtaTitle() {
        return "";
    }

    @Override
    public String getDomain() {
        return "";
    }

    @Nullable
    @Override
    public String getLegalInfo() {
        return null;
    }

    @Nullable
    @Override
    public String getAgeRestrictions() {
        return null;
    }

    @Nullable
    @Override
    public String getAdditionalInfo() {
        return null;
    }

    @Nullable
    @Override
    public String getAppType() {
        return null;
    }

    @Override
    public String getNavigationType() {
        return "web";
    }

    @Override
    public double getRating() {
        return 0;
    }

    @Nullable
    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public void registerView(View adView, List<View> clickableViews) {
        // no ad is loaded, so no view reports clicks or impressions
    }
}
