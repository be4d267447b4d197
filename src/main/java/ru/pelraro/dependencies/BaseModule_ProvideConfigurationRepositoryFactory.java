/*
 * Provides a ConfigurationRepository from a Context via BaseModule's
 * provideConfigurationRepository. The ForceVKIDAuthInteractor, VkBindInteractor and
 * VKIDBindEmailPromoInteractor factories take it as input. So do the ViewModelModule methods that
 * read its configuration. get() resolves the Context and calls the module on every call.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pelraro.config.ConfigurationRepository;

@DaggerGenerated
public final class BaseModule_ProvideConfigurationRepositoryFactory implements Factory<ConfigurationRepository> {
  private final Provider<Context> contextProvider;

  public BaseModule_ProvideConfigurationRepositoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConfigurationRepository get() {
    return provideConfigurationRepository(contextProvider.get());
  }

  public static BaseModule_ProvideConfigurationRepositoryFactory create(Provider<Context> contextProvider) {
    return new BaseModule_ProvideConfigurationRepositoryFactory(contextProvider);
  }

  public static ConfigurationRepository provideConfigurationRepository(Context context) {
    // Rejects a null from the module with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideConfigurationRepository(context));
  }
}
