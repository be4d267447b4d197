/*
 * Holds one screen's ToolbarConfiguration and applies it to a toolbar and a divider, either of
 * which may be null. applyStyle tints the navigation icon and sets the divider's visibility;
 * initToolbar, init, setup, updateToolbar, applyConfiguration and refresh each just call it.
 * setCustomToolbar may swap the toolbar, so an applyStyle after it styles the new one. inflateMenu
 * and invalidateMenu need no toolbar; the latter goes through the bound activity.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;

/**
 * Styles a screen's toolbar after its ToolbarConfiguration: navigation icon and its tint, the
 * menu, the divider under the toolbar. The toolbar may be missing; then only the menu is handled.
 */
public class ToolbarManager {

    /**
     * Not final: bind moves the manager to another activity, which invalidateMenu then uses.
     */
    private Activity activity;
    private final ToolbarConfiguration configuration;
    @Nullable
    private Toolbar toolbar;
    @Nullable
    private View customToolbar;
    @Nullable
    private View divider;
    @Nullable
    private View rootView;

    public ToolbarManager(Activity activity, ToolbarConfiguration configuration, @Nullable Toolbar toolbar) {
        this.activity = activity;
        this.configuration = configuration;
        this.toolbar = toolbar;
    }

    public ToolbarConfiguration getConfiguration() {
        return configuration;
    }

    public ToolbarConfiguration getToolbarConfiguration() {
        return configuration;
    }

    public ToolbarConfiguration getToolbarConfig() {
        return configuration;
    }

    public ToolbarConfiguration config() {
        return configuration;
    }

    public ToolbarConfiguration getTheme() {
        return configuration;
    }

    public ToolbarConfiguration getStyle() {
        return configuration;
    }

    @Nullable
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Moves the manager to another activity of the same toolbar configuration.
     */
    public void bind(Activity activity) {
        this.activity = activity;
    }

    public void setCustomToolbar(@Nullable View customToolbar) {
        this.customToolbar = customToolbar;
        // Only a view that is a Toolbar replaces the styled toolbar; any other custom view counts
        // just for show, and the old toolbar keeps being styled.
        if (customToolbar instanceof Toolbar) {
            toolbar = (Toolbar) customToolbar;
        }
    }

    public void setDivider(@Nullable View divider) {
        this.divider = divider;
        if (divider != null) {
            // Set at once, so the divider matches the configuration even before applyStyle runs.
            divider.setVisibility(configuration.getShadowVisibility());
        }
    }

    public void setRootView(@Nullable View rootView) {
        this.rootView = rootView;
    }

    public void initToolbar() {
        applyStyle();
    }

    public void init() {
        applyStyle();
    }

    public void setup() {
        applyStyle();
    }

    public void updateToolbar() {
        applyStyle();
    }

    public void applyConfiguration() {
        applyStyle();
    }

    public void refresh() {
        applyStyle();
    }

    /**
     * Shows the navigation icon, tinted, and the divider as the configuration says.
     */
    public void applyStyle() {
        // A resource id of 0 means no icon; the toolbar then keeps whatever navigation icon it
        // had.
        if (toolbar != null && configuration.getNavigationIconRes() != 0) {
            Drawable icon = AppCompatResources.getDrawable(toolbar.getContext(), configuration.getNavigationIconRes());
            if (icon != null) {
                // mutate gives this drawable its own state, so the tint does not spread to other
                // drawables loaded from the same resource.
                icon = icon.mutate();
                // Always the non-edit-mode colour; edit mode does not change the icon here.
                icon.setTint(configuration.getNavigationIconColor(false));
                toolbar.setNavigationIcon(icon);
            }
        }
        if (divider != null) {
            divider.setVisibility(configuration.getShadowVisibility());
        }
    }

    public void show() {
        // Example: with a custom view and a toolbar both set, only the custom view is made
        // visible.
        View view = customToolbar != null ? customToolbar : toolbar;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void invalidateMenu() {
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Inflates the configuration's menu, when it has one.
     */
    public void inflateMenu(Menu menu, MenuInflater inflater) {
        int menuRes = configuration.getMenuRes();
        // 0 means the configuration has no menu, so nothing is inflated.
        if (menuRes != 0) {
            inflater.inflate(menuRes, menu);
        }
    }
}
