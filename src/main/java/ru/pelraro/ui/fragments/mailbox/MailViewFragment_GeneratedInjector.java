package ru.pelraro.ui.fragments.mailbox;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MailViewFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MailViewFragment_GeneratedInjector {
  /**
   * Hilt uses this entry point to inject MailViewFragment within the fragment component.
   */
  void inject(MailViewFragment mailViewFragment);
}
