package ru.pelraro.ui.promosheet

/**
 * Decides whether its promo sheet is due and builds it.
 */
interface PromoSheetProvider {

    /** The sheet to show now, or null when it is not due. */
    suspend fun getPromoSheet(): PromoSheet?

    /** Told that the sheet it gave was shown. */
    fun onPromoSheetShown()
}
