package ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces

/**
 * Whether the promo that binds the mail address to VK ID is offered.
 */
interface VKIDBindEmailPromoInteractor {

    fun isPromoAvailable(): Boolean
}
