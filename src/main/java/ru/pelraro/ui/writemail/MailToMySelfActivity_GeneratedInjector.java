/*
 * Hilt_MailToMySelfActivity casts the activity component to this interface and calls inject, at
 * most once per instance because of its injected flag.
 */
package ru.pelraro.ui.writemail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the activity component injects MailToMySelfActivity.
 */
@OriginatingElement(topLevelClass = MailToMySelfActivity.class)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface MailToMySelfActivity_GeneratedInjector {
    void inject(MailToMySelfActivity mailToMySelfActivity);
}
