package ru.pelraro.mailbox.cmd

/**
 * The outcome of a command that can fail in an expected way: a value or an error.
 */
sealed class Result<V, E> {

    data class Success<V, E>(val value: V) : Result<V, E>()

    data class Failure<V, E>(val error: E) : Result<V, E>()

}
