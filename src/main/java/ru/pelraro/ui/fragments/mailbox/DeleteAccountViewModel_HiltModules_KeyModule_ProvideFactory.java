/*
 * Supplies the fully qualified name of DeleteAccountViewModel as the key Hilt files its view model
 * under. The factory holds no state, so create hands out one shared instance, built on first use
 * by the holder class, and get simply returns provide's string.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

/**
 * Provides the key under which DeleteAccountViewModel stands in the Hilt view model map.
 */
@DaggerGenerated
public final class DeleteAccountViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DeleteAccountViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return "ru.pelraro.ui.fragments.mailbox.DeleteAccountViewModel";
  }

  /**
   * Loaded, and its instance created, only when create first touches it; JVM class initialization
   * makes that happen once.
   */
  private static final class InstanceHolder {
    private static final DeleteAccountViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeleteAccountViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
