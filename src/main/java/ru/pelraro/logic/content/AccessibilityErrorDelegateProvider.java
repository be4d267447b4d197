package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

/**
 * A host that gives the delegate its access failures are reported to.
 */
public interface AccessibilityErrorDelegateProvider {

    @Nullable
    AccessibilityErrorDelegate getAccessibilityErrorDelegate();
}
