/*
 * Returns the view model's fully qualified class name as a fixed string. get() delegates to the
 * static provide(), and create() returns one shared instance kept in a holder class.
 */
package ru.pelraro.ui.auth.universal;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

/**
 * Provides the key under which OneTapRegViewModel stands in the Hilt view model map.
 */
@DaggerGenerated
public final class OneTapRegViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static OneTapRegViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // The string equals the class's full name, so renaming or moving OneTapRegViewModel changes
    // the key.
    return "ru.pelraro.ui.auth.universal.OneTapRegViewModel";
  }

  /**
   * The holder class is loaded only on the first create() call, so the single instance is built
   * lazily without locking.
   */
  private static final class InstanceHolder {
    private static final OneTapRegViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OneTapRegViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
