package ru.pelraro.logic.navigation.restoreauth

import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.EmailServiceResources

/**
 * What a session restore needs of the last sign-in: the login, its mail service, the account
 * type and whether the mail app was installed then.
 */
data class LoginParams(
    val login: String,
    val mailService: EmailServiceResources.MailServiceResources,
    val type: Authenticator.Type,
    val isMailAppInstalled: Boolean
)
