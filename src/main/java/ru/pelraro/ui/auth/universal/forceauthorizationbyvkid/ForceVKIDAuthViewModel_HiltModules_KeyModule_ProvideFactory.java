/*
 * Yields the full class name of ForceVKIDAuthViewModel as a constant string. The Factory's get()
 * only forwards to the static provide(), and create() always gives back the same instance from a
 * nested holder.
 */
package ru.pelraro.ui.auth.universal.forceauthorizationbyvkid;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

/**
 * Provides the key under which ForceVKIDAuthViewModel stands in the Hilt view model map.
 */
@DaggerGenerated
public final class ForceVKIDAuthViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ForceVKIDAuthViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Exactly the view model's package and class name, for example
    // "…forceauthorizationbyvkid.ForceVKIDAuthViewModel", so it follows any rename.
    return "ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthViewModel";
  }

  private static final class InstanceHolder {
    /**
     * The JVM builds this instance when the holder is first touched, that is on the first
     * create().
     */
    private static final ForceVKIDAuthViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ForceVKIDAuthViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
