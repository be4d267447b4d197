/*
 * Supplies MailAppAnalytics to the Dagger graph. On each get() it takes a Context from its
 * provider and calls AppModule.INSTANCE.provideMailAppAnalytics, caching nothing.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pelraro.analytics.MailAppAnalytics;

@DaggerGenerated
public final class AppModule_ProvideMailAppAnalyticsFactory implements Factory<MailAppAnalytics> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideMailAppAnalyticsFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MailAppAnalytics get() {
    return provideMailAppAnalytics(contextProvider.get());
  }

  public static AppModule_ProvideMailAppAnalyticsFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideMailAppAnalyticsFactory(contextProvider);
  }

  /**
   * Callable without a factory instance. A null result from the module raises a
   * NullPointerException through checkNotNullFromProvides, not a null dependency.
   */
  public static MailAppAnalytics provideMailAppAnalytics(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideMailAppAnalytics(context));
  }
}
