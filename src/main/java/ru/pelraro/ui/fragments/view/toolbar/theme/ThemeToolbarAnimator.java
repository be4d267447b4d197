/*
 * Applies an account theme to the mailbox toolbar each time applyTheme runs: the shared
 * ToolbarManager restyles the toolbar, the action bar takes the configuration's navigation icon as
 * its home indicator, and the theme's picture, looked up in the app configuration, is loaded with
 * Glide into the ThemeImageView. A changed theme closes the backdrop once setBackDropDelegate has
 * given one. saveState and restoreState carry the theme's id across recreation, so the next
 * applyTheme compares against it when deciding whether the theme changed and whether to fade.
 */
package ru.pelraro.ui.fragments.view.toolbar.theme;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;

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
 * indicator and the theme background, the theme's picture of the configuration's user themes (none
 * for a theme without one). The first theme of a fresh start appears at once, later ones cross-fade. A change of theme closes the backdrop. The applied theme survives recreation.
 */
@LogConfig(logLevel = Level.D, logTag = "ThemeToolbarAnimator")
public class ThemeToolbarAnimator {

    private static final Log LOG = Log.getLog(ThemeToolbarAnimator.class);
    /**
     * Bundle key under which saveState writes the theme id and restoreState reads it.
     */
    private static final String KEY_THEME = "theme_toolbar_animator_theme";

    private final Context context;
    private final ThemeToolbarConfiguration configuration;
    @Nullable
    private final ThemeImageView themeImageView;
    @Nullable
    private final ActionBar actionBar;
    private final ToolbarManager toolbarManager;
    @Nullable
    private BackDropDelegate backDropDelegate;
    /**
     * The theme last applied or restored; applyTheme compares the new one against it.
     */
    private ThemeBean theme;
    /**
     * Whether a changed background cross-fades; applyTheme sets it to true after its first run.
     */
    private boolean animate;
    /**
     * The most recent picture request; a load that finishes after a newer request has replaced it
     * is dropped.
     */
    @Nullable
    private CustomTarget<Bitmap> backgroundTarget;

    public ThemeToolbarAnimator(Activity activity, StatusBarIconManager statusBarIconManager,
                                ThemeToolbarConfiguration configuration, @Nullable ThemeImageView themeImageView,
                                @Nullable ActionBar actionBar, ToolbarManager toolbarManager, boolean freshStart,
                                boolean isTwoPanelLayout, NavigationDrawerDelegate navigationDrawerDelegate,
                                ThemeBean theme, boolean portalCustomTheme, boolean animationDisabled) {
        // The application context outlives the activity; Glide.with on it ties the request to the
        // application's lifetime rather than the screen's.
        this.context = activity.getApplicationContext();
        this.configuration = configuration;
        this.themeImageView = themeImageView;
        this.actionBar = actionBar;
        this.toolbarManager = toolbarManager;
        this.theme = theme;
        // Example: freshStart true makes this false, so the first theme appears at once;
        // applyTheme then sets it true and later changes fade.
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
            // Example: with animate true, applying the same theme again gives changed false, so
            // the picture is set without a fade.
            showBackground(backgroundUrl(theme), animate && changed);
        }
        if (changed && backDropDelegate != null) {
            backDropDelegate.hide();
        }
        animate = true;
    }

    private void showBackground(@Nullable String url, boolean animation) {
        if (url == null) {
            // Clearing the target first makes any earlier load still running ignore its result.
            backgroundTarget = null;
            themeImageView.setDrawable(null, animation);
            return;
        }
        backgroundTarget = new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap picture, @Nullable Transition<? super Bitmap> transition) {
                // Results can arrive out of order; only the latest request may set the picture.
                if (backgroundTarget != this) {
                    return;
                }
                themeImageView.setDrawable(new BitmapDrawable(themeImageView.getResources(), picture), animation);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        };
        Glide.with(context).asBitmap().load(url).into(backgroundTarget);
    }

    @Nullable
    private String backgroundUrl(ThemeBean theme) {
        // Takes the first user theme whose name equals the theme id and has light images; its
        // first light image's normal size is the picture.
        for (Configuration.Theme userTheme : ConfigurationRepository.from(context).getConfiguration().getUserThemeData().getThemes()) {
            if (userTheme.getName().equals(theme.getId()) && !userTheme.getLightImages().isEmpty()) {
                return userTheme.getLightImages().get(0).getNormalSize();
            }
        }
        return null;
    }

    public void saveState(Bundle outState) {
        outState.putString(KEY_THEME, theme.getId());
    }

    public void restoreState(Bundle savedInstanceState) {
        String themeId = savedInstanceState.getString(KEY_THEME);
        if (themeId != null) {
            // The theme is rebuilt from its id alone.
            theme = new ThemeBean(themeId);
        }
    }
}
