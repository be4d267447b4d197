/*
 * Supplies a CreateFolderProgressInteractor to the injection graph by handing a DataManager to
 * ViewModelModule and returning what it builds.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.dialogs.CreateFolderProgressInteractor;

@DaggerGenerated
public final class ViewModelModule_ProvideCreateFolderProgressInteractorFactory implements Factory<CreateFolderProgressInteractor> {
  private final Provider<DataManager> dataManagerProvider;

  public ViewModelModule_ProvideCreateFolderProgressInteractorFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public CreateFolderProgressInteractor get() {
    // The DataManager is fetched from its provider on every call and no result is kept, so
    // repeated get() calls ask the module again each time.
    return provideCreateFolderProgressInteractor(dataManagerProvider.get());
  }

  public static ViewModelModule_ProvideCreateFolderProgressInteractorFactory create(Provider<DataManager> dataManagerProvider) {
    return new ViewModelModule_ProvideCreateFolderProgressInteractorFactory(dataManagerProvider);
  }

  public static CreateFolderProgressInteractor provideCreateFolderProgressInteractor(DataManager dataManager) {
    // The static form lets callers build the interactor without creating a factory; a null from
    // the module turns into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideCreateFolderProgressInteractor(dataManager));
  }
}
