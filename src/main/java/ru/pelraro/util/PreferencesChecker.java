package ru.pelraro.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Compares the version kept in the default preferences under "app_version" (written after the
 * upgrade tasks) with the version of this build; a missing value counts as an upgrade.
 */
@SuppressWarnings("deprecation")
public class PreferencesChecker implements ApplicationUpgradeChecker {

    static final long CURRENT_VERSION = 37412L;

    @Override
    public boolean isAppUpgraded(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("app_version", -1L) != CURRENT_VERSION;
    }
}
