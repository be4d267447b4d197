package ru.pelraro.ui.auth.universal.forceauthorizationbyvkid

import ru.pelraro.config.Configuration
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger

/**
 * Decides on the forced VK ID sign-in from the configuration, with the VK ID SDK and the
 * credentials exchanger that binds the mail account.
 */
class ForceVKIDAuthInteractorImpl(
    private val config: Configuration,
    private val vkSdkProvider: VkSdkProvider,
    private val credentialsExchanger: CredentialsExchanger
) : ForceVKIDAuthInteractor
