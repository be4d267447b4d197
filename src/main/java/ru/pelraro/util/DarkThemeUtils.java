package ru.pelraro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDelegate;
import android.preference.PreferenceManager;

/**
 * The user's dark theme setting, kept in the default preferences: light, dark, or as the system.
 */
@SuppressWarnings("deprecation")
public class DarkThemeUtils {

    public enum DarkThemeSetting {
        LIGHT, DARK, SYSTEM
    }

    static final String KEY_DARK_THEME_SETTING = "dark_theme_setting";

    private final Context context;

    public DarkThemeUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public DarkThemeSetting getDarkThemeSetting() {
        String value = preferences().getString(KEY_DARK_THEME_SETTING, DarkThemeSetting.SYSTEM.name());
        try {
            return DarkThemeSetting.valueOf(value);
        } catch (IllegalArgumentException e) {
            return DarkThemeSetting.SYSTEM;
        }
    }

    public void setDarkThemeSetting(DarkThemeSetting setting) {
        preferences().edit().putString(KEY_DARK_THEME_SETTING, setting.name()).apply();
    }

    public void enableDarkTheme() {
        setDarkThemeSetting(DarkThemeSetting.DARK);
        applyNightMode(context);
    }

    /**
     * Dark when the setting is dark, or when it follows the system and the system is in night mode.
     */
    public static boolean isDarkThemeEnabled(Context context) {
        switch (new DarkThemeUtils(context).getDarkThemeSetting()) {
            case DARK:
                return true;
            case LIGHT:
                return false;
            default:
                int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                return nightMode == Configuration.UI_MODE_NIGHT_YES;
        }
    }

    public static void applyNightMode(Context context) {
        switch (new DarkThemeUtils(context).getDarkThemeSetting()) {
            case DARK:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case LIGHT:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            default:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }
}
