/*
 * Decides whether the VK ID bind promo is offered and makes the bind for the account whose login
 * the data manager holds. Each call rebuilds the account from that login and reads its access
 * token from the account manager, then asks the credentials exchanger with a URL provider that is
 * built once. Both public methods make blocking server calls through the exchanger.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations

import android.accounts.Account
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.Configuration
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProviderImpl
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider
import ru.pelraro.util.feature.MailFeatureProvider
import ru.pelraro.util.shared_prefs.SharedPreferencesProvider
import ru.pelraro.util.vk_account.VkAccountProvider

/**
 * The promo is offered when the configuration enables it (the config is read once, when the
 * interactor is created), a VK user is signed in on the device and the current account is not
 * bound to a VK ID yet.
 */
class VKIDBindEmailPromoInteractorImpl(
    private val config: Configuration.VKIDBindEmailPromoConfig,
    private val vkAccountProvider: VkAccountProvider,
    private val dataManager: DataManager,
    private val accountManager: AccountManagerWrapper,
    private val credentialsExchanger: CredentialsExchanger,
    private val mailFeatureProvider: MailFeatureProvider,
    private val sharedPreferencesProvider: SharedPreferencesProvider,
    private val analyticsProvider: InteractorAnalyticsProvider
) : VKIDBindEmailPromoInteractor {

    /**
     * Built from the application on first use and reused by every later call.
     */
    private val urlProvider by lazy { UrlProviderImpl.from(dataManager.application) }

    /**
     * A null login becomes an empty account name; the account type is fixed.
     */
    private fun account() = Account(dataManager.login.orEmpty(), "com.my.mail")

    /**
     * A missing access token becomes an empty string, which is sent on unchanged.
     */
    private fun accessToken(): String = accountManager.getUserData(account(), "ru.pelraro.oauth2.access").orEmpty()

    /**
     * The checks short-circuit in order, so the server is asked only when the config is enabled
     * and a silent VK token exists; the promo is offered only when the call succeeds with an empty
     * name, and a failure (null from getOrNull) or any other name means no promo.
     */
    override fun isPromoAvailable(): Boolean = config.isEnabled && vkAccountProvider.getSilentToken() != null
            && credentialsExchanger.getBoundVkName(accessToken(), account().name, urlProvider).getOrNull() == ""

    override fun bindEmailToVkidFromPromo(): Result<String> {
        // Without a silent VK token the bind fails at once, with no server call.
        val silentToken = vkAccountProvider.getSilentToken() ?: return Result.failure(IllegalStateException("No VK session"))
        // The account password goes along with both tokens; a missing password becomes an empty
        // string.
        return credentialsExchanger.bindEmailToVkidFromPromo(accessToken(), silentToken,
                accountManager.getPassword(account()).orEmpty(), urlProvider)
    }
}
