/*
 * Supplies CredentialsExchanger from AuthViewModelModule.INSTANCE, which takes no dependencies.
 * get() calls the module each time, and create() always returns the one shared, stateless factory.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger;

@DaggerGenerated
public final class AuthViewModelModule_ProvideCredentialsExchangerFactory implements Factory<CredentialsExchanger> {

  @Override
  public CredentialsExchanger get() {
    return provideCredentialsExchanger();
  }

  public static AuthViewModelModule_ProvideCredentialsExchangerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CredentialsExchanger provideCredentialsExchanger() {
    return Preconditions.checkNotNullFromProvides(AuthViewModelModule.INSTANCE.provideCredentialsExchanger());
  }

  /**
   * The JVM initialises this holder on the first create() call, and only once, so the shared
   * factory is built lazily and never twice.
   */
  private static final class InstanceHolder {
    private static final AuthViewModelModule_ProvideCredentialsExchangerFactory INSTANCE = new AuthViewModelModule_ProvideCredentialsExchangerFactory();
  }
}
