package ru.pelraro.credentialsexchanger.core

/**
 * Hears whether the mail account is bound to a VK ID, on the HTTP client's thread.
 */
interface CheckBindListener {
    fun onAccountNotLinked()
    fun onAccountLinked(vkToken: String, vkId: String)
    fun onFail(error: String)
}
