package ru.pelraro.ui.fragments.mailbox;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MailsAbstractFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MailsAbstractFragment_GeneratedInjector {
  /**
   * Hilt uses this entry point to inject MailsAbstractFragment within the fragment component.
   */
  void inject(MailsAbstractFragment mailsAbstractFragment);
}
