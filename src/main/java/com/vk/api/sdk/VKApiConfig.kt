package com.vk.api.sdk

import android.content.Context
import com.vk.api.external.anonymous.AnonymousTokenProvider
import com.vk.api.sdk.utils.log.Logger

/**
 * Settings of the API client: app, API version, language, endpoint and storage of the token.
 */
class VKApiConfig(
    val context: Context,
    val appId: Int,
    val validationHandler: VKApiValidationHandler?,
    val apiLogger: Logger,
    val defaultDeviceId: Lazy<String>,
    val keyValueStorage: VKKeyValueStorage,
    val version: String = DEFAULT_API_VERSION,
    val getLang: () -> String = { DEFAULT_LANGUAGE },
    /** The endpoint requests go to; a blank one means https://[VKHost.host]/method. */
    val getApiEndpoint: () -> String = { "" },
    val anonymousTokenProvider: Lazy<AnonymousTokenProvider>? = null,
    val okHttpProvider: Lazy<VKOkHttpProvider> = lazy { VKOkHttpProvider.DefaultProvider() },
) {
    /** The base URL of the API methods: the configured endpoint, or the host of [VKHost]. */
    val endpoint: String
        get() = getApiEndpoint().takeIf { it.isNotBlank() } ?: "https://${VKHost.host}/method"

    companion object {
        const val DEFAULT_API_VERSION = "5.131"
        const val DEFAULT_LANGUAGE = "en"
        const val DEFAULT_API_DOMAIN = "api.vk.com"
        const val DEFAULT_STATIC_DOMAIN = "vk.com"
    }
}
