/*
 * Supplies the fully qualified FolderChooserViewModel class name as a string key. get and provide
 * return the same constant, and create returns the single instance held lazily in InstanceHolder.
 */
package ru.pelraro.ui.folder.chooser;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

/**
 * Provides the key under which FolderChooserViewModel stands in the Hilt view model map.
 */
@DaggerGenerated
public final class FolderChooserViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static FolderChooserViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return "ru.pelraro.ui.folder.chooser.FolderChooserViewModel";
  }

  /**
   * The instance is created when InstanceHolder is first touched, which is the first create call.
   */
  private static final class InstanceHolder {
    private static final FolderChooserViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FolderChooserViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
