/*
 * Supplies the scope made by CoroutinesModule's appCoroutineScope. That method combines a fresh
 * SupervisorJob with the dispatcher resolved from the stored provider.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

@DaggerGenerated
public final class CoroutinesModule_AppCoroutineScopeFactory implements Factory<CoroutineScope> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public CoroutinesModule_AppCoroutineScopeFactory(Provider<CoroutineDispatcher> dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public CoroutineScope get() {
    // Each call builds a new scope with its own SupervisorJob, so cancelling one returned scope
    // leaves scopes from other calls running.
    return appCoroutineScope(dispatcherProvider.get());
  }

  public static CoroutinesModule_AppCoroutineScopeFactory create(Provider<CoroutineDispatcher> dispatcherProvider) {
    return new CoroutinesModule_AppCoroutineScopeFactory(dispatcherProvider);
  }

  public static CoroutineScope appCoroutineScope(CoroutineDispatcher dispatcher) {
    // The Kotlin module is a singleton object reached through INSTANCE. A null result would throw
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(CoroutinesModule.INSTANCE.appCoroutineScope(dispatcher));
  }
}
