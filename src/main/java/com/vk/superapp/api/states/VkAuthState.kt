package com.vk.superapp.api.states

/**
 * The grant a sign-in is made with: the request parameters that prove the user.
 */
class VkAuthState private constructor(val params: Map<String, String>) {
    companion object {
        fun byLogin(login: String, password: String): VkAuthState =
            VkAuthState(mapOf("grant_type" to "password", "username" to login, "password" to password))
    }
}
