package ru.pelraro.ui.auth

import ru.pelraro.auth.LoginSuggestFragment
import ru.pelraro.config.Configuration

/**
 * The settings of the login suggestions (saved accounts, Smart Lock) from the configuration.
 */
class LoginSuggestSettingsImpl(private val configuration: Configuration) : LoginSuggestFragment.LoginSuggestSettings {

    override fun isSmartLockEnabled(): Boolean = configuration.isSmartLockEnabled
}
