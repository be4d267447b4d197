package ru.pelraro.logic.processors.auth

/**
 * Deals with a refused authorization; true when the account is authorized again and the request
 * may be repeated.
 */
interface NoAuthHandler {
    suspend fun handle(result: AuthApiResult<*>): Boolean
}
