/*
 * Builds a ConfirmMarkSpamInteractor for injection: get() takes a DataManager from the stored
 * provider and passes it to the static provide method, which asks ViewModelModule.INSTANCE for the
 * interactor and rejects a null result.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamInteractor;

@DaggerGenerated
public final class ViewModelModule_ProvideConfirmMarSpamInteractorFactory implements Factory<ConfirmMarkSpamInteractor> {
  private final Provider<DataManager> dataManagerProvider;

  public ViewModelModule_ProvideConfirmMarSpamInteractorFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public ConfirmMarkSpamInteractor get() {
    // Nothing is cached here, so each call fetches the DataManager again and asks the module for a
    // fresh interactor.
    return provideConfirmMarSpamInteractor(dataManagerProvider.get());
  }

  public static ViewModelModule_ProvideConfirmMarSpamInteractorFactory create(Provider<DataManager> dataManagerProvider) {
    return new ViewModelModule_ProvideConfirmMarSpamInteractorFactory(dataManagerProvider);
  }

  public static ConfirmMarkSpamInteractor provideConfirmMarSpamInteractor(DataManager dataManager) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so this
    // method never returns null.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideConfirmMarSpamInteractor(dataManager));
  }
}
