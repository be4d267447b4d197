package com.vk.superapp.api.dto.auth

/**
 * Data for signing in the next time by exchange token. [INVALID] stands for none.
 */
data class VkAuthExchangeLoginData(val exchangeToken: String, val name: String?, val avatar: String?) {
    companion object {
        @JvmField
        val INVALID = VkAuthExchangeLoginData("", null, null)
    }
}
