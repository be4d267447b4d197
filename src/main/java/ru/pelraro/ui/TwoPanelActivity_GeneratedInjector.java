/*
 * Hilt entry point generated for TwoPanelActivity and installed in the activity component, whose
 * inject method injects a TwoPanelActivity instance.
 */
package ru.pelraro.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = TwoPanelActivity.class)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface TwoPanelActivity_GeneratedInjector {
    void inject(TwoPanelActivity twoPanelActivity);
}
