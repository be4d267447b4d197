/*
 * Builds a MailFeatureProvider from a Context and a DataManager through AuthViewModelModule's
 * provideMailFeatureProvider. Both providers are stored as given and queried only when get() runs,
 * once per call. Each call therefore receives whatever instances those providers return at that
 * moment.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.util.feature.MailFeatureProvider;

@DaggerGenerated
public final class AuthViewModelModule_ProvideMailFeatureProviderFactory implements Factory<MailFeatureProvider> {
  private final Provider<Context> contextProvider;
  private final Provider<DataManager> dataManagerProvider;

  public AuthViewModelModule_ProvideMailFeatureProviderFactory(Provider<Context> contextProvider, Provider<DataManager> dataManagerProvider) {
    this.contextProvider = contextProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public MailFeatureProvider get() {
    // Context is resolved before DataManager, matching the module method's parameter order.
    return provideMailFeatureProvider(contextProvider.get(), dataManagerProvider.get());
  }

  public static AuthViewModelModule_ProvideMailFeatureProviderFactory create(Provider<Context> contextProvider, Provider<DataManager> dataManagerProvider) {
    return new AuthViewModelModule_ProvideMailFeatureProviderFactory(contextProvider, dataManagerProvider);
  }

  public static MailFeatureProvider provideMailFeatureProvider(Context context, DataManager dataManager) {
    // Throws NullPointerException if the module yields null.
    return Preconditions.checkNotNullFromProvides(AuthViewModelModule.INSTANCE.provideMailFeatureProvider(context, dataManager));
  }
}
