/*
 * Keeps one ad adapter per ad location type for the read screen, and passes pause, resume and
 * destroy on to each stored adapter.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.ReadEmailAdAdapter;

public class ReadEmailAdBannerStorage {

    /**
     * The map is keyed by location type, so each type holds at most one adapter.
     */
    private final Map<AdLocation.Type, ReadEmailAdAdapter> adapters = new HashMap<>();

    public void pauseAds() {
        for (ReadEmailAdAdapter value : adapters.values()) {
            value.refreshAd();
        }
    }

    /**
     * Shows the ads again after a pause: each adapter binds its banner anew.
     */
    public void resumeAds() {
        for (ReadEmailAdAdapter value : adapters.values()) {
            value.refreshAd();
        }
    }

    public ReadEmailAdAdapter createAdapter(
            @NonNull Activity activity,
            @NonNull AdvertisingBanner advertisingBanner,
            @NonNull ReadEmailAdAdapter.AdHostProvider adHostProvider,
            AdLocation.Type type
    ) {
        ReadEmailAdAdapter readEmailAdAdapter = new ReadEmailAdAdapter(activity, advertisingBanner, adHostProvider, type);
        // Putting under an existing type replaces the earlier adapter, and later pause, resume and
        // destroy calls reach only the newest one.
        adapters.put(type, readEmailAdAdapter);
        return readEmailAdAdapter;
    }

    /**
     * Released adapters stay in the map; nothing here removes them.
     */
    public void destroyAds() {
        for (ReadEmailAdAdapter value : adapters.values()) {
            value.release();
        }
    }
}
