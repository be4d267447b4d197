/*
 * Produces a FeedbackInteractor from a DataManager, an SSLCertificatesManager and the
 * configuration repository. The three providers are kept as they are given, and get() resolves all
 * of them on each call and forwards them in a fixed order to the static provide method. That
 * method calls ViewModelModule.INSTANCE and refuses a null result by throwing.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackInteractor;
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager;

@DaggerGenerated
public final class ViewModelModule_ProvideFeedbackInteractorFactory implements Factory<FeedbackInteractor> {
  /**
   * The providers stay unresolved until get() runs, so building the factory does not create its
   * dependencies.
   */
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<SSLCertificatesManager> sslCertificatesManagerProvider;
  private final Provider<ConfigurationRepository> configRepoProvider;

  public ViewModelModule_ProvideFeedbackInteractorFactory(Provider<DataManager> dataManagerProvider, Provider<SSLCertificatesManager> sslCertificatesManagerProvider, Provider<ConfigurationRepository> configRepoProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.sslCertificatesManagerProvider = sslCertificatesManagerProvider;
    this.configRepoProvider = configRepoProvider;
  }

  @Override
  public FeedbackInteractor get() {
    // The order data manager, certificates manager, config repository follows the parameter list
    // of provideFeedbackInteractor; swapping two would not compile, since the types differ.
    return provideFeedbackInteractor(dataManagerProvider.get(), sslCertificatesManagerProvider.get(), configRepoProvider.get());
  }

  public static ViewModelModule_ProvideFeedbackInteractorFactory create(Provider<DataManager> dataManagerProvider, Provider<SSLCertificatesManager> sslCertificatesManagerProvider, Provider<ConfigurationRepository> configRepoProvider) {
    return new ViewModelModule_ProvideFeedbackInteractorFactory(dataManagerProvider, sslCertificatesManagerProvider, configRepoProvider);
  }

  public static FeedbackInteractor provideFeedbackInteractor(DataManager dataManager, SSLCertificatesManager sslCertificatesManager, ConfigurationRepository configRepo) {
    // Callable without a factory instance. checkNotNullFromProvides makes a null from the module
    // fail with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideFeedbackInteractor(dataManager, sslCertificatesManager, configRepo));
  }
}
