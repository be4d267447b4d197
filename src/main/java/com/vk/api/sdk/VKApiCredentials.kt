package com.vk.api.sdk

/**
 * The token and secret that signed API requests carry.
 */
class VKApiCredentials(val accessToken: String, val secret: String?) {
    companion object {
        /** The credentials are read from [tokenProvider] when a request first needs them. */
        fun lazyFrom(tokenProvider: () -> com.vk.api.sdk.auth.VKAccessToken?): Lazy<VKApiCredentials> = lazy {
            val token = tokenProvider()
            VKApiCredentials(token?.accessToken.orEmpty(), token?.secret)
        }
    }
}
