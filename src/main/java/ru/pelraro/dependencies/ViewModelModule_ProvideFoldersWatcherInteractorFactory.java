/*
 * Supplies a FoldersWatcherInteractor: a DataManager taken from the stored provider goes through
 * the static provide method to ViewModelModule, and the result must not be null.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.quickactions.folders.FoldersWatcherInteractor;

@DaggerGenerated
public final class ViewModelModule_ProvideFoldersWatcherInteractorFactory implements Factory<FoldersWatcherInteractor> {
  private final Provider<DataManager> dataManagerProvider;

  public ViewModelModule_ProvideFoldersWatcherInteractorFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public FoldersWatcherInteractor get() {
    // Each call resolves the provider and builds through the module again; this factory holds no
    // interactor.
    return provideFoldersWatcherInteractor(dataManagerProvider.get());
  }

  public static ViewModelModule_ProvideFoldersWatcherInteractorFactory create(Provider<DataManager> dataManagerProvider) {
    return new ViewModelModule_ProvideFoldersWatcherInteractorFactory(dataManagerProvider);
  }

  public static FoldersWatcherInteractor provideFoldersWatcherInteractor(DataManager dataManager) {
    // Usable without a factory instance. checkNotNullFromProvides turns a null from the module
    // into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideFoldersWatcherInteractor(dataManager));
  }
}
