/*
 * get and provide both return the same fixed string, VkBindViewModel's fully qualified name, and
 * create hands out one shared factory.
 */
package ru.pelraro.ui.fragments.settings.security.vkbind;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

/**
 * Provides the key under which VkBindViewModel stands in the Hilt view model map.
 */
@DaggerGenerated
public final class VkBindViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static VkBindViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return "ru.pelraro.ui.fragments.settings.security.vkbind.VkBindViewModel";
  }

  /**
   * The holder class is loaded, and INSTANCE built, only on the first call to create.
   */
  private static final class InstanceHolder {
    private static final VkBindViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VkBindViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
