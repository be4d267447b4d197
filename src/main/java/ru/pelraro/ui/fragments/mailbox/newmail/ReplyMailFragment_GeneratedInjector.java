package ru.pelraro.ui.fragments.mailbox.newmail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ReplyMailFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ReplyMailFragment_GeneratedInjector {
  /**
   * Hilt uses this entry point to inject ReplyMailFragment within the fragment component.
   */
  void inject(ReplyMailFragment replyMailFragment);
}
