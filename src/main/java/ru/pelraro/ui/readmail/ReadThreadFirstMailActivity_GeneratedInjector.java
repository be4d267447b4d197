/*
 * Declares the entry point that Hilt's activity component implements to inject
 * ReadThreadFirstMailActivity. The generated base class casts its component to this type.
 */
package ru.pelraro.ui.readmail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the activity component injects ReadThreadFirstMailActivity.
 */
@OriginatingElement(topLevelClass = ReadThreadFirstMailActivity.class)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface ReadThreadFirstMailActivity_GeneratedInjector {
    // Fills the activity's injected fields and is called once per instance from inject.
    void inject(ReadThreadFirstMailActivity readThreadFirstMailActivity);
}
