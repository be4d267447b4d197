package ru.pelraro.ui.fragments.mailbox.newmail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ForwardMailFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ForwardMailFragment_GeneratedInjector {
  /**
   * Hilt uses this entry point to inject ForwardMailFragment within the fragment component.
   */
  void inject(ForwardMailFragment forwardMailFragment);
}
