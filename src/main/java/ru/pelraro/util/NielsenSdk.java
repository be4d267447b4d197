package ru.pelraro.util;

import androidx.annotation.Nullable;

/**
 * The audience measurement of Nielsen; registered in the Locator. This build carries no
 * measurement SDK, so there is no opt-out page.
 */
public class NielsenSdk {

    @Nullable
    public String getOptOutUrl() {
        return null;
    }
}
