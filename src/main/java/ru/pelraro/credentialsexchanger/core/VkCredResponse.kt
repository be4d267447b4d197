package ru.pelraro.credentialsexchanger.core

/**
 * The VK ID session bound to the mail account: its user id and access token, or why there is none.
 */
sealed class VkCredResponse {
    class Success(val userId: String, val accessToken: String) : VkCredResponse()
    class Fail(val error: String) : VkCredResponse()
}
