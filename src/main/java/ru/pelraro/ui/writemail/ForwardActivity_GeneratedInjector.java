package ru.pelraro.ui.writemail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the activity component injects ForwardActivity.
 */
@OriginatingElement(topLevelClass = ForwardActivity.class)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface ForwardActivity_GeneratedInjector {
    void inject(ForwardActivity forwardActivity);
}
