package ru.pelraro.ui.fragments.settings.security.vkbind

import android.accounts.Account
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.Configuration.VkBindInSettingsConfig
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.data.network.BindCurrentAccountResponse
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProviderImpl
import ru.pelraro.logic.content.DataManager
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider
import ru.pelraro.util.feature.MailFeatureProvider
import ru.pelraro.util.vk_account.VkAccountProvider

/**
 * The block is offered only when the configuration enables it; the config is read once, when the
 * interactor is created. The current account is the one of the data manager's context, its
 * session the access token the account manager holds; the VK side is the silent token of the
 * VK user on the device.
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

    private val urlProvider by lazy { UrlProviderImpl.from(dataManager.application) }

    override fun isBindAvailable(): Boolean = config.isEnabled

    private fun login(): String = dataManager.login.orEmpty()

    private fun accessToken(): String =
        accountManager.getUserData(Account(login(), "com.my.mail"), "ru.pelraro.oauth2.access").orEmpty()

    override fun loadBoundName(): Result<String> = credentialsExchanger.getBoundVkName(accessToken(), login(), urlProvider)

    override fun hasVkSession(): Boolean = vkAccountProvider.getSilentToken() != null

    override fun bind(): Result<String> {
        val silentToken = vkAccountProvider.getSilentToken() ?: return Result.failure(IllegalStateException("No VK session"))
        return when (val answer = credentialsExchanger.bindCurrentAccount(accessToken(), silentToken, urlProvider)) {
            is BindCurrentAccountResponse.Success -> loadBoundName()
            is BindCurrentAccountResponse.Fail -> Result.failure(IllegalStateException(answer.error))
        }
    }
}
