package ru.pelraro.error_resolver.interceptor

/**
 * Turns the result of a command into the value the caller wants, or throws.
 */
interface ResultInterceptor<I, O> {

    suspend fun intercept(result: I): O
}
