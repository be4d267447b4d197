package ru.pelraro.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the activity component injects SlideStackActivity.
 */
@OriginatingElement(topLevelClass = SlideStackActivity.class)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface SlideStackActivity_GeneratedInjector {
    void inject(SlideStackActivity slideStackActivity);
}
