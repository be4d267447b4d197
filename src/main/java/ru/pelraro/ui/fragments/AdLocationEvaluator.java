package ru.pelraro.ui.fragments;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.logic.content.Interstitial;

/**
 * Names the place an interstitial is shown at, for analytics.
 */
public class AdLocationEvaluator {

    /**
     * Returns the location type's name, or null when the interstitial has no location.
     */
    @Nullable
    public String evaluate(Interstitial interstitial) {
        AdLocation location = interstitial.getLocation();
        if (location == null || location.getType() == null) {
            return null;
        }
        return location.getType().toString();
    }
}
