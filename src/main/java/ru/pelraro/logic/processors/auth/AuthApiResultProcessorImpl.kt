package ru.pelraro.logic.processors.auth

import ru.pelraro.serverapi.Analytics
import ru.pelraro.serverapi.CommandAuthManager

/**
 * Passes a successful answer on and hands a refused one to the no-auth handler (when
 * handleNoAuth); the outcome says whether the request may be repeated.
 */
class AuthApiResultProcessorImpl(
    private val authManager: CommandAuthManager,
    private val analytics: Analytics,
    private val handleNoAuth: Boolean,
    private val noAuthHandler: NoAuthHandler
) {

    suspend fun <T> process(result: AuthApiResult<T>): Outcome<T> = when (result) {
        is AuthApiResult.Success -> Outcome.Value(result.value)
        else -> if (handleNoAuth && noAuthHandler.handle(result)) Outcome.Retry() else Outcome.Refused()
    }

    sealed class Outcome<T> {
        class Value<T>(val value: T) : Outcome<T>()
        class Retry<T> : Outcome<T>()
        class Refused<T> : Outcome<T>()
    }
}
