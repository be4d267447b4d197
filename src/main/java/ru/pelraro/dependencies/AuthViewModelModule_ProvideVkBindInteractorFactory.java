/*
 * Builds a VkBindInteractor through AuthViewModelModule's provideVkBindInteractor from seven
 * dependencies. It takes the same inputs as the VKIDBindEmailPromoInteractor factory except
 * SharedPreferencesProvider, but in a different order, with MailFeatureProvider second. Providers
 * are stored at construction and all seven are queried on every get(). No instance is kept.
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
import ru.pelraro.ui.fragments.settings.security.vkbind.VkBindInteractor;
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider;
import ru.pelraro.util.feature.MailFeatureProvider;
import ru.pelraro.util.vk_account.VkAccountProvider;

@DaggerGenerated
public final class AuthViewModelModule_ProvideVkBindInteractorFactory implements Factory<VkBindInteractor> {
  /**
   * Fields follow the module method's parameter order, which is also the order in which get()
   * resolves them.
   */
  private final Provider<ConfigurationRepository> configRepoProvider;
  private final Provider<MailFeatureProvider> mailFeatureProviderProvider;
  private final Provider<VkAccountProvider> vkAccountProviderProvider;
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<AccountManagerWrapper> accountManagerProvider;
  private final Provider<CredentialsExchanger> credentialsExchangerProvider;
  private final Provider<InteractorAnalyticsProvider> analyticsProviderProvider;

  /**
   * Only assigns the seven providers; nothing is resolved yet.
   */
  public AuthViewModelModule_ProvideVkBindInteractorFactory(Provider<ConfigurationRepository> configRepoProvider, Provider<MailFeatureProvider> mailFeatureProviderProvider, Provider<VkAccountProvider> vkAccountProviderProvider, Provider<DataManager> dataManagerProvider, Provider<AccountManagerWrapper> accountManagerProvider, Provider<CredentialsExchanger> credentialsExchangerProvider, Provider<InteractorAnalyticsProvider> analyticsProviderProvider) {
    this.configRepoProvider = configRepoProvider;
    this.mailFeatureProviderProvider = mailFeatureProviderProvider;
    this.vkAccountProviderProvider = vkAccountProviderProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.credentialsExchangerProvider = credentialsExchangerProvider;
    this.analyticsProviderProvider = analyticsProviderProvider;
  }

  @Override
  public VkBindInteractor get() {
    // Returns a new interactor per call. Each of the seven providers is asked once, configRepo
    // first, and an exception from any of them stops get() before the module runs.
    return provideVkBindInteractor(configRepoProvider.get(), mailFeatureProviderProvider.get(), vkAccountProviderProvider.get(), dataManagerProvider.get(), accountManagerProvider.get(), credentialsExchangerProvider.get(), analyticsProviderProvider.get());
  }

  /**
   * Same as the constructor, with the providers in the module method's parameter order.
   */
  public static AuthViewModelModule_ProvideVkBindInteractorFactory create(Provider<ConfigurationRepository> configRepoProvider, Provider<MailFeatureProvider> mailFeatureProviderProvider, Provider<VkAccountProvider> vkAccountProviderProvider, Provider<DataManager> dataManagerProvider, Provider<AccountManagerWrapper> accountManagerProvider, Provider<CredentialsExchanger> credentialsExchangerProvider, Provider<InteractorAnalyticsProvider> analyticsProviderProvider) {
    return new AuthViewModelModule_ProvideVkBindInteractorFactory(configRepoProvider, mailFeatureProviderProvider, vkAccountProviderProvider, dataManagerProvider, accountManagerProvider, credentialsExchangerProvider, analyticsProviderProvider);
  }

  public static VkBindInteractor provideVkBindInteractor(ConfigurationRepository configRepo, MailFeatureProvider mailFeatureProvider, VkAccountProvider vkAccountProvider, DataManager dataManager, AccountManagerWrapper accountManager, CredentialsExchanger credentialsExchanger, InteractorAnalyticsProvider analyticsProvider) {
    // Can be used directly with ready instances. A null returned by the module becomes a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(AuthViewModelModule.INSTANCE.provideVkBindInteractor(configRepo, mailFeatureProvider, vkAccountProvider, dataManager, accountManager, credentialsExchanger, analyticsProvider));
  }
}
