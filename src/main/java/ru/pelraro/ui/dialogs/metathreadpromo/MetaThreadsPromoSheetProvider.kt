package ru.pelraro.ui.dialogs.metathreadpromo

import android.content.Context
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.ui.promosheet.PromoSheetProvider

/**
 * The promo of the meta threads (letters sorted into newsletters, social, shops...): due while the
 * configuration enables it, the smart sort is off, the app was asked for it startCounter times,
 * and this version of the promo was not shown yet.
 */
class MetaThreadsPromoSheetProvider(
    private val config: Configuration,
    private val dataManager: DataManager,
    private val smartSortManager: SmartSortManager,
    private val context: Context
) : PromoSheetProvider {

    private val prefs get() = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override suspend fun getPromoSheet(): PromoSheet? {
        val promoConfig = config.metaThreadsPromoConfig
        if (!promoConfig.isEnabled || smartSortManager.isSmartSortEnabled()) {
            return null
        }
        if (prefs.getInt(KEY_SHOWN_VERSION, NOT_SHOWN) >= promoConfig.version) {
            return null
        }
        val counter = prefs.getInt(KEY_COUNTER, 0) + 1
        prefs.edit().putInt(KEY_COUNTER, counter).apply()
        return if (counter >= promoConfig.startCounter) MetaThreadsPromoSheet() else null
    }

    override fun onPromoSheetShown() {
        prefs.edit().putInt(KEY_SHOWN_VERSION, config.metaThreadsPromoConfig.version).apply()
    }

    private companion object {
        const val PREFS_NAME = "meta_threads_promo"
        const val KEY_COUNTER = "counter"
        const val KEY_SHOWN_VERSION = "shown_version"
        const val NOT_SHOWN = -1
    }
}
