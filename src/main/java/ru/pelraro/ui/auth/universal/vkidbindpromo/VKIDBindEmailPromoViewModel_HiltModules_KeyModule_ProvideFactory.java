/*
 * Produces the fully qualified name of VKIDBindEmailPromoViewModel as a fixed string. The instance
 * get() calls the static provide(), and create() hands out one instance that a nested holder class
 * builds on first use.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

/**
 * Provides the key under which VKIDBindEmailPromoViewModel stands in the Hilt view model map.
 */
@DaggerGenerated
public final class VKIDBindEmailPromoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static VKIDBindEmailPromoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // The value is the view model's package and class name, so it has to change along with any
    // rename of that class.
    return "ru.pelraro.ui.auth.universal.vkidbindpromo.VKIDBindEmailPromoViewModel";
  }

  private static final class InstanceHolder {
    /**
     * Created lazily by class loading when create() first reads it, with no explicit lock.
     */
    private static final VKIDBindEmailPromoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VKIDBindEmailPromoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
