package ru.pelraro.ui.fragments.mailbox.newmail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = EditNewMailFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface EditNewMailFragment_GeneratedInjector {
  /**
   * Hilt uses this entry point to inject EditNewMailFragment within the fragment component.
   */
  void inject(EditNewMailFragment editNewMailFragment);
}
