package ru.pelraro.credentialsexchanger.data.network

/**
 * Hears the answer of an enqueued request, on the HTTP client's thread.
 */
fun interface ResponseCallback {
    fun onResponse(response: Response)
}
