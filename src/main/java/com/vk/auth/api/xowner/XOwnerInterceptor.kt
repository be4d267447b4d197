package com.vk.auth.api.xowner

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Marks the calls of [apiMethods] (the last path segment, "method/<name>") with the header
 * "X-Owner: app", so that the server answers them as the app's own requests.
 */
class XOwnerInterceptor(private val apiMethods: Set<String>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val method = request.url.pathSegments.lastOrNull()
        return if (method != null && method in apiMethods) {
            chain.proceed(request.newBuilder().header("X-Owner", "app").build())
        } else {
            chain.proceed(request)
        }
    }
}
