/*
 * Implements the factory by holding shared dependencies from its constructor and passing each
 * provider only the subset it takes. Every call builds a new provider instance rather than reusing
 * one.
 */
package ru.pelraro.ui.promosheet

import android.content.Context
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.dialogs.metathreadpromo.MetaThreadsPromoSheetProvider
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager

class PromoSheetProviderFactoryImpl(
    private val config: Configuration,
    private val dataManager: DataManager,
    private val accountManagerWrapper: AccountManagerWrapper,
    private val smartSortManager: SmartSortManager,
    private val appContext: Context,
) : PromoSheetProviderFactory {

    /**
     * This provider takes no smartSortManager, and its context comes first in the argument list.
     */
    override fun createNpcProvider(): PromoSheetProvider {
        return NpcPromoSheetProvider(appContext, config, dataManager, accountManagerWrapper)
    }

    override fun createMetaThreadsProvider(): PromoSheetProvider {
        // The argument order differs from the other provider: here the context comes last.
        return MetaThreadsPromoSheetProvider(config, dataManager, smartSortManager, appContext)
    }
}
