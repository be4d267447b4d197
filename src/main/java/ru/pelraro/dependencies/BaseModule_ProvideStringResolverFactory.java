/*
 * Provides a StringResolver from a Context through BaseModule's provideStringResolver. Only the
 * Context provider is stored. It is queried when get() runs, and every call reaches the module
 * again.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pelraro.util.StringResolver;

@DaggerGenerated
public final class BaseModule_ProvideStringResolverFactory implements Factory<StringResolver> {
  private final Provider<Context> contextProvider;

  public BaseModule_ProvideStringResolverFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public StringResolver get() {
    return provideStringResolver(contextProvider.get());
  }

  public static BaseModule_ProvideStringResolverFactory create(Provider<Context> contextProvider) {
    return new BaseModule_ProvideStringResolverFactory(contextProvider);
  }

  public static StringResolver provideStringResolver(Context context) {
    // A null from the module is reported as a NullPointerException.
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideStringResolver(context));
  }
}
