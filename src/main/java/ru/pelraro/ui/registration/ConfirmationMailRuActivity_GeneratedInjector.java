/*
 * Declares the entry point that Hilt's activity component implements to inject
 * ConfirmationMailRuActivity. The generated base class casts its component to this interface.
 */
package ru.pelraro.ui.registration;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the activity component injects ConfirmationMailRuActivity.
 */
@OriginatingElement(topLevelClass = ConfirmationMailRuActivity.class)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface ConfirmationMailRuActivity_GeneratedInjector {
    // Sets the activity's injected fields and is called once from the base class's inject.
    void inject(ConfirmationMailRuActivity confirmationMailRuActivity);
}
