package com.vk.superapp.api.interceptor

import com.vk.api.sdk.VKHost
import com.vk.superapp.api.host.ActualVkHostProvider
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends a request meant for the default VK host to the actual host, when another one is set.
 */
class ActualVkHostFallbackInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val actual = ActualVkHostProvider.host
        if (actual.isBlank() || request.url.host != VKHost.DEFAULT_HOST || actual == VKHost.DEFAULT_HOST) {
            return chain.proceed(request)
        }
        return chain.proceed(request.newBuilder().url(request.url.newBuilder().host(actual).build()).build())
    }
}
