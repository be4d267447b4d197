package ru.pelraro.util.vk_account

/**
 * Gives the view model interactors the VK account bound to the mail account.
 */
interface VkAccountProvider {

    /**
     * The exchange token of the VK user signed in on this device (the silent token the credentials
     * exchange takes), null when none is.
     */
    fun getSilentToken(): String?
}
