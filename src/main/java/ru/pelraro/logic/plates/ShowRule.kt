/*
 * Limits how often a plate appears. The rule built by invoke counts impressions and a closed flag
 * in SharedPreferences, and hides the plate once the count reaches maxImpressions or after a
 * close. Every canShow and recordImpression first calls startPeriodIfOver, which wipes both
 * counters and stamps a new start once periodInDays days have passed. A stored start of 0 on a
 * fresh install therefore opens a period on the first call.
 */
package ru.pelraro.logic.plates

import android.content.Context
import java.util.concurrent.TimeUnit
import ru.pelraro.config.StorageProvider
import ru.pelraro.ui.presentation.EventsAcceptor
import ru.pelraro.utils.TimeProvider

/**
 * Decides whether a plate may be shown now; the plate reports its impressions and closings.
 */
interface ShowRule : EventsAcceptor {

    fun canShow(context: Context): Boolean

    companion object {
        /**
         * The rule of the configuration: at most maxImpressions impressions in each period of
         * periodInDays days; a closed plate stays hidden to the end of the period.
         */
        operator fun invoke(
            storageProvider: StorageProvider,
            timeProvider: TimeProvider,
            maxImpressions: Int,
            periodInDays: Int
        ): ShowRule = ImpressionsRule(storageProvider as StorageProviderImpl, timeProvider, maxImpressions, periodInDays)
    }

    private class ImpressionsRule(
        storageProvider: StorageProviderImpl,
        private val timeProvider: TimeProvider,
        private val maxImpressions: Int,
        periodInDays: Int
    ) : ShowRule {

        /**
         * Rules with equal limits share one file: 3 impressions per 7 days give show_rule_3_7,
         * which the provider stores under its own prefix.
         */
        private val preferences = storageProvider.getPreferences("show_rule_${maxImpressions}_$periodInDays")
        private val period = TimeUnit.DAYS.toMillis(periodInDays.toLong())

        override fun canShow(context: Context): Boolean {
            startPeriodIfOver()
            return !preferences.getBoolean(KEY_CLOSED, false) && preferences.getInt(KEY_IMPRESSIONS, 0) < maxImpressions
        }

        override fun recordImpression(event: EventsAcceptor.Event) {
            startPeriodIfOver()
            when (event) {
                EventsAcceptor.Event.IMPRESSION ->
                    preferences.edit().putInt(KEY_IMPRESSIONS, preferences.getInt(KEY_IMPRESSIONS, 0) + 1).apply()
                EventsAcceptor.Event.CLOSE -> preferences.edit().putBoolean(KEY_CLOSED, true).apply()
            }
        }

        private fun startPeriodIfOver() {
            val now = timeProvider.currentTimeMillis
            // With a 7-day period (604800000 ms), a start 604800000 ms or more ago opens a new
            // period. clear() drops the count and the closed flag before the new start is put.
            if (now - preferences.getLong(KEY_PERIOD_START, 0L) >= period) {
                preferences.edit().clear().putLong(KEY_PERIOD_START, now).apply()
            }
        }

        companion object {
            private const val KEY_IMPRESSIONS = "impressions"
            private const val KEY_CLOSED = "closed"
            private const val KEY_PERIOD_START = "period_start"
        }
    }
}
