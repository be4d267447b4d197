/*
 * Builds a ToolbarManager from an activity, its toolbar configuration and a toolbar that may be
 * null; createForToolbar is the same call for a caller that has a toolbar, and each call makes a
 * new manager.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

/**
 * Creates the toolbar manager of a screen.
 */
public class ToolbarManagerFactory {

    public ToolbarManager create(Activity activity, ToolbarConfiguration configuration, @Nullable Toolbar toolbar) {
        return new ToolbarManager(activity, configuration, toolbar);
    }

    public ToolbarManager createForToolbar(Activity activity, ToolbarConfiguration configuration, Toolbar toolbar) {
        return create(activity, configuration, toolbar);
    }
}
