package ru.pelraro.logic.content.mtbanners;

import android.view.View;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * A native ad of the myTarget network shown in a mail list: its texts, its app store data, and
 * the views that react to clicks on it.
 */
public interface InteractedMyTargetAd {

    String getTitle();

    String getDescription();

    String getSecondaryText();

    String getCtaTitle();

    String getDomain();

    @Nullable
    String getLegalInfo();

    @Nullable
    String getAgeRestrictions();

    @Nullable
    String getAdditionalInfo();

    @Nullable
    String getAppType();

    /**
     * "store" for an app in an app store, "web" for a site.
     */
    String getNavigationType();

    double getRating();

    @Nullable
    String getIconUrl();

    /**
     * Makes the views of the ad's layout report clicks and impressions of the ad.
     */
    void registerView(View adView, List<View> clickableViews);

    /**
     * Told how loading and showing an ad went.
     */
    interface AdLoadingListener {
        void onAdLoaded();

        void onFailed(String reason);

        void onClicked(String type);

        void onImpression(String type);

        default void onAdFailed(String reason) {
            onFailed(reason);
        }

        default void onAdClicked(String type) {
            onClicked(type);
        }

        /**
         * The ad was shown: an impression of the given type.
         */
        default void onAdShown(String type) {
            onImpression(type);
        }
    }
}
