/*
 * Provides a DataManager built from a Context by BaseModule's provideDataManager. The
 * NetworkManager factory and every ViewModelModule method take a DataManager. This class holds
 * only the Context provider and makes one module call per get().
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pelraro.logic.content.DataManager;

@DaggerGenerated
public final class BaseModule_ProvideDataManagerFactory implements Factory<DataManager> {
  private final Provider<Context> contextProvider;

  public BaseModule_ProvideDataManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DataManager get() {
    return provideDataManager(contextProvider.get());
  }

  public static BaseModule_ProvideDataManagerFactory create(Provider<Context> contextProvider) {
    return new BaseModule_ProvideDataManagerFactory(contextProvider);
  }

  public static DataManager provideDataManager(Context context) {
    // A null from the module is turned into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideDataManager(context));
  }
}
