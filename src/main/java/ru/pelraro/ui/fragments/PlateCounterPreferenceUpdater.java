/*
 * Loads and saves per-entity counters for a plate in the default shared preferences. Keys are
 * prefixed with entityName, so promo gives promo_times_shown, promo_plate_closed and
 * promo_plate_app_version. Values are read once in the constructor and held in memory, and changes
 * reach storage only through savePreferences, which writes all three.
 */
package ru.pelraro.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PlateCounterPreferenceUpdater {

    private final String timesShownKey;
    private final String plateClosedKey;
    private final String appVersionKey;
    private SharedPreferences preferences;
    private int timesShown;
    private boolean plateClosed;
    private int lastAppVersion;

    public PlateCounterPreferenceUpdater(Context context, String entityName) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        timesShownKey = entityName + "_times_shown";
        plateClosedKey = entityName + "_plate_closed";
        appVersionKey = entityName + "_plate_app_version";

        // Defaults apply when a key was never saved: this fixed version, zero shows and not
        // closed.
        lastAppVersion = preferences.getInt(appVersionKey, 37412);
        timesShown = preferences.getInt(timesShownKey, 0);
        plateClosed = preferences.getBoolean(plateClosedKey, false);
    }

    public void resetPlateClosed() {
        plateClosed = false;
        savePreferences();
    }

    /**
     * Changes only the in-memory value; savePreferences must be called to store it.
     */
    void setTimesShown(int timesShown) {
        this.timesShown = timesShown;
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background.
     * lastAppVersion is written back as it was loaded, since nothing here changes it.
     */
    public void savePreferences() {
        preferences.edit()
                .putInt(timesShownKey, timesShown)
                .putBoolean(plateClosedKey, plateClosed)
                .putInt(appVersionKey, lastAppVersion)
                .apply();
    }
}
