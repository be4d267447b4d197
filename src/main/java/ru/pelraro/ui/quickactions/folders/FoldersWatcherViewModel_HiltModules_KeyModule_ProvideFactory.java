/*
 * Supplies the string key under which FoldersWatcherViewModel is entered in Hilt's view model map,
 * through a stateless factory that is shared as a single instance.
 */
package ru.pelraro.ui.quickactions.folders;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

/**
 * Provides the key under which FoldersWatcherViewModel stands in the Hilt view model map.
 */
@DaggerGenerated
public final class FoldersWatcherViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  /**
   * Both get and provide return the same fully qualified class name, so the key is the same
   * whichever path Dagger uses.
   */
  @Override
  public String get() {
    return provide();
  }

  /**
   * The holder class is loaded only on the first call, so the JVM creates the single instance
   * lazily and exactly once.
   */
  public static FoldersWatcherViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return "ru.pelraro.ui.quickactions.folders.FoldersWatcherViewModel";
  }

  private static final class InstanceHolder {
    private static final FoldersWatcherViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FoldersWatcherViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
