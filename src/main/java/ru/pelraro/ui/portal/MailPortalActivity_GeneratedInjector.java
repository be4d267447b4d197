package ru.pelraro.ui.portal;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MailPortalActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface MailPortalActivity_GeneratedInjector {
  /**
   * Hilt uses this entry point to inject MailPortalActivity within the activity component.
   */
  void inject(MailPortalActivity mailPortalActivity);
}
