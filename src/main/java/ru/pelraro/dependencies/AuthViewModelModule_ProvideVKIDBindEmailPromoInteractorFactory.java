/*
 * Assembles a VKIDBindEmailPromoInteractor by passing eight dependencies to AuthViewModelModule's
 * provideVKIDBindEmailPromoInteractor. Four of its inputs, VkAccountProvider, MailFeatureProvider,
 * SharedPreferencesProvider and InteractorAnalyticsProvider, are types that sibling
 * AuthViewModelModule factories produce from a Context. DataManager, AccountManagerWrapper and
 * ConfigurationRepository are types that BaseModule factories produce. Providers are stored at
 * construction, and all eight are queried on every get().
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor;
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider;
import ru.pelraro.util.feature.MailFeatureProvider;
import ru.pelraro.util.shared_prefs.SharedPreferencesProvider;
import ru.pelraro.util.vk_account.VkAccountProvider;

@DaggerGenerated
public final class AuthViewModelModule_ProvideVKIDBindEmailPromoInteractorFactory implements Factory<VKIDBindEmailPromoInteractor> {
  /**
   * There is one provider per parameter of the module method, in the same order as the constructor
   * and the parameters. All eight must be supplied, because get() calls every one of them.
   */
  private final Provider<ConfigurationRepository> configRepoProvider;
  private final Provider<VkAccountProvider> vkAccountProviderProvider;
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<AccountManagerWrapper> accountManagerProvider;
  private final Provider<CredentialsExchanger> credentialsExchangerProvider;
  private final Provider<MailFeatureProvider> mailFeatureProviderProvider;
  private final Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider;
  private final Provider<InteractorAnalyticsProvider> analyticsProviderProvider;

  /**
   * Only stores the providers. No dependency is created here, so constructing the factory does not
   * touch any Context-based helper.
   */
  public AuthViewModelModule_ProvideVKIDBindEmailPromoInteractorFactory(Provider<ConfigurationRepository> configRepoProvider, Provider<VkAccountProvider> vkAccountProviderProvider, Provider<DataManager> dataManagerProvider, Provider<AccountManagerWrapper> accountManagerProvider, Provider<CredentialsExchanger> credentialsExchangerProvider, Provider<MailFeatureProvider> mailFeatureProviderProvider, Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider, Provider<InteractorAnalyticsProvider> analyticsProviderProvider) {
    this.configRepoProvider = configRepoProvider;
    this.vkAccountProviderProvider = vkAccountProviderProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.credentialsExchangerProvider = credentialsExchangerProvider;
    this.mailFeatureProviderProvider = mailFeatureProviderProvider;
    this.sharedPreferencesProviderProvider = sharedPreferencesProviderProvider;
    this.analyticsProviderProvider = analyticsProviderProvider;
  }

  @Override
  public VKIDBindEmailPromoInteractor get() {
    // Each call resolves all eight providers in order, configRepo first and analytics last, then
    // asks the module for a new interactor. If a provider throws, later providers are not queried
    // and the module is not called.
    return provideVKIDBindEmailPromoInteractor(configRepoProvider.get(), vkAccountProviderProvider.get(), dataManagerProvider.get(), accountManagerProvider.get(), credentialsExchangerProvider.get(), mailFeatureProviderProvider.get(), sharedPreferencesProviderProvider.get(), analyticsProviderProvider.get());
  }

  /**
   * Same as calling the constructor with the same eight providers in the same order.
   */
  public static AuthViewModelModule_ProvideVKIDBindEmailPromoInteractorFactory create(Provider<ConfigurationRepository> configRepoProvider, Provider<VkAccountProvider> vkAccountProviderProvider, Provider<DataManager> dataManagerProvider, Provider<AccountManagerWrapper> accountManagerProvider, Provider<CredentialsExchanger> credentialsExchangerProvider, Provider<MailFeatureProvider> mailFeatureProviderProvider, Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider, Provider<InteractorAnalyticsProvider> analyticsProviderProvider) {
    return new AuthViewModelModule_ProvideVKIDBindEmailPromoInteractorFactory(configRepoProvider, vkAccountProviderProvider, dataManagerProvider, accountManagerProvider, credentialsExchangerProvider, mailFeatureProviderProvider, sharedPreferencesProviderProvider, analyticsProviderProvider);
  }

  public static VKIDBindEmailPromoInteractor provideVKIDBindEmailPromoInteractor(ConfigurationRepository configRepo, VkAccountProvider vkAccountProvider, DataManager dataManager, AccountManagerWrapper accountManager, CredentialsExchanger credentialsExchanger, MailFeatureProvider mailFeatureProvider, SharedPreferencesProvider sharedPreferencesProvider, InteractorAnalyticsProvider analyticsProvider) {
    // Static, so the interactor can be built from ready instances without any providers. A null
    // from the module ends in a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AuthViewModelModule.INSTANCE.provideVKIDBindEmailPromoInteractor(configRepo, vkAccountProvider, dataManager, accountManager, credentialsExchanger, mailFeatureProvider, sharedPreferencesProvider, analyticsProvider));
  }
}
