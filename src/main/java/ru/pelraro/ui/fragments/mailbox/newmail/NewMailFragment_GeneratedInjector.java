package ru.pelraro.ui.fragments.mailbox.newmail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = NewMailFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface NewMailFragment_GeneratedInjector {
  /**
   * Hilt uses this entry point to inject NewMailFragment within the fragment component.
   */
  void inject(NewMailFragment newMailFragment);
}
