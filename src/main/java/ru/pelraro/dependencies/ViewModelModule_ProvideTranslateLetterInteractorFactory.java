/*
 * Supplies a TranslateLetterInteractor built by ViewModelModule from a DataManager and the app
 * analytics. get() resolves both stored providers on each call and passes them to the static
 * provide method, which returns the module's result after a null check.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractor;

@DaggerGenerated
public final class ViewModelModule_ProvideTranslateLetterInteractorFactory implements Factory<TranslateLetterInteractor> {
  /**
   * Providers are stored instead of values, so the dependencies are fetched only when get() runs.
   */
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<MailAppAnalytics> analyticsProvider;

  public ViewModelModule_ProvideTranslateLetterInteractorFactory(Provider<DataManager> dataManagerProvider, Provider<MailAppAnalytics> analyticsProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public TranslateLetterInteractor get() {
    // DataManager first, analytics second, the order provideTranslateLetterInteractor declares.
    return provideTranslateLetterInteractor(dataManagerProvider.get(), analyticsProvider.get());
  }

  public static ViewModelModule_ProvideTranslateLetterInteractorFactory create(Provider<DataManager> dataManagerProvider, Provider<MailAppAnalytics> analyticsProvider) {
    return new ViewModelModule_ProvideTranslateLetterInteractorFactory(dataManagerProvider, analyticsProvider);
  }

  public static TranslateLetterInteractor provideTranslateLetterInteractor(DataManager dataManager, MailAppAnalytics analytics) {
    // A null from the module raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideTranslateLetterInteractor(dataManager, analytics));
  }
}
