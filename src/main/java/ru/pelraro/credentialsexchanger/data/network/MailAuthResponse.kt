package ru.pelraro.credentialsexchanger.data.network

/**
 * The answer of the mail sign-in with a VK ID session: the mail account and its token.
 */
sealed interface MailAuthResponse {
    class Success(val email: String, val token: String) : MailAuthResponse, Response.Success
    class Fail(val error: String) : MailAuthResponse
}
