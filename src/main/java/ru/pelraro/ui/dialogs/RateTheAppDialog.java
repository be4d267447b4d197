package ru.pelraro.ui.dialogs;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The prompt to rate the app. A new version of the app may ask again: the upgrade clears the
 * record that the prompt was answered.
 */
public class RateTheAppDialog {

    private static final String PREF_ANSWERED = "rate_the_app_answered";

    private RateTheAppDialog() {
    }

    @SuppressWarnings("deprecation")
    public static void onAppUpgraded(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(PREF_ANSWERED).apply();
    }
}
