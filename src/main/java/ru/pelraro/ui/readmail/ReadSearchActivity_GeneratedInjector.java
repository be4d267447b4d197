package ru.pelraro.ui.readmail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the activity component injects ReadSearchActivity.
 */
@OriginatingElement(topLevelClass = ReadSearchActivity.class)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface ReadSearchActivity_GeneratedInjector {
    void inject(ReadSearchActivity readSearchActivity);
}
