/*
 * Builds a LoginLogsInteractor from an Android Context and a DataManager. get() resolves both
 * providers, the context first, and passes them to the static provide method. That method
 * delegates to ViewModelModule.INSTANCE and throws on a null result.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.auth.universal.logscollector.LoginLogsInteractor;

@DaggerGenerated
public final class ViewModelModule_ProvideLoginLogsInteractorFactory implements Factory<LoginLogsInteractor> {
  /**
   * The Context comes from a provider, so the factory holds no context itself until get() asks for
   * one.
   */
  private final Provider<Context> contextProvider;
  private final Provider<DataManager> dataManagerProvider;

  public ViewModelModule_ProvideLoginLogsInteractorFactory(Provider<Context> contextProvider, Provider<DataManager> dataManagerProvider) {
    this.contextProvider = contextProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public LoginLogsInteractor get() {
    // Context comes before DataManager here, as in the module method's parameter list.
    return provideLoginLogsInteractor(contextProvider.get(), dataManagerProvider.get());
  }

  public static ViewModelModule_ProvideLoginLogsInteractorFactory create(Provider<Context> contextProvider, Provider<DataManager> dataManagerProvider) {
    return new ViewModelModule_ProvideLoginLogsInteractorFactory(contextProvider, dataManagerProvider);
  }

  public static LoginLogsInteractor provideLoginLogsInteractor(Context context, DataManager dataManager) {
    // A null from the module fails here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideLoginLogsInteractor(context, dataManager));
  }
}
