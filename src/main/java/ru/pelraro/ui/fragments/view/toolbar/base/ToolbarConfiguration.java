package ru.pelraro.ui.fragments.view.toolbar.base;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.MenuRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.Collections;
import java.util.Map;

/**
 * How a screen's toolbar looks: icons, colours, menus and layouts. Colours taking a boolean are
 * those of edit mode when it is true.
 */
public interface ToolbarConfiguration {

    int getShadowVisibility();

    int getToolbarHeight();

    @ColorInt
    int getIconColor(boolean editMode);

    @ColorInt
    int getTintColor(boolean editMode);

    @DrawableRes
    int getNavigationIconRes();

    @DrawableRes
    int getNavigationIcon();

    @DrawableRes
    default int navigationIcon() {
        return getNavigationIconRes();
    }

    @DrawableRes
    default int getHomeAsUpIndicator() {
        return getNavigationIconRes();
    }

    @ColorInt
    int getNavigationIconColor(boolean editMode);

    @ColorInt
    int getNavigationIconTint(boolean editMode);

    /**
     * The navigation icon, tinted, for the fragment's screen.
     */
    @Nullable
    Drawable getNavigationDrawable(Fragment fragment);

    @DrawableRes
    int getEditModeNavigationIconRes();

    @DrawableRes
    int getBackIconRes();

    /**
     * The menu of the list screen, 0 for none.
     */
    @MenuRes
    int getMenuRes();

    @MenuRes
    default int menuRes() {
        return getMenuRes();
    }

    @MenuRes
    int getMenuResource(boolean editMode);

    @MenuRes
    int getMailViewMenu();

    @ColorInt
    int getFolderNameColor();

    @ColorInt
    int getSpinnerIconColor();

    @DrawableRes
    int getSearchIconRes();

    @ColorInt
    int getSearchIconColor();

    @DrawableRes
    int getAdvancedSearchIconRes();

    @LayoutRes
    int getFilterLayoutRes();

    @LayoutRes
    int getAccountSpinnerLayout();

    @LayoutRes
    int getAccountSpinnerItemLayout();

    @DrawableRes
    default int getSendIcon() {
        return com.my.mail.R.drawable.ic_action_send;
    }

    @DrawableRes
    default int getScheduledSendIcon() {
        return com.my.mail.R.drawable.ic_action_send_scheduled;
    }

    /**
     * The icons of the menu actions by menu item id; the menu resource's own icons stay for the
     * items not named.
     */
    default Map<Integer, Integer> getMenuActionIcons() {
        return Collections.emptyMap();
    }
}
