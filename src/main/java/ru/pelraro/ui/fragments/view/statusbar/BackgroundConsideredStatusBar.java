package ru.pelraro.ui.fragments.view.statusbar;

import android.app.Activity;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

/**
 * Colours the status bar like the screen's background under it, with icons that stay readable on
 * that colour.
 */
public class BackgroundConsideredStatusBar implements StatusBarConfigurator {

    @ColorInt
    private final int backgroundColor;

    public BackgroundConsideredStatusBar(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void apply(Activity activity) {
        activity.getWindow().setStatusBarColor(backgroundColor);
        StatusBarConfigurator.setLightStatusBar(activity.getWindow(), ColorUtils.calculateLuminance(backgroundColor) > 0.5);
    }
}
