/*
 * Supplies a FilledMailInteractor: get() obtains a DataManager and has ViewModelModule build the
 * interactor from it, rejecting null.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailInteractor;

@DaggerGenerated
public final class ViewModelModule_ProvideFilledMailInteractorFactory implements Factory<FilledMailInteractor> {
  private final Provider<DataManager> dataManagerProvider;

  public ViewModelModule_ProvideFilledMailInteractorFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public FilledMailInteractor get() {
    // The DataManager is resolved anew on every call, and each call asks the module again; nothing
    // is cached here.
    return provideFilledMailInteractor(dataManagerProvider.get());
  }

  public static ViewModelModule_ProvideFilledMailInteractorFactory create(Provider<DataManager> dataManagerProvider) {
    return new ViewModelModule_ProvideFilledMailInteractorFactory(dataManagerProvider);
  }

  public static FilledMailInteractor provideFilledMailInteractor(DataManager dataManager) {
    // A null from the module raises a NullPointerException, so a caller always gets a real
    // interactor or an exception.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideFilledMailInteractor(dataManager));
  }
}
