/*
 * Supplies ErrorReporter to the Dagger graph. On each get() it takes a Context from its provider
 * and calls AppModule.INSTANCE.provideErrorReporter, caching nothing.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pelraro.uikit.reporter.ErrorReporter;

@DaggerGenerated
public final class AppModule_ProvideErrorReporterFactory implements Factory<ErrorReporter> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideErrorReporterFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ErrorReporter get() {
    return provideErrorReporter(contextProvider.get());
  }

  public static AppModule_ProvideErrorReporterFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideErrorReporterFactory(contextProvider);
  }

  /**
   * Callable without a factory instance. A null result from the module raises a
   * NullPointerException through checkNotNullFromProvides.
   */
  public static ErrorReporter provideErrorReporter(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideErrorReporter(context));
  }
}
