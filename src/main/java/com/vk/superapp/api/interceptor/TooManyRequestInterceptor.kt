package com.vk.superapp.api.interceptor

import com.vk.api.sdk.utils.tmr.TooManyRequestBackoffGlobal
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Retries a request answered with HTTP 429 up to [attempts] times, waiting [waitFor] ms more each
 * time; the wait is shared through [backoffController] so other requests of the path hold too.
 */
class TooManyRequestInterceptor(
    private val attempts: Int,
    private val waitFor: Long,
    private val backoffController: TooManyRequestBackoffGlobal,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val key = request.url.encodedPath
        var attempt = 0
        while (true) {
            if (backoffController.shouldWait(key)) Thread.sleep(waitFor)
            val response = chain.proceed(request)
            if (response.code != 429 || ++attempt >= attempts) {
                if (response.code != 429) backoffController.reset(key)
                return response
            }
            response.close()
            backoffController.waitFor(key, waitFor * attempt)
        }
    }
}
