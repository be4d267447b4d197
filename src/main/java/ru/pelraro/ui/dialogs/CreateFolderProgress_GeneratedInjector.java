package ru.pelraro.ui.dialogs;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CreateFolderProgress.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface CreateFolderProgress_GeneratedInjector {
  /**
   * Hilt uses this entry point to inject CreateFolderProgress within the fragment component.
   */
  void inject(CreateFolderProgress createFolderProgress);
}
