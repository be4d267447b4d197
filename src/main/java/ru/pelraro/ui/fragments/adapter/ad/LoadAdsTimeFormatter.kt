package ru.pelraro.ui.fragments.adapter.ad

import java.util.Locale

/**
 * Writes the load time of an ad for analytics, in seconds with two decimals: 350 ms gives
 * "0.35". A negative time (no response yet) gives "-1".
 */
class LoadAdsTimeFormatter {

    fun format(durationMillis: Long): String =
        if (durationMillis < 0) "-1" else String.format(Locale.US, "%.2f", durationMillis / 1000.0)
}
