package ru.pelraro.ui.writemail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the activity component injects FilledMailActivity.
 */
@OriginatingElement(topLevelClass = FilledMailActivity.class)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface FilledMailActivity_GeneratedInjector {
    void inject(FilledMailActivity filledMailActivity);
}
