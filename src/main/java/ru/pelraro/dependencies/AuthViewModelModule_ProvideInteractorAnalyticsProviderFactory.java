/*
 * Builds an InteractorAnalyticsProvider from a Context by calling AuthViewModelModule's
 * provideInteractorAnalyticsProvider. The Context is looked up through its Provider on each get(),
 * not at construction. Nothing is cached, so every get() asks the module again.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider;

@DaggerGenerated
public final class AuthViewModelModule_ProvideInteractorAnalyticsProviderFactory implements Factory<InteractorAnalyticsProvider> {
  private final Provider<Context> contextProvider;

  public AuthViewModelModule_ProvideInteractorAnalyticsProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public InteractorAnalyticsProvider get() {
    return provideInteractorAnalyticsProvider(contextProvider.get());
  }

  public static AuthViewModelModule_ProvideInteractorAnalyticsProviderFactory create(Provider<Context> contextProvider) {
    return new AuthViewModelModule_ProvideInteractorAnalyticsProviderFactory(contextProvider);
  }

  public static InteractorAnalyticsProvider provideInteractorAnalyticsProvider(Context context) {
    // A null from the module becomes a NullPointerException here instead of reaching the injection
    // site.
    return Preconditions.checkNotNullFromProvides(AuthViewModelModule.INSTANCE.provideInteractorAnalyticsProvider(context));
  }
}
