package com.vk.api.sdk

/**
 * The API host the SDK sends requests to.
 */
object VKHost {
    const val DEFAULT_HOST = VKApiConfig.DEFAULT_API_DOMAIN

    @Volatile
    var host: String = DEFAULT_HOST

    /** True while requests go to the default VK host. */
    fun isDefault(): Boolean = host == DEFAULT_HOST
}
