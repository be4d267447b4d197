package com.vk.api.sdk.utils

/**
 * Gives the User-Agent header of API requests.
 */
interface UserAgentProvider {
    val userAgent: String
}
