/*
 * Supplies the key that Hilt's view model map uses, which is the view model's fully qualified
 * class name. get and provide return the same constant, and create hands out one shared instance
 * held by a holder class that the JVM loads lazily.
 */
package ru.pelraro.ui.dialogs;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

/**
 * Provides the key under which CreateFolderProgressViewModel stands in the Hilt view model map.
 */
@DaggerGenerated
public final class CreateFolderProgressViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CreateFolderProgressViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return "ru.pelraro.ui.dialogs.CreateFolderProgressViewModel";
  }

  private static final class InstanceHolder {
    private static final CreateFolderProgressViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreateFolderProgressViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
