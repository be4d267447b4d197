/*
 * Produces an EditNewMailInteractor for injection. get() resolves a DataManager and passes it
 * through the static provide method to ViewModelModule, and the result is checked for null.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailInteractor;

@DaggerGenerated
public final class ViewModelModule_ProvideEditNewMailInteractorFactory implements Factory<EditNewMailInteractor> {
  private final Provider<DataManager> dataManagerProvider;

  public ViewModelModule_ProvideEditNewMailInteractorFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public EditNewMailInteractor get() {
    // The provider is asked again on every call; this factory keeps no instance of its own.
    return provideEditNewMailInteractor(dataManagerProvider.get());
  }

  public static ViewModelModule_ProvideEditNewMailInteractorFactory create(Provider<DataManager> dataManagerProvider) {
    return new ViewModelModule_ProvideEditNewMailInteractorFactory(dataManagerProvider);
  }

  public static EditNewMailInteractor provideEditNewMailInteractor(DataManager dataManager) {
    // Throws NullPointerException when ViewModelModule yields null, so a missing interactor fails
    // here.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideEditNewMailInteractor(dataManager));
  }
}
