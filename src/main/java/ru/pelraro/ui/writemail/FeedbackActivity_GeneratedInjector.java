package ru.pelraro.ui.writemail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the activity component injects FeedbackActivity.
 */
@OriginatingElement(topLevelClass = FeedbackActivity.class)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface FeedbackActivity_GeneratedInjector {
    void inject(FeedbackActivity feedbackActivity);
}
