package ru.pelraro.util;

import android.app.Activity;

/**
 * Remembers whether the activity was made with the dark theme; when the theme has changed since,
 * checkThemeChanged recreates the activity.
 */
public class DarkThemeStateHandler {

    private final Activity activity;
    private boolean darkThemeEnabled;

    public DarkThemeStateHandler(Activity activity) {
        this.activity = activity;
        update();
    }

    public void update() {
        darkThemeEnabled = DarkThemeUtils.isDarkThemeEnabled(activity);
    }

    public void checkThemeChanged() {
        if (darkThemeEnabled != DarkThemeUtils.isDarkThemeEnabled(activity)) {
            update();
            activity.recreate();
        }
    }
}
