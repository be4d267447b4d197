/*
 * Supplies SmartSortManager to the Dagger graph. Each get() resolves a Context and a
 * ConfigurationRepository from their providers and passes both to
 * AppModule.INSTANCE.provideSmartSortManager. The factory stores nothing, so the module method
 * runs on every call.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager;

@DaggerGenerated
public final class AppModule_ProvideSmartSortManagerFactory implements Factory<SmartSortManager> {
  /**
   * Providers rather than values, so both dependencies are looked up at each get() and not when
   * the factory is created.
   */
  private final Provider<Context> contextProvider;
  private final Provider<ConfigurationRepository> configRepoProvider;

  public AppModule_ProvideSmartSortManagerFactory(Provider<Context> contextProvider, Provider<ConfigurationRepository> configRepoProvider) {
    this.contextProvider = contextProvider;
    this.configRepoProvider = configRepoProvider;
  }

  @Override
  public SmartSortManager get() {
    return provideSmartSortManager(contextProvider.get(), configRepoProvider.get());
  }

  public static AppModule_ProvideSmartSortManagerFactory create(Provider<Context> contextProvider, Provider<ConfigurationRepository> configRepoProvider) {
    return new AppModule_ProvideSmartSortManagerFactory(contextProvider, configRepoProvider);
  }

  /**
   * Callable without a factory instance; a null result from the module raises a
   * NullPointerException.
   */
  public static SmartSortManager provideSmartSortManager(Context context, ConfigurationRepository configRepo) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSmartSortManager(context, configRepo));
  }
}
