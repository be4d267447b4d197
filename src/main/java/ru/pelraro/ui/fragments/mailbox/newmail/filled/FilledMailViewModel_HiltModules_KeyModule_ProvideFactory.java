/*
 * A stateless Dagger factory. get and provide both return the view model's fully qualified class
 * name as a fixed string, and create hands out one shared instance.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filled;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

/**
 * Provides the key under which FilledMailViewModel stands in the Hilt view model map.
 */
@DaggerGenerated
public final class FilledMailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static FilledMailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return "ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailViewModel";
  }

  /**
   * The holder is initialised on the first call to create, so the shared instance is built then
   * and only once.
   */
  private static final class InstanceHolder {
    private static final FilledMailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FilledMailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
