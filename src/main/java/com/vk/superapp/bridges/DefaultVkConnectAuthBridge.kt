/*
 * Answers the kit's sign-in questions from VkClientAuthLib's current token, read anew at each
 * call.
 */
package com.vk.superapp.bridges

import com.vk.auth.main.VkClientAuthLib
import com.vk.dto.common.id.UserId

/**
 * The signed-in user of VK Connect (VkClientAuthLib).
 */
class DefaultVkConnectAuthBridge : SuperappAuthBridge {
    override fun getAuth(): SuperappAuthBridge.AuthData {
        val token = VkClientAuthLib.accessToken
        // Without a token the result is an empty token, no secret and UserId.DEFAULT.
        return SuperappAuthBridge.AuthData(token?.accessToken.orEmpty(), token?.secret, token?.userId ?: UserId.DEFAULT)
    }

    override fun isLoggedIn(): Boolean = VkClientAuthLib.isLoggedIn()
}
