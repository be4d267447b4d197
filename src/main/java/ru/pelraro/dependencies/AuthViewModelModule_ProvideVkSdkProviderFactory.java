/*
 * Creates a VkSdkProvider from a Context via AuthViewModelModule's provideVkSdkProvider. Its type
 * matches the VkSdkProvider parameter of the ForceVKIDAuthInteractor factory. Each get() resolves
 * the Context and calls the module again, caching nothing.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.VkSdkProvider;

@DaggerGenerated
public final class AuthViewModelModule_ProvideVkSdkProviderFactory implements Factory<VkSdkProvider> {
  private final Provider<Context> contextProvider;

  public AuthViewModelModule_ProvideVkSdkProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public VkSdkProvider get() {
    return provideVkSdkProvider(contextProvider.get());
  }

  public static AuthViewModelModule_ProvideVkSdkProviderFactory create(Provider<Context> contextProvider) {
    return new AuthViewModelModule_ProvideVkSdkProviderFactory(contextProvider);
  }

  public static VkSdkProvider provideVkSdkProvider(Context context) {
    // A null from the module ends in a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AuthViewModelModule.INSTANCE.provideVkSdkProvider(context));
  }
}
