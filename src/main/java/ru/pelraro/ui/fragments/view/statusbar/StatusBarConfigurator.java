package ru.pelraro.ui.fragments.view.statusbar;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import ru.pelraro.util.DarkThemeUtils;

/**
 * How a screen colours its status bar. configure applies a configurator to the activity's
 * window; without one, the theme's status bar colour stays and the icons are dark on the light
 * theme and light on the dark one.
 */
public interface StatusBarConfigurator {

    void apply(Activity activity);

    static void configure(Activity activity) {
        configure(activity, StatusBarConfigurator::applyThemeIcons);
    }

    static void configure(Activity activity, StatusBarConfigurator configurator) {
        configurator.apply(activity);
    }

    static void applyThemeIcons(Activity activity) {
        setLightStatusBar(activity.getWindow(), !DarkThemeUtils.isDarkThemeEnabled(activity));
    }

    /**
     * A light status bar gets dark icons.
     */
    static void setLightStatusBar(Window window, boolean light) {
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
