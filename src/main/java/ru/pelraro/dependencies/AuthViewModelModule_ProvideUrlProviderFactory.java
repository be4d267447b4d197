/*
 * Produces a UrlProvider from a Context via AuthViewModelModule's provideUrlProvider. The class
 * keeps only the Context provider, and each get() resolves the Context and calls the module again.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider;

@DaggerGenerated
public final class AuthViewModelModule_ProvideUrlProviderFactory implements Factory<UrlProvider> {
  private final Provider<Context> contextProvider;

  public AuthViewModelModule_ProvideUrlProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UrlProvider get() {
    return provideUrlProvider(contextProvider.get());
  }

  public static AuthViewModelModule_ProvideUrlProviderFactory create(Provider<Context> contextProvider) {
    return new AuthViewModelModule_ProvideUrlProviderFactory(contextProvider);
  }

  public static UrlProvider provideUrlProvider(Context context) {
    // checkNotNullFromProvides rejects a null from the module with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AuthViewModelModule.INSTANCE.provideUrlProvider(context));
  }
}
