/*
 * Provides an AccountManagerWrapper built from a Context by BaseModule's provideAccountManager.
 * The factory stores the Context provider, resolves it on each get() and calls the module each
 * time. The VkBindInteractor and VKIDBindEmailPromoInteractor factories take this type as input.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pelraro.auth.AccountManagerWrapper;

@DaggerGenerated
public final class BaseModule_ProvideAccountManagerFactory implements Factory<AccountManagerWrapper> {
  private final Provider<Context> contextProvider;

  public BaseModule_ProvideAccountManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AccountManagerWrapper get() {
    return provideAccountManager(contextProvider.get());
  }

  public static BaseModule_ProvideAccountManagerFactory create(Provider<Context> contextProvider) {
    return new BaseModule_ProvideAccountManagerFactory(contextProvider);
  }

  public static AccountManagerWrapper provideAccountManager(Context context) {
    // A null from the module becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideAccountManager(context));
  }
}
