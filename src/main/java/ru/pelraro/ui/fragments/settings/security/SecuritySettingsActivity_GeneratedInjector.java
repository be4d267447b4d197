/*
 * Entry point Hilt installs in the activity component; the Hilt base class casts that component to
 * it and calls inject to fill SecuritySettingsActivity's fields.
 */
package ru.pelraro.ui.fragments.settings.security;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SecuritySettingsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SecuritySettingsActivity_GeneratedInjector {
  void inject(SecuritySettingsActivity securitySettingsActivity);
}
