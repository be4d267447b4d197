/*
 * Provides a MailViewInteractor: get() fetches a DataManager and has ViewModelModule build the
 * interactor, with a null check on the result.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewInteractor;

@DaggerGenerated
public final class ViewModelModule_ProvideMailViewInteractorFactory implements Factory<MailViewInteractor> {
  private final Provider<DataManager> dataManagerProvider;

  public ViewModelModule_ProvideMailViewInteractorFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public MailViewInteractor get() {
    // The DataManager provider is asked on every call, and the module is called again each time;
    // nothing is stored.
    return provideMailViewInteractor(dataManagerProvider.get());
  }

  public static ViewModelModule_ProvideMailViewInteractorFactory create(Provider<DataManager> dataManagerProvider) {
    return new ViewModelModule_ProvideMailViewInteractorFactory(dataManagerProvider);
  }

  public static MailViewInteractor provideMailViewInteractor(DataManager dataManager) {
    // Throws NullPointerException rather than return null from the module.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideMailViewInteractor(dataManager));
  }
}
