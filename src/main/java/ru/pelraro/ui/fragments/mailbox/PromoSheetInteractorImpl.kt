package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.logic.content.DataManager
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.ui.promosheet.PromoSheetProvider
import ru.pelraro.ui.promosheet.PromoSheetProviderFactory

/**
 * Asks the promo sheet providers in turn (the NPC promo first, then the meta threads one); the
 * first one that has a sheet to show wins.
 */
class PromoSheetInteractorImpl(
    private val providerFactory: PromoSheetProviderFactory,
    private val dataManager: DataManager
) : PromoSheetInteractor {

    private val promoSheetEvents = MutableEventFlow<PromoSheet>()
    private var shownProvider: PromoSheetProvider? = null

    override suspend fun requestPromoSheet() {
        val providers = listOf(providerFactory.createNpcProvider(), providerFactory.createMetaThreadsProvider())
        for (provider in providers) {
            val promoSheet = provider.getPromoSheet() ?: continue
            shownProvider = provider
            promoSheetEvents.value = promoSheet
            return
        }
    }

    override fun onPromoSheetShown() {
        shownProvider?.onPromoSheetShown()
    }

    override fun getPromoSheetEvents(): MutableEventFlow<PromoSheet> = promoSheetEvents
}
