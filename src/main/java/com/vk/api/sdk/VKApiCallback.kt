package com.vk.api.sdk

/**
 * Receives the result of an API request run asynchronously.
 */
interface VKApiCallback<T> {
    fun success(result: T)

    fun fail(error: Exception)
}
