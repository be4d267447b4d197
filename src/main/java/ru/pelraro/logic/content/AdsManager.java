/*
 * Declares the ads service that screens use. It provides trackers for location views, location
 * clicks, statistics and links, the per-screen banner frequency check, and the slot name, current
 * account and ad repository. Screen keeps a visit counter per screen in SharedPreferences: visited
 * records a visit and shouldShow reports whether a banner is due. The forLocation and setLink
 * defaults only delegate to trackLocationView and trackLink.
 */
package ru.pelraro.logic.content;

import android.content.SharedPreferences;

import java.util.List;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.logic.content.impl.ad.AdRepository;

public interface AdsManager {

    enum Screen {
        READ_EMAIL("read_email_counter") {
            @Override
            public boolean shouldShow(SharedPreferences prefs, BannersContent contentController) {
                // A frequency of 0 shows a banner on every visit; otherwise one is due when the
                // counter is a multiple of the frequency. With frequency 3, counts 0, 3 and 6 show
                // and 4 does not. The count defaults to 0, so a check made before any visit shows.
                long counter = prefs.getLong(getStorageKey(), 0);
                return contentController.getFrequency() == 0 || (counter % contentController.getFrequency() == 0);
            }

            @Override
            public void visited(SharedPreferences prefs) {
                long visitedTimes = prefs.getLong(getStorageKey(), 0);
                visitedTimes++;

                // Past Long.MAX_VALUE the increment wraps to a negative number; restarting at 1
                // keeps the counter positive.
                if (visitedTimes < 0){
                    visitedTimes = 1;
                }
                // apply updates the in-memory preferences at once, so a shouldShow right after
                // this already sees the new count.
                prefs.edit().putLong(getStorageKey(), visitedTimes).apply();
            }
        };

        /**
         * Preferences key under which this screen's visit counter is stored.
         */
        private String mStorageKey;

        Screen(String storageKey) {
            mStorageKey = storageKey;
        }

        public String getStorageKey() {
            return mStorageKey;
        }

        public abstract boolean shouldShow(SharedPreferences prefs, BannersContent postBanner);

        public abstract void visited(SharedPreferences prefs);

    }

    interface AdsLoadListener {
        void onAdLoaded(AdvertisingContent content);

        void onError();
    }

    /**
     * For listeners that can also be told to hide their ads.
     */
    interface HideableAdsLoadListener extends AdsLoadListener {
        void hideAds();
    }

    /***
     * trackers
     */
    AdsTracker<? extends AdsTracker<?>> trackLocationView(AdLocation.Type locationType);

    /**
     * Same as {@link #trackLocationView}.
     */
    default AdsTracker<? extends AdsTracker<?>> forLocation(AdLocation.Type locationType) {
        return trackLocationView(locationType);
    }

    AdsTracker<? extends AdsTracker<?>> trackLocationClick(AdLocation.Type locationType);

    AdsTracker<? extends AdsTracker<?>> trackStatistics(List<AdsStatistic> statistics);

    AdsLinkTracker trackLink(String url);

    /**
     * Same as {@link #trackLink}: the tracker of a link to open.
     */
    default AdsLinkTracker setLink(String url) {
        return trackLink(url);
    }

    /***
     * url banners
     */
    boolean shouldShowBanner(Screen screen, BannersContent contentControllerModel);

    void onScreenOpened(Screen screen);

    String getSlotName();

    /**
     * The login of the account the ads are shown for, for analytics.
     */
    String getCurrentAccount();

    AdRepository getAdRepository();

}
