/*
 * Declares how callers obtain a PromoSheetProvider for two promo sheets.
 */
package ru.pelraro.ui.promosheet

interface PromoSheetProviderFactory {
    fun createNpcProvider(): PromoSheetProvider
    fun createMetaThreadsProvider(): PromoSheetProvider
}
