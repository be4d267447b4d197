package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

public interface AdsLinkTracker {
    /**
     * Every setter accepts null and returns a tracker for chaining.
     */
    AdsLinkTracker withClickUrl(@Nullable String urls);
    AdsLinkTracker withImpressionUrl(@Nullable String urls);
    AdsLinkTracker withStatUrl(@Nullable String urls);
}
