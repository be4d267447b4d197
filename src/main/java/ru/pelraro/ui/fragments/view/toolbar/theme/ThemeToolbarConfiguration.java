/*
 * Reads the toolbar's height and colours once, in the constructor, from the theme of the given
 * context, and serves them through the toolbar getters; every other getter returns a fixed
 * drawable, menu or layout resource. If the context is the application context, it is first
 * wrapped with the app's default night mode and the application theme, so the colours match what
 * activities show. The navigation drawable is built per fragment. It is a back arrow, or the
 * drawer icon with the fragment's counter on top when the fragment resolves navigation and does
 * not ask for back.
 */
package ru.pelraro.ui.fragments.view.toolbar.theme;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.MenuRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;

import ru.pelraro.ui.fragments.mailbox.NavigationDrawableResolver;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration;

/**
 * The toolbar of the app's theme: icons of the AppCompat set, coloured with the theme's control
 * colour (the accent colour in edit mode); the menu is that of the screen it is made for.
 */
public class ThemeToolbarConfiguration implements ToolbarConfiguration {

    private final int toolbarHeight;
    @ColorInt
    private final int iconColor;
    @ColorInt
    private final int editModeIconColor;
    @ColorInt
    private final int textColor;
    private final boolean shadowVisible;
    @MenuRes
    private final int menuRes;

    public ThemeToolbarConfiguration(Context context, boolean shadowVisible) {
        // Passes 0 as the menu resource, which is no valid resource id, so getMenuRes then returns
        // 0.
        this(context, shadowVisible, 0);
    }

    public ThemeToolbarConfiguration(Context context, boolean shadowVisible, @MenuRes int menuRes) {
        // The colours follow the look the activities show: the app's night mode, which AppCompat applies
        // to activities and not to the application context that some creators hand in, or else the
        // system's; they are read in the application's theme (the application context has the platform's).
        // An activity's own theme is kept.
        int nightMode = AppCompatDelegate.getDefaultNightMode();
        // This is an identity check: only the application context itself is rewrapped, so an
        // activity or any other wrapper keeps its own configuration and theme.
        if (context == context.getApplicationContext()) {
            // Works on a copy, so the night bits change only for the new context and not in the
            // resources' live configuration.
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            if (nightMode == AppCompatDelegate.MODE_NIGHT_YES || nightMode == AppCompatDelegate.MODE_NIGHT_NO) {
                // Clears the night bits and sets the chosen ones. For example, uiMode 0x21 (night
                // yes, normal type) under MODE_NIGHT_NO becomes 0x21 & ~0x30 | 0x10 = 0x11. Any
                // other default mode, such as following the system, keeps the system's bits.
                configuration.uiMode = (configuration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK)
                        | (nightMode == AppCompatDelegate.MODE_NIGHT_YES ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO);
            }
            context = new ContextThemeWrapper(context.createConfigurationContext(configuration), context.getApplicationInfo().theme);
        }
        // The order of these attributes fixes the indices 0 to 3 that are read below.
        TypedArray attributes = context.obtainStyledAttributes(new int[]{
                androidx.appcompat.R.attr.actionBarSize,
                androidx.appcompat.R.attr.colorControlNormal,
                androidx.appcompat.R.attr.colorAccent,
                android.R.attr.textColorPrimary});
        // Falls back to 56 dp in pixels when the theme has no action bar size, for example 112 px
        // at density 2.0.
        toolbarHeight = attributes.getDimensionPixelSize(0, (int) (56 * context.getResources().getDisplayMetrics().density));
        iconColor = attributes.getColor(1, Color.DKGRAY);
        // Without an accent colour, edit mode uses the normal icon colour, so the two colours can
        // be equal.
        editModeIconColor = attributes.getColor(2, iconColor);
        textColor = attributes.getColor(3, Color.BLACK);
        // Every read must come before this call, because the array may not be used after
        // recycling.
        attributes.recycle();
        this.shadowVisible = shadowVisible;
        this.menuRes = menuRes;
    }

    @Override
    public int getShadowVisibility() {
        return shadowVisible ? View.VISIBLE : View.GONE;
    }

    @Override
    public int getToolbarHeight() {
        return toolbarHeight;
    }

    @Override
    public int getIconColor(boolean editMode) {
        // getTintColor, getNavigationIconColor and getNavigationIconTint all return this, so this
        // one pair of colours drives the icons, the tint and the navigation icon.
        return editMode ? editModeIconColor : iconColor;
    }

    @Override
    public int getTintColor(boolean editMode) {
        return getIconColor(editMode);
    }

    @Override
    public int getNavigationIconRes() {
        return androidx.appcompat.R.drawable.abc_ic_ab_back_material;
    }

    @Override
    public int getNavigationIcon() {
        return getNavigationIconRes();
    }

    @Override
    public int getNavigationIconColor(boolean editMode) {
        return getIconColor(editMode);
    }

    @Override
    public int getNavigationIconTint(boolean editMode) {
        return getIconColor(editMode);
    }

    @Nullable
    @Override
    public Drawable getNavigationDrawable(Fragment fragment) {
        Context context = fragment.getContext();
        // A fragment that is not attached to a context gets no drawable.
        if (context == null) {
            return null;
        }
        // The drawer's icon with the unread counter drawn on it, unless the screen asks for the back arrow.
        NavigationDrawableResolver resolver = fragment instanceof NavigationDrawableResolver ? (NavigationDrawableResolver) fragment : null;
        // A fragment that does not resolve navigation always gets the back arrow.
        boolean back = resolver == null || resolver.isBackEnabled();
        Drawable drawable = AppCompatResources.getDrawable(context, back ? getBackIconRes() : com.my.mail.R.drawable.vk_icon_menu_outline_28);
        if (drawable != null) {
            // Mutating first keeps the tint off the drawable state that other users of the same
            // resource share.
            drawable = drawable.mutate();
            // The navigation icon is always tinted with the normal colour, even in edit mode.
            drawable.setTint(getNavigationIconColor(false));
        }
        // resolver is non-null here, because back is false only when a resolver exists. The
        // counter is the upper layer, drawn over the icon.
        return drawable == null || back ? drawable : new LayerDrawable(new Drawable[]{drawable, resolver.getCounterDrawable()});
    }

    @Override
    public int getEditModeNavigationIconRes() {
        return androidx.appcompat.R.drawable.abc_ic_clear_material;
    }

    @Override
    public int getBackIconRes() {
        return androidx.appcompat.R.drawable.abc_ic_ab_back_material;
    }

    @Override
    public int getMenuRes() {
        return menuRes;
    }

    @Override
    public int getMenuResource(boolean editMode) {
        // Returns 0 in both modes; the menu given to the constructor is exposed only by
        // getMenuRes.
        return 0;
    }

    @Override
    public int getMailViewMenu() {
        return com.my.mail.R.menu.mailview;
    }

    @Override
    public int getFolderNameColor() {
        // This is the theme's primary text colour, or black when the theme has none.
        return textColor;
    }

    @Override
    public int getSpinnerIconColor() {
        return iconColor;
    }

    @Override
    public int getSearchIconRes() {
        return androidx.appcompat.R.drawable.abc_ic_search_api_material;
    }

    @Override
    public int getSearchIconColor() {
        return iconColor;
    }

    @Override
    public int getAdvancedSearchIconRes() {
        return androidx.appcompat.R.drawable.abc_ic_menu_overflow_material;
    }

    @Override
    public int getFilterLayoutRes() {
        return com.my.mail.R.layout.mail_list_filter_view;
    }

    @Override
    public int getAccountSpinnerLayout() {
        return com.my.mail.R.layout.account_spinner;
    }

    @Override
    public int getAccountSpinnerItemLayout() {
        return android.R.layout.simple_spinner_dropdown_item;
    }
}
