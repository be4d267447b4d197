/*
 * Builds the PromoSheetProviderFactory that the promo sheet interactor takes as its first
 * argument. It needs five dependencies: a DataManager, the configuration repository, an
 * AccountManagerWrapper, an Android Context and a SmartSortManager. The constructor keeps the five
 * providers unresolved. get() resolves all five on every call and passes them in the same order to
 * the static provide method. That method asks ViewModelModule.INSTANCE for the object and throws
 * if the module returns null.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager;
import ru.pelraro.ui.promosheet.PromoSheetProviderFactory;

@DaggerGenerated
public final class ViewModelModule_ProvidePromoSheetProviderFactoryFactory implements Factory<PromoSheetProviderFactory> {
  /**
   * Holding providers means none of the five dependencies is created until get() runs, and each
   * get() asks for them again.
   */
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<ConfigurationRepository> configRepoProvider;
  private final Provider<AccountManagerWrapper> accountManagerWrapperProvider;
  private final Provider<Context> contextProvider;
  private final Provider<SmartSortManager> smartSortManagerProvider;

  public ViewModelModule_ProvidePromoSheetProviderFactoryFactory(Provider<DataManager> dataManagerProvider, Provider<ConfigurationRepository> configRepoProvider, Provider<AccountManagerWrapper> accountManagerWrapperProvider, Provider<Context> contextProvider, Provider<SmartSortManager> smartSortManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.configRepoProvider = configRepoProvider;
    this.accountManagerWrapperProvider = accountManagerWrapperProvider;
    this.contextProvider = contextProvider;
    this.smartSortManagerProvider = smartSortManagerProvider;
  }

  @Override
  public PromoSheetProviderFactory get() {
    // The five values must stay in this order: data manager, config repository, account manager
    // wrapper, context, smart sort manager. It is the parameter order of
    // providePromoSheetProviderFactory.
    return providePromoSheetProviderFactory(dataManagerProvider.get(), configRepoProvider.get(), accountManagerWrapperProvider.get(), contextProvider.get(), smartSortManagerProvider.get());
  }

  public static ViewModelModule_ProvidePromoSheetProviderFactoryFactory create(Provider<DataManager> dataManagerProvider, Provider<ConfigurationRepository> configRepoProvider, Provider<AccountManagerWrapper> accountManagerWrapperProvider, Provider<Context> contextProvider, Provider<SmartSortManager> smartSortManagerProvider) {
    return new ViewModelModule_ProvidePromoSheetProviderFactoryFactory(dataManagerProvider, configRepoProvider, accountManagerWrapperProvider, contextProvider, smartSortManagerProvider);
  }

  public static PromoSheetProviderFactory providePromoSheetProviderFactory(DataManager dataManager, ConfigurationRepository configRepo, AccountManagerWrapper accountManagerWrapper, Context context, SmartSortManager smartSortManager) {
    // checkNotNullFromProvides makes a null from the module fail here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.providePromoSheetProviderFactory(dataManager, configRepo, accountManagerWrapper, context, smartSortManager));
  }
}
