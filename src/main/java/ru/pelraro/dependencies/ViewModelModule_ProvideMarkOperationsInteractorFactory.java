/*
 * Provides a MarkOperationsInteractor by passing a DataManager, taken from the stored provider, to
 * ViewModelModule and checking the result for null.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.mailbox.mailview.MarkOperationsInteractor;

@DaggerGenerated
public final class ViewModelModule_ProvideMarkOperationsInteractorFactory implements Factory<MarkOperationsInteractor> {
  private final Provider<DataManager> dataManagerProvider;

  public ViewModelModule_ProvideMarkOperationsInteractorFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public MarkOperationsInteractor get() {
    // No caching: every get() resolves the DataManager and calls the module again.
    return provideMarkOperationsInteractor(dataManagerProvider.get());
  }

  public static ViewModelModule_ProvideMarkOperationsInteractorFactory create(Provider<DataManager> dataManagerProvider) {
    return new ViewModelModule_ProvideMarkOperationsInteractorFactory(dataManagerProvider);
  }

  public static MarkOperationsInteractor provideMarkOperationsInteractor(DataManager dataManager) {
    // Static so that an interactor can be built without a factory object; a null from the module
    // ends in a NullPointerException.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideMarkOperationsInteractor(dataManager));
  }
}
