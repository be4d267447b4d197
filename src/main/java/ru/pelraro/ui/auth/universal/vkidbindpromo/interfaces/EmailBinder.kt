package ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces

/**
 * Binds the mail address to VK ID from the promo sheet that is attached to it.
 */
interface EmailBinder {

    fun attach(promo: VKIDBindPromo)

    fun detach()

    /**
     * The promo sheet was hidden (by the user when true).
     */
    fun onPromoHidden(byUser: Boolean)

    /**
     * The promo's button: the mail address is bound to the VK ID signed in on the device; the
     * attached promo is told the result.
     */
    fun bindEmailToVkidFromPromo()
}
