package ru.pelraro.logic.profile

/**
 * Whether a request reached the server: its data, or a timeout.
 */
sealed class ConnectionResult<out T> {
    class Success<T>(val data: T) : ConnectionResult<T>()
    class Timeout<T> : ConnectionResult<T>()
}
