/*
 * Provides the interactors and helpers that the authentication and VK ID flows need, installed
 * into the ViewModelComponent. No provider is scoped, so Hilt builds a fresh object at every
 * injection point. As a result, two interactors in one view model each get their own
 * MailFeatureProvider, VkAccountProvider and analytics provider. ConfigurationRepository,
 * DataManager and AccountManagerWrapper come as singletons from BaseModule, while the remaining
 * helpers are built here and wired into the interactors.
 */
package ru.pelraro.dependencies

import android.content.Context

import com.my.mail.R

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProviderImpl
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthInteractor
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthInteractorImpl
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.VkSdkProvider
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.VkSdkProviderImpl
import ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.VKIDBindEmailPromoInteractorImpl
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor
import ru.pelraro.ui.fragments.settings.security.vkbind.VkBindInteractor
import ru.pelraro.ui.fragments.settings.security.vkbind.VkBindInteractorImpl
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProviderImpl
import ru.pelraro.util.feature.MailFeatureProvider
import ru.pelraro.util.feature.MailFeatureProviderImpl
import ru.pelraro.util.shared_prefs.SharedPreferencesProvider
import ru.pelraro.util.shared_prefs.SharedPreferencesProviderImpl
import ru.pelraro.util.vk_account.VkAccountProvider
import ru.pelraro.util.vk_account.VkAccountProviderImpl

@Module
@InstallIn(ViewModelComponent::class)
object AuthViewModelModule {

    @Provides
    fun provideInteractorAnalyticsProvider(
        @ApplicationContext context: Context,
    ): InteractorAnalyticsProvider {
        return InteractorAnalyticsProviderImpl(
            context = context,
        )
    }

    @Provides
    fun provideMailFeatureProvider(
        @ApplicationContext context: Context,
        dataManager: DataManager,
    ): MailFeatureProvider {
        // This object is injected into both VkBindInteractorImpl and
        // VKIDBindEmailPromoInteractorImpl, and each of them gets a separate instance.
        return MailFeatureProviderImpl(
            dataManager = dataManager,
            context = context,
        )
    }

    @Provides
    fun provideSharedPreferencesProvider(
        @ApplicationContext context: Context,
    ): SharedPreferencesProvider {
        return SharedPreferencesProviderImpl(
            context = context,
        )
    }

    @Provides
    fun provideVkBindInteractor(
        configRepo: ConfigurationRepository,
        mailFeatureProvider: MailFeatureProvider,
        vkAccountProvider: VkAccountProvider,
        dataManager: DataManager,
        accountManager: AccountManagerWrapper,
        credentialsExchanger: CredentialsExchanger,
        analyticsProvider: InteractorAnalyticsProvider
    ): VkBindInteractor {
        return VkBindInteractorImpl(
            config = configRepo.configuration.vkBindInSettingsConfig,
            mailFeatureProvider = mailFeatureProvider,
            vkAccountProvider = vkAccountProvider,
            dataManager = dataManager,
            accountManager = accountManager,
            credentialsExchanger = credentialsExchanger,
            analyticsProvider = analyticsProvider
        )
    }

    @Provides
    fun provideForceVKIDAuthInteractor(
        configRepo: ConfigurationRepository,
        vkSdkProvider: VkSdkProvider,
        credentialsExchanger: CredentialsExchanger
    ): ForceVKIDAuthInteractor {
        return ForceVKIDAuthInteractorImpl(
            config = configRepo.configuration,
            vkSdkProvider = vkSdkProvider,
            credentialsExchanger = credentialsExchanger
        )
    }

    @Provides
    fun provideVKIDBindEmailPromoInteractor(
        configRepo: ConfigurationRepository,
        vkAccountProvider: VkAccountProvider,
        dataManager: DataManager,
        accountManager: AccountManagerWrapper,
        credentialsExchanger: CredentialsExchanger,
        mailFeatureProvider: MailFeatureProvider,
        sharedPreferencesProvider: SharedPreferencesProvider,
        analyticsProvider: InteractorAnalyticsProvider
    ): VKIDBindEmailPromoInteractor {
        return VKIDBindEmailPromoInteractorImpl(
            config = configRepo.configuration.vkidBindEmailPromoConfig,
            vkAccountProvider = vkAccountProvider,
            dataManager = dataManager,
            accountManager = accountManager,
            credentialsExchanger = credentialsExchanger,
            mailFeatureProvider = mailFeatureProvider,
            sharedPreferencesProvider = sharedPreferencesProvider,
            analyticsProvider = analyticsProvider,
        )
    }

    @Provides
    fun provideVkSdkProvider(
        @ApplicationContext context: Context,
    ): VkSdkProvider {
        // Among the providers in this module, only ForceVKIDAuthInteractor consumes this one.
        return VkSdkProviderImpl(
            context = context,
        )
    }

    @Provides
    fun provideVkAccountProvider(
        @ApplicationContext context: Context,
    ): VkAccountProvider {
        // Both VkBindInteractor and VKIDBindEmailPromoInteractor depend on this type, but each
        // receives its own instance.
        return VkAccountProviderImpl(
            context = context,
        )
    }

    /**
     * Test mode (full request and answer logging, tokens included) is off. Each call builds a
     * separate exchanger.
     */
    @Provides
    fun provideCredentialsExchanger(): CredentialsExchanger {
        // Passed into VkBindInteractor, ForceVKIDAuthInteractor and VKIDBindEmailPromoInteractor,
        // so each of these interactors holds its own exchanger.
        return CredentialsExchanger.Builder()
            .setTestMode(false)
            .build()
    }

    @Provides
    fun provideUrlProvider(
        @ApplicationContext context: Context
    ): UrlProvider {
        val res = context.resources
        // All four values come from string resources, so they can differ per build variant or
        // resource qualifier without any code change.
        return UrlProviderImpl(
            defScheme = res.getString(R.string.credentials_exchanger_def_scheme),
            accountHost = res.getString(R.string.credentials_exchanger_account_mail_host),
            altAjAuthHost = res.getString(R.string.credentials_exchanger_alt_aj_auth_host),
            authHost = res.getString(R.string.credentials_exchanger_auth_host),
        )
    }
}
