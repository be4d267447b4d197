/*
 * Supplies a ForceVKIDAuthInteractor by taking a ConfigurationRepository, a VkSdkProvider and a
 * CredentialsExchanger from their providers and passing them to AuthViewModelModule's
 * provideForceVKIDAuthInteractor. The constructor and create() only store the three providers, so
 * nothing is resolved until get() runs. Each get() resolves all three again and asks the module
 * for a fresh result, because nothing is cached here.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger;
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthInteractor;
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.VkSdkProvider;

@DaggerGenerated
public final class AuthViewModelModule_ProvideForceVKIDAuthInteractorFactory implements Factory<ForceVKIDAuthInteractor> {
  private final Provider<ConfigurationRepository> configRepoProvider;
  private final Provider<VkSdkProvider> vkSdkProviderProvider;
  private final Provider<CredentialsExchanger> credentialsExchangerProvider;

  public AuthViewModelModule_ProvideForceVKIDAuthInteractorFactory(Provider<ConfigurationRepository> configRepoProvider, Provider<VkSdkProvider> vkSdkProviderProvider, Provider<CredentialsExchanger> credentialsExchangerProvider) {
    this.configRepoProvider = configRepoProvider;
    this.vkSdkProviderProvider = vkSdkProviderProvider;
    this.credentialsExchangerProvider = credentialsExchangerProvider;
  }

  @Override
  public ForceVKIDAuthInteractor get() {
    // The providers are queried in the module method's parameter order. If any of them throws,
    // get() fails before the module is called.
    return provideForceVKIDAuthInteractor(configRepoProvider.get(), vkSdkProviderProvider.get(), credentialsExchangerProvider.get());
  }

  public static AuthViewModelModule_ProvideForceVKIDAuthInteractorFactory create(Provider<ConfigurationRepository> configRepoProvider, Provider<VkSdkProvider> vkSdkProviderProvider, Provider<CredentialsExchanger> credentialsExchangerProvider) {
    return new AuthViewModelModule_ProvideForceVKIDAuthInteractorFactory(configRepoProvider, vkSdkProviderProvider, credentialsExchangerProvider);
  }

  public static ForceVKIDAuthInteractor provideForceVKIDAuthInteractor(ConfigurationRepository configRepo, VkSdkProvider vkSdkProvider, CredentialsExchanger credentialsExchanger) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException, so
    // callers never receive null.
    return Preconditions.checkNotNullFromProvides(AuthViewModelModule.INSTANCE.provideForceVKIDAuthInteractor(configRepo, vkSdkProvider, credentialsExchanger));
  }
}
