package ru.pelraro.ui.fragments.mailbox;

import android.graphics.drawable.Drawable;

/**
 * Gives the navigation icon that the toolbar shows for this screen.
 */
public interface NavigationDrawableResolver {
    Drawable getNavigationDrawable();
}
