package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.ui.promosheet.PromoSheet

/**
 * Finds the promo sheet the mail list should show, if any, and notes that it was shown.
 */
interface PromoSheetInteractor {

    /**
     * Looks for a promo sheet; one that should be shown arrives in getPromoSheetEvents.
     */
    suspend fun requestPromoSheet()

    fun onPromoSheetShown()

    fun getPromoSheetEvents(): MutableEventFlow<PromoSheet>
}
