package ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces

/**
 * Whether the promo that binds the mail address to VK ID is offered, and the bind it makes. Both
 * block until the server answers.
 */
interface VKIDBindEmailPromoInteractor {

    fun isPromoAvailable(): Boolean

    /**
     * Binds the current mail account, confirmed by its password, to the VK ID signed in on the
     * device.
     */
    fun bindEmailToVkidFromPromo(): Result<String>
}
