package ru.pelraro.ui.writemail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the activity component injects SharingActivity.
 */
@OriginatingElement(topLevelClass = SharingActivity.class)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface SharingActivity_GeneratedInjector {
    void inject(SharingActivity sharingActivity);
}
