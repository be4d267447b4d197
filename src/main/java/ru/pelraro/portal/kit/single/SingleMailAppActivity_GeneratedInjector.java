package ru.pelraro.portal.kit.single;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SingleMailAppActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SingleMailAppActivity_GeneratedInjector {
  /**
   * Hilt uses this entry point to inject SingleMailAppActivity within the activity component.
   */
  void inject(SingleMailAppActivity singleMailAppActivity);
}
