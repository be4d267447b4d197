package ru.pelraro.util;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDelegate;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.fragments.settings.navigation.PreferencesHolder;
import ru.pelraro.ui.fragments.settings.navigation.UiModePrefItem;

/**
 * The user's dark theme setting: light, dark, or as the system. It is the look kept by
 * PreferencesHolder (its ui mode), the one setting of it; until the user chooses one, the
 * configuration's default state stands.
 */
public class DarkThemeUtils {

    public enum DarkThemeSetting {
        LIGHT, DARK, SYSTEM
    }

    private final Context context;

    public DarkThemeUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    private static PreferencesHolder.PrefItem<UiModePrefItem> uiMode() {
        return PreferencesHolder.Companion.getGet().getOuter().getUiMode();
    }

    /**
     * The stored look, or while none is stored the one of the configuration's default state.
     */
    private UiModePrefItem currentUiMode() {
        DarkThemeSetting defaultState = ConfigurationRepository.from(context).getConfiguration().getDarkThemeConfig().getDefaultState();
        return PreferencesHolder.Companion.getGet().getOuter().isUiModeChosen() || defaultState == null ? uiMode().get() : uiModeOf(defaultState);
    }

    private static UiModePrefItem uiModeOf(DarkThemeSetting setting) {
        return setting == DarkThemeSetting.DARK ? UiModePrefItem.DARK_MODE
                : setting == DarkThemeSetting.LIGHT ? UiModePrefItem.LIGHT_MODE : UiModePrefItem.SYSTEM_MODE;
    }

    /**
     * The battery saving mode follows the system, as the system's power saving sets night mode.
     */
    public DarkThemeSetting getDarkThemeSetting() {
        switch (currentUiMode()) {
            case DARK_MODE:
                return DarkThemeSetting.DARK;
            case LIGHT_MODE:
                return DarkThemeSetting.LIGHT;
            default:
                return DarkThemeSetting.SYSTEM;
        }
    }

    public void setDarkThemeSetting(DarkThemeSetting setting) {
        uiMode().set(uiModeOf(setting));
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
        AppCompatDelegate.setDefaultNightMode(new DarkThemeUtils(context).currentUiMode().getNightMode());
    }
}
