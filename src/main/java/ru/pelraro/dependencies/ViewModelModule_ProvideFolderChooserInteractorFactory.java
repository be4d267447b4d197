/*
 * Supplies a FolderChooserInteractor built by ViewModelModule from a DataManager and the app
 * analytics. The two providers are stored at construction and resolved only inside get(), which
 * passes the values on to the static provide method. That method returns the module's result after
 * a null check.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.folder.chooser.FolderChooserInteractor;

@DaggerGenerated
public final class ViewModelModule_ProvideFolderChooserInteractorFactory implements Factory<FolderChooserInteractor> {
  /**
   * The providers are held rather than their values, so each get() sees whatever the providers
   * return at that moment.
   */
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<MailAppAnalytics> analyticsProvider;

  public ViewModelModule_ProvideFolderChooserInteractorFactory(Provider<DataManager> dataManagerProvider, Provider<MailAppAnalytics> analyticsProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public FolderChooserInteractor get() {
    // Data manager first, then analytics, matching provideFolderChooserInteractor's parameters.
    return provideFolderChooserInteractor(dataManagerProvider.get(), analyticsProvider.get());
  }

  public static ViewModelModule_ProvideFolderChooserInteractorFactory create(Provider<DataManager> dataManagerProvider, Provider<MailAppAnalytics> analyticsProvider) {
    return new ViewModelModule_ProvideFolderChooserInteractorFactory(dataManagerProvider, analyticsProvider);
  }

  public static FolderChooserInteractor provideFolderChooserInteractor(DataManager dataManager, MailAppAnalytics analytics) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideFolderChooserInteractor(dataManager, analytics));
  }
}
