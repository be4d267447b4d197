package ru.pelraro.credentialsexchanger.core

/**
 * The outcome of binding a mail address to a VK ID.
 */
sealed class BindEmailResult {
    class Success(val email: String, val password: String, val token: String) : BindEmailResult()
    class Fail(val error: String) : BindEmailResult()
}
