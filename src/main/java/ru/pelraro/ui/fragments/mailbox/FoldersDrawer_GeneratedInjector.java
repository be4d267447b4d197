package ru.pelraro.ui.fragments.mailbox;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = FoldersDrawer.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface FoldersDrawer_GeneratedInjector {
  /**
   * Hilt uses this entry point to inject FoldersDrawer within the fragment component.
   */
  void inject(FoldersDrawer foldersDrawer);
}
