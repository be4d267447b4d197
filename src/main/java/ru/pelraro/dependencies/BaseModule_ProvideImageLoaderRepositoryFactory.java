/*
 * Provides an ImageLoaderRepository from a Context through BaseModule's
 * provideImageLoaderRepository. The constructor and create() keep only the Context provider, and
 * get() resolves it and calls the module each time. Whether one instance is shared therefore
 * depends on the module, not on this class.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pelraro.imageloader.ImageLoaderRepository;

@DaggerGenerated
public final class BaseModule_ProvideImageLoaderRepositoryFactory implements Factory<ImageLoaderRepository> {
  private final Provider<Context> contextProvider;

  public BaseModule_ProvideImageLoaderRepositoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageLoaderRepository get() {
    return provideImageLoaderRepository(contextProvider.get());
  }

  public static BaseModule_ProvideImageLoaderRepositoryFactory create(Provider<Context> contextProvider) {
    return new BaseModule_ProvideImageLoaderRepositoryFactory(contextProvider);
  }

  public static ImageLoaderRepository provideImageLoaderRepository(Context context) {
    // A null module result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideImageLoaderRepository(context));
  }
}
