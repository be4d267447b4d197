/*
 * Entry point Hilt installs in the fragment component; the Hilt base class casts that component to
 * it and calls inject to fill SecuritySettingsFragment's fields.
 */
package ru.pelraro.ui.fragments.settings.security;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SecuritySettingsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SecuritySettingsFragment_GeneratedInjector {
  void inject(SecuritySettingsFragment securitySettingsFragment);
}
