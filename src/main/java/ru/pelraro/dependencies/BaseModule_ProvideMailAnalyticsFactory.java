/*
 * Provides MailAnalytics from a Context by calling BaseModule's provideMailAnalytics. It is the
 * input of the FileManagerAnalytic factory. Each get() resolves the Context and repeats the module
 * call.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pelraro.analytics.MailAnalytics;

@DaggerGenerated
public final class BaseModule_ProvideMailAnalyticsFactory implements Factory<MailAnalytics> {
  private final Provider<Context> contextProvider;

  public BaseModule_ProvideMailAnalyticsFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MailAnalytics get() {
    return provideMailAnalytics(contextProvider.get());
  }

  public static BaseModule_ProvideMailAnalyticsFactory create(Provider<Context> contextProvider) {
    return new BaseModule_ProvideMailAnalyticsFactory(contextProvider);
  }

  public static MailAnalytics provideMailAnalytics(Context context) {
    // A null from the module raises NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideMailAnalytics(context));
  }
}
