package ru.pelraro.error_resolver

/**
 * Handles a network error of a command: true when it was handled (the user was told) and the
 * caller should stop quietly.
 */
interface AccessNetworkErrorHandler {

    suspend fun handleNetworkError(exception: Throwable?): Boolean
}
