package ru.pelraro.error_resolver

/**
 * Handles the access errors of a command (no auth, no pin, folder locked, ...): true when the
 * error was handled and the caller should stop quietly.
 */
interface AccessErrorExceptionHandler {

    suspend fun handleException(exception: Throwable?): Boolean

    suspend fun handle(exception: Throwable): Boolean = handleException(exception)
}
