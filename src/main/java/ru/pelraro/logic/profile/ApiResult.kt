package ru.pelraro.logic.profile

/**
 * A request's value, or an error: a connection error, or (isUnknown) anything else.
 */
sealed class ApiResult<out T> {
    class Success<T>(val value: T) : ApiResult<T>()
    class Error(val isUnknown: Boolean) : ApiResult<Nothing>()
}
