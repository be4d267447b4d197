/*
 * Supplies the fully qualified ConfirmMarkSpamViewModel class name as a string key. Both get and
 * provide return that constant, and create always hands out the one instance kept in the holder
 * class.
 */
package ru.pelraro.ui.dialogs.spam;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

/**
 * Provides the key under which ConfirmMarkSpamViewModel stands in the Hilt view model map.
 */
@DaggerGenerated
public final class ConfirmMarkSpamViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ConfirmMarkSpamViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return "ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamViewModel";
  }

  /**
   * The holder class is initialised on first access, so the single instance is built only when
   * create is first called.
   */
  private static final class InstanceHolder {
    private static final ConfirmMarkSpamViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ConfirmMarkSpamViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
