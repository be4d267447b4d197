package ru.pelraro.credentialsexchanger.core

/**
 * Hears how a sign-in with VK ID ended.
 */
fun interface VkAuthListener {
    fun onResult(result: VkAuthResult)
}
