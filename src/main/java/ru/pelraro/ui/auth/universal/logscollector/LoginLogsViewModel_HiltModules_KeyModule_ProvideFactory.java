/*
 * Gives the full name of LoginLogsViewModel as a constant string. get() forwards to the static
 * provide(), and create() returns the single instance held in the nested holder class.
 */
package ru.pelraro.ui.auth.universal.logscollector;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

/**
 * Provides the key under which LoginLogsViewModel stands in the Hilt view model map.
 */
@DaggerGenerated
public final class LoginLogsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static LoginLogsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Matches the view model's package plus class name, so any rename or move changes this key.
    return "ru.pelraro.ui.auth.universal.logscollector.LoginLogsViewModel";
  }

  private static final class InstanceHolder {
    /**
     * Initialized on the first create() call, when the holder class loads; later calls reuse it.
     */
    private static final LoginLogsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LoginLogsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
