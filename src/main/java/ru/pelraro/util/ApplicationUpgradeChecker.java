package ru.pelraro.util;

import android.content.Context;

/**
 * Tells whether this start is the first one of a new version of the application.
 */
public interface ApplicationUpgradeChecker {

    boolean isAppUpgraded(Context context);
}
