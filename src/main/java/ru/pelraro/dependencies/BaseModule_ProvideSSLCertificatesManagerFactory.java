/*
 * Provides an SSLCertificatesManager from a Context via BaseModule's
 * provideSSLCertificatesManager. ViewModelModule passes this type to FeedbackInteractorImpl. Each
 * get() resolves the Context and calls the module again without keeping the result.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager;

@DaggerGenerated
public final class BaseModule_ProvideSSLCertificatesManagerFactory implements Factory<SSLCertificatesManager> {
  private final Provider<Context> contextProvider;

  public BaseModule_ProvideSSLCertificatesManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SSLCertificatesManager get() {
    return provideSSLCertificatesManager(contextProvider.get());
  }

  public static BaseModule_ProvideSSLCertificatesManagerFactory create(Provider<Context> contextProvider) {
    return new BaseModule_ProvideSSLCertificatesManagerFactory(contextProvider);
  }

  public static SSLCertificatesManager provideSSLCertificatesManager(Context context) {
    // A null from the module becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideSSLCertificatesManager(context));
  }
}
