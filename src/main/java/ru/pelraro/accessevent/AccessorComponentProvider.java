package ru.pelraro.accessevent;

import androidx.annotation.NonNull;

/**
 * A screen part (fragment, dialog) whose access events run through, and are kept by, its own
 * accessor component.
 */
public interface AccessorComponentProvider {

    @NonNull
    ExtendedAccessorComponent getExtendedAccessorComponent();

    /**
     * Two names of one call.
     */
    default ExtendedAccessorComponent getAccessorComponent() {
        return getExtendedAccessorComponent();
    }
}
