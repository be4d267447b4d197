package ru.pelraro.ui.fragments.adapter.ad;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;

/**
 * Tracks the banners on screen: a banner whose row is set up starts being tracked once, until its
 * row leaves the screen.
 */
public class AdBannerTracker {

    /**
     * Told when the tracking of a banner starts.
     */
    public interface BannerTrackingListener {
        void onStartTracking(AdvertisingBanner banner);
    }

    private final Context context;
    private final BannerTrackingListener listener;
    private final Set<AdvertisingBanner> tracked = new HashSet<>();

    public AdBannerTracker(Context context, BannerTrackingListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void startTracking(BannersAdapter.BannerHolder holder) {
        AdvertisingBanner banner = holder.getBanner();
        if (banner != null && tracked.add(banner)) {
            listener.onStartTracking(banner);
        }
    }

    public void stopTracking(AdvertisingBanner banner) {
        tracked.remove(banner);
    }
}
