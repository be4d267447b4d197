package ru.pelraro.credentialsexchanger.data.network

/**
 * The answer of binding a mail address to a VK ID: the address, its password and token.
 */
object BindEmailResponseSync {
    class Success(val email: String, val password: String, val token: String) : Response.Success
    class Fail(error: String) : Response.Fail(error)
}
