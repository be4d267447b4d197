/*
 * Supplies AccessCoroutineExecutor to the Dagger graph. Each get() asks both providers for their
 * current DataManager and MailAppAnalytics and passes them to
 * AppModule.INSTANCE.provideAccessCoroutineExecutor. The factory keeps no instance, so every get()
 * calls the module method again.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.interactor.AccessCoroutineExecutor;
import ru.pelraro.logic.content.DataManager;

@DaggerGenerated
public final class AppModule_ProvideAccessCoroutineExecutorFactory implements Factory<AccessCoroutineExecutor> {
  /**
   * Holds providers rather than values, so the dependencies are resolved at each get() and not
   * when the factory is built.
   */
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<MailAppAnalytics> analyticsProvider;

  public AppModule_ProvideAccessCoroutineExecutorFactory(Provider<DataManager> dataManagerProvider, Provider<MailAppAnalytics> analyticsProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public AccessCoroutineExecutor get() {
    return provideAccessCoroutineExecutor(dataManagerProvider.get(), analyticsProvider.get());
  }

  /**
   * Wraps the given providers in a new factory; nothing is resolved until get() is called.
   */
  public static AppModule_ProvideAccessCoroutineExecutorFactory create(Provider<DataManager> dataManagerProvider, Provider<MailAppAnalytics> analyticsProvider) {
    return new AppModule_ProvideAccessCoroutineExecutorFactory(dataManagerProvider, analyticsProvider);
  }

  /**
   * Callable without a factory instance. checkNotNullFromProvides throws a NullPointerException if
   * the module method returns null.
   */
  public static AccessCoroutineExecutor provideAccessCoroutineExecutor(DataManager dataManager, MailAppAnalytics analytics) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAccessCoroutineExecutor(dataManager, analytics));
  }
}
