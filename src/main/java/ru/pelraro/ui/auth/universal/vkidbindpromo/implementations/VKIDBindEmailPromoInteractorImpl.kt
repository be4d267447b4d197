package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations

import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.Configuration
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider
import ru.pelraro.util.feature.MailFeatureProvider
import ru.pelraro.util.shared_prefs.SharedPreferencesProvider
import ru.pelraro.util.vk_account.VkAccountProvider

/**
 * The promo is offered only when the configuration enables it; the config is read once, when the
 * interactor is created.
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

    override fun isPromoAvailable(): Boolean = config.isEnabled
}
