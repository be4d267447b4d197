/*
 * Builds a DeleteAccountInteractor from three dependencies: a DataManager, a NetworkManager and
 * the app analytics. The constructor stores the three providers, and get() resolves them in that
 * order and hands the values to the static provide method. That method delegates to
 * ViewModelModule.INSTANCE and throws if the module returns null.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.NetworkManager;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountInteractor;

@DaggerGenerated
public final class ViewModelModule_ProvideDeleteAccountInteractorFactory implements Factory<DeleteAccountInteractor> {
  /**
   * Each provider is held unresolved, so a dependency is obtained only when get() runs, not when
   * the factory is built.
   */
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<NetworkManager> networkManagerProvider;
  private final Provider<MailAppAnalytics> analyticsProvider;

  public ViewModelModule_ProvideDeleteAccountInteractorFactory(Provider<DataManager> dataManagerProvider, Provider<NetworkManager> networkManagerProvider, Provider<MailAppAnalytics> analyticsProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public DeleteAccountInteractor get() {
    // The argument order must match the module method's parameters: data manager, then network
    // manager, then analytics.
    return provideDeleteAccountInteractor(dataManagerProvider.get(), networkManagerProvider.get(), analyticsProvider.get());
  }

  public static ViewModelModule_ProvideDeleteAccountInteractorFactory create(Provider<DataManager> dataManagerProvider, Provider<NetworkManager> networkManagerProvider, Provider<MailAppAnalytics> analyticsProvider) {
    return new ViewModelModule_ProvideDeleteAccountInteractorFactory(dataManagerProvider, networkManagerProvider, analyticsProvider);
  }

  public static DeleteAccountInteractor provideDeleteAccountInteractor(DataManager dataManager, NetworkManager networkManager, MailAppAnalytics analytics) {
    // A null from the module becomes a NullPointerException here instead of reaching the screen
    // that asked for the interactor.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideDeleteAccountInteractor(dataManager, networkManager, analytics));
  }
}
