/*
 * Four outcomes of a VK auth flow: a login with the mail account and silent token, a login or
 * signup redirect with a bind token, or fragment teardown.
 */
package ru.pelraro.credentialsexchanger.core

import ru.pelraro.credentialsexchanger.data.entity.Account

sealed class VkAuthResult {
    class LoginResult (
        val mailAccount: Account,
        val silentToken: String
    ) : VkAuthResult()

    class GoToLogin(
        val bindToken: String
    ) : VkAuthResult()

    class GoToSignup(
        val bindToken: String
    ) : VkAuthResult()

    object OnDestroyFragment : VkAuthResult()
}
