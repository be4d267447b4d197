package ru.pelraro.filemanager;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = FileBrowserActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface FileBrowserActivity_GeneratedInjector {
  /**
   * Hilt uses this entry point to inject FileBrowserActivity within the activity component.
   */
  void inject(FileBrowserActivity fileBrowserActivity);
}
