package ru.pelraro.ui.fragments.view.toolbar.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;

/**
 * Styles the toolbar of a plain screen (settings, bonus, filters) after the app's theme and gives
 * its manager. A screen with a shadow view under the toolbar shows the shadow. The corporate and
 * the default build use the same theme toolbar. Of these screens only the filter screen has a menu
 * (its save action).
 */
public class ToolbarConfigurator {

    public ToolbarManager configure(Activity activity, @Nullable Toolbar toolbar, @Nullable View shadow) {
        ToolbarManager manager = new ToolbarManagerFactory()
                .create(activity, new ThemeToolbarConfiguration(activity, shadow != null, com.my.mail.R.menu.new_filter), toolbar);
        manager.setDivider(shadow);
        manager.applyStyle();
        return manager;
    }

    public ToolbarManager create(Activity activity, @Nullable Toolbar toolbar, @Nullable View shadow) {
        return configure(activity, toolbar, shadow);
    }

    public ToolbarManager configureToolbar(Activity activity, @Nullable Toolbar toolbar) {
        return configure(activity, toolbar, null);
    }

    public ToolbarManager configureDefault(Activity activity, @Nullable Toolbar toolbar) {
        return configureToolbar(activity, toolbar);
    }

    public ToolbarManager configureCorporate(Activity activity, @Nullable Toolbar toolbar) {
        return configureToolbar(activity, toolbar);
    }
}
