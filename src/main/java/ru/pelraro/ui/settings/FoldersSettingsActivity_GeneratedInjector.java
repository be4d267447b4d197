package ru.pelraro.ui.settings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = FoldersSettingsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface FoldersSettingsActivity_GeneratedInjector {
  /**
   * Hilt uses this entry point to inject FoldersSettingsActivity within the activity component.
   */
  void inject(FoldersSettingsActivity foldersSettingsActivity);
}
