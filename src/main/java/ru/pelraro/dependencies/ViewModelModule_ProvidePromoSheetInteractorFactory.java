/*
 * Builds a PromoSheetInteractor from a PromoSheetProviderFactory and a DataManager. The
 * PromoSheetProviderFactory is the type that
 * ViewModelModule_ProvidePromoSheetProviderFactoryFactory in this package returns. get() resolves
 * the two providers in order and hands them to the static provide method, which calls
 * ViewModelModule.INSTANCE and rejects null.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.mailbox.PromoSheetInteractor;
import ru.pelraro.ui.promosheet.PromoSheetProviderFactory;

@DaggerGenerated
public final class ViewModelModule_ProvidePromoSheetInteractorFactory implements Factory<PromoSheetInteractor> {
  /**
   * This provider supplies a factory object, not a promo sheet; resolving it may build that
   * object's own dependencies first.
   */
  private final Provider<PromoSheetProviderFactory> providerFactoryProvider;
  private final Provider<DataManager> dataManagerProvider;

  public ViewModelModule_ProvidePromoSheetInteractorFactory(Provider<PromoSheetProviderFactory> providerFactoryProvider, Provider<DataManager> dataManagerProvider) {
    this.providerFactoryProvider = providerFactoryProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public PromoSheetInteractor get() {
    // The provider factory goes first and the DataManager second, matching
    // providePromoSheetInteractor's parameters.
    return providePromoSheetInteractor(providerFactoryProvider.get(), dataManagerProvider.get());
  }

  public static ViewModelModule_ProvidePromoSheetInteractorFactory create(Provider<PromoSheetProviderFactory> providerFactoryProvider, Provider<DataManager> dataManagerProvider) {
    return new ViewModelModule_ProvidePromoSheetInteractorFactory(providerFactoryProvider, dataManagerProvider);
  }

  public static PromoSheetInteractor providePromoSheetInteractor(PromoSheetProviderFactory providerFactory, DataManager dataManager) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.providePromoSheetInteractor(providerFactory, dataManager));
  }
}
