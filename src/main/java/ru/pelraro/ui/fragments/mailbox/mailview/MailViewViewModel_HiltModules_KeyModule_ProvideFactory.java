/*
 * Supplies the Hilt key of the mail view model: get and provide both return its fully qualified
 * class name. create hands out one shared instance, and since the factory holds no state, that one
 * instance serves every caller.
 */
package ru.pelraro.ui.fragments.mailbox.mailview;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

/**
 * Provides the key under which MailViewViewModel stands in the Hilt view model map.
 */
@DaggerGenerated
public final class MailViewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MailViewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return "ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel";
  }

  /**
   * INSTANCE is built when InstanceHolder is first loaded, that is, on the first create call.
   */
  private static final class InstanceHolder {
    private static final MailViewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MailViewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
