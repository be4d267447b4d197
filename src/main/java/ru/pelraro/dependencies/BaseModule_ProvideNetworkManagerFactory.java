/*
 * Provides a NetworkManager derived from a DataManager through BaseModule's provideNetworkManager.
 * Unlike its sibling BaseModule factories, it needs no Context. The DataManager is resolved from
 * its provider on each get(), so this factory never builds one itself.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.NetworkManager;

@DaggerGenerated
public final class BaseModule_ProvideNetworkManagerFactory implements Factory<NetworkManager> {
  private final Provider<DataManager> dataManagerProvider;

  public BaseModule_ProvideNetworkManagerFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public NetworkManager get() {
    return provideNetworkManager(dataManagerProvider.get());
  }

  public static BaseModule_ProvideNetworkManagerFactory create(Provider<DataManager> dataManagerProvider) {
    return new BaseModule_ProvideNetworkManagerFactory(dataManagerProvider);
  }

  public static NetworkManager provideNetworkManager(DataManager dataManager) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideNetworkManager(dataManager));
  }
}
