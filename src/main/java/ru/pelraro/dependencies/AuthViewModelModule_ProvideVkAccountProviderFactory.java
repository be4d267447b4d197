/*
 * Creates a VkAccountProvider from a Context through AuthViewModelModule's
 * provideVkAccountProvider. The VKIDBindEmailPromoInteractor and VkBindInteractor factories both
 * take this type as input. Every get() resolves the Context again and calls the module again.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pelraro.util.vk_account.VkAccountProvider;

@DaggerGenerated
public final class AuthViewModelModule_ProvideVkAccountProviderFactory implements Factory<VkAccountProvider> {
  private final Provider<Context> contextProvider;

  public AuthViewModelModule_ProvideVkAccountProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public VkAccountProvider get() {
    return provideVkAccountProvider(contextProvider.get());
  }

  public static AuthViewModelModule_ProvideVkAccountProviderFactory create(Provider<Context> contextProvider) {
    return new AuthViewModelModule_ProvideVkAccountProviderFactory(contextProvider);
  }

  public static VkAccountProvider provideVkAccountProvider(Context context) {
    // A null from the module is reported as a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AuthViewModelModule.INSTANCE.provideVkAccountProvider(context));
  }
}
