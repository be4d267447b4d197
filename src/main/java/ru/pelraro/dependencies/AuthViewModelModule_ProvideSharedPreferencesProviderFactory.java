/*
 * Produces a SharedPreferencesProvider from a Context by delegating to AuthViewModelModule's
 * provideSharedPreferencesProvider. get() pulls the Context from the stored provider and calls the
 * static method. Code that already holds a Context can call that static method directly. No result
 * is kept between calls.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pelraro.util.shared_prefs.SharedPreferencesProvider;

@DaggerGenerated
public final class AuthViewModelModule_ProvideSharedPreferencesProviderFactory implements Factory<SharedPreferencesProvider> {
  private final Provider<Context> contextProvider;

  public AuthViewModelModule_ProvideSharedPreferencesProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferencesProvider get() {
    return provideSharedPreferencesProvider(contextProvider.get());
  }

  public static AuthViewModelModule_ProvideSharedPreferencesProviderFactory create(Provider<Context> contextProvider) {
    return new AuthViewModelModule_ProvideSharedPreferencesProviderFactory(contextProvider);
  }

  public static SharedPreferencesProvider provideSharedPreferencesProvider(Context context) {
    // A null from the module surfaces as a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AuthViewModelModule.INSTANCE.provideSharedPreferencesProvider(context));
  }
}
