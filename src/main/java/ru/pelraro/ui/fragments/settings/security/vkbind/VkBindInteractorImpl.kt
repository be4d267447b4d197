package ru.pelraro.ui.fragments.settings.security.vkbind

import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.Configuration.VkBindInSettingsConfig
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.logic.content.DataManager
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider
import ru.pelraro.util.feature.MailFeatureProvider
import ru.pelraro.util.vk_account.VkAccountProvider

/**
 * The block is offered only when the configuration enables it; the config is read once, when the
 * interactor is created.
 */
class VkBindInteractorImpl(
    private val config: VkBindInSettingsConfig,
    private val mailFeatureProvider: MailFeatureProvider,
    private val vkAccountProvider: VkAccountProvider,
    private val dataManager: DataManager,
    private val accountManager: AccountManagerWrapper,
    private val credentialsExchanger: CredentialsExchanger,
    private val analyticsProvider: InteractorAnalyticsProvider
) : VkBindInteractor {

    override fun isBindAvailable(): Boolean = config.isEnabled
}
