package ru.pelraro.logic.processors.auth

import ru.pelraro.logic.profile.AccountAuthInfo
import ru.pelraro.network.NoAuthInfo

/**
 * The answer of a request that needs the account's authorization: the value, or why the server
 * refused it.
 */
sealed class AuthApiResult<out T> {
    class Success<T>(val value: T) : AuthApiResult<T>()
    class NoAuth<T>(val value: NoAuthInfo) : AuthApiResult<T>()
    class BadSession<T>(val value: NoAuthInfo) : AuthApiResult<T>()
    class TwoStepRequired<T>(val value: NoAuthInfo) : AuthApiResult<T>()
    class BindRequired<T>(val value: NoAuthInfo) : AuthApiResult<T>()
    class NoAuthMultiple<T>(val value: List<AccountAuthInfo>) : AuthApiResult<T>()
}
