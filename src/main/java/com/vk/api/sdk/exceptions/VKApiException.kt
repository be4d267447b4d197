package com.vk.api.sdk.exceptions

/**
 * An API request failed: the server answered with an error or an unreadable response.
 */
open class VKApiException(detailMessage: String? = null, cause: Throwable? = null) : Exception(detailMessage, cause)

/**
 * The server answered with an error object; [code] is its error_code.
 */
class VKApiExecutionException(val code: Int, val apiMethod: String, detailMessage: String?) :
    VKApiException("$apiMethod: $code $detailMessage")
