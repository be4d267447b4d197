package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

public interface AdsLinkTracker {
    /**
     * Every setter accepts null and returns a tracker for chaining.
     */
    AdsLinkTracker withClickUrl(@Nullable String urls);
    AdsLinkTracker withImpressionUrl(@Nullable String urls);
    AdsLinkTracker withStatUrl(@Nullable String urls);

    /**
     * Opens the link; the Play Market page of the package is the fallback.
     */
    default AdsLinkTracker open(@Nullable String fallbackPackage) {
        return withClickUrl(fallbackPackage);
    }
}
