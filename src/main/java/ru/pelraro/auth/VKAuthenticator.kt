package ru.pelraro.auth

import com.vk.auth.main.VkClientAuthLib

/**
 * The VK ID session of the app, as the VK auth library keeps it.
 */
class VKAuthenticator {

    /**
     * A signed-in VK account: its user id and access token.
     */
    class VKAccount(val userId: String, val accessToken: String)

    companion object {

        /**
         * The signed-in VK account, or null while no valid VK session exists.
         */
        fun getActiveAccount(): VKAccount? {
            if (!VkClientAuthLib.isLoggedIn()) return null
            val token = VkClientAuthLib.accessToken ?: return null
            return VKAccount(token.userId.toString(), token.accessToken)
        }
    }
}
