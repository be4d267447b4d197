package ru.pelraro.ui.fragments.view.toolbar.theme;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import ru.pelraro.logic.design.theme.ThemeImageView;
import ru.pelraro.portal.kit.backdrop.BackDropDelegate;
import ru.pelraro.portal.kit.theme.ThemeBean;
import ru.pelraro.ui.bottomsheet.StatusBarIconManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.navigation.NavigationDrawerDelegate;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.log.Level;

/**
 * Restyles the mailbox toolbar when the account's theme changes: the toolbar's icons, the home
 * indicator and the theme background. The first theme of a fresh start appears at once, later
 * ones cross-fade. A change of theme closes the backdrop. The applied theme survives recreation.
 */
@LogConfig(logLevel = Level.D, logTag = "ThemeToolbarAnimator")
public class ThemeToolbarAnimator {

    private static final Log LOG = Log.getLog(ThemeToolbarAnimator.class);
    private static final String KEY_THEME = "theme_toolbar_animator_theme";

    private final ThemeToolbarConfiguration configuration;
    @Nullable
    private final ThemeImageView themeImageView;
    @Nullable
    private final ActionBar actionBar;
    private final ToolbarManager toolbarManager;
    @Nullable
    private BackDropDelegate backDropDelegate;
    private ThemeBean theme;
    private boolean animate;

    public ThemeToolbarAnimator(Activity activity, StatusBarIconManager statusBarIconManager,
                                ThemeToolbarConfiguration configuration, @Nullable ThemeImageView themeImageView,
                                @Nullable ActionBar actionBar, ToolbarManager toolbarManager, boolean freshStart,
                                boolean isTwoPanelLayout, NavigationDrawerDelegate navigationDrawerDelegate,
                                ThemeBean theme, boolean portalCustomTheme, boolean animationDisabled) {
        this.configuration = configuration;
        this.themeImageView = themeImageView;
        this.actionBar = actionBar;
        this.toolbarManager = toolbarManager;
        this.theme = theme;
        this.animate = !freshStart && !animationDisabled;
    }

    public void setBackDropDelegate(@Nullable BackDropDelegate backDropDelegate) {
        this.backDropDelegate = backDropDelegate;
    }

    public void applyTheme(ThemeBean theme) {
        boolean changed = !theme.equals(this.theme);
        LOG.d("Apply theme " + theme.getId() + ", changed = " + changed);
        this.theme = theme;
        toolbarManager.applyStyle();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(configuration.getNavigationIconRes());
        }
        if (themeImageView != null) {
            themeImageView.setDrawable(null, animate && changed);
        }
        if (changed && backDropDelegate != null) {
            backDropDelegate.hide();
        }
        animate = true;
    }

    public void saveState(Bundle outState) {
        outState.putString(KEY_THEME, theme.getId());
    }

    public void restoreState(Bundle savedInstanceState) {
        String themeId = savedInstanceState.getString(KEY_THEME);
        if (themeId != null) {
            theme = new ThemeBean(themeId);
        }
    }
}
