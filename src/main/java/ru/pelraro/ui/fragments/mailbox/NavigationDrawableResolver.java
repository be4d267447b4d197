package ru.pelraro.ui.fragments.mailbox;

import android.graphics.drawable.Drawable;

import ru.pelraro.ui.fragments.view.CounterDrawable;

/**
 * Gives the navigation icon that the toolbar shows for this screen.
 */
public interface NavigationDrawableResolver {
    Drawable getNavigationDrawable();

    /**
     * Whether the icon is the back arrow rather than the drawer's.
     */
    boolean isBackEnabled();

    /**
     * The counter of unread letters drawn on the drawer's icon.
     */
    CounterDrawable getCounterDrawable();
}
