/*
 * Supplies Hilt with PromoSheetViewModel's map key, which is its fully qualified class name. The
 * factory holds no state, so one shared instance serves every caller and get just returns the
 * constant.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

/**
 * Provides the key under which PromoSheetViewModel stands in the Hilt view model map.
 */
@DaggerGenerated
public final class PromoSheetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PromoSheetViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return "ru.pelraro.ui.fragments.mailbox.PromoSheetViewModel";
  }

  /**
   * The JVM initialises this holder class on the first create call, so the shared instance is
   * built once, when first needed.
   */
  private static final class InstanceHolder {
    private static final PromoSheetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PromoSheetViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
