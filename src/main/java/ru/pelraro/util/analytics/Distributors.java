package ru.pelraro.util.analytics;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * The channel the application was distributed through and what it sets for the ad networks. This
 * build is the plain store build: no forced placement and no placement of its own.
 */
public final class Distributors {

    private static final Distributor DEFAULT = new Distributor();

    private Distributors() {
    }

    public static Distributor getDistributor(Context context) {
        return DEFAULT;
    }

    /**
     * A Facebook placement that overrides every other source; null when there is none.
     */
    @Nullable
    public static String getForcedFacebookPlacementId() {
        return null;
    }

    public static class Distributor {

        /**
         * Empty when the distribution channel has no Facebook placement of its own.
         */
        public String getFacebookPlacementId(Context context) {
            return "";
        }
    }
}
