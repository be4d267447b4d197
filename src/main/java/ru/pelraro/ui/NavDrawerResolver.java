package ru.pelraro.ui;

import ru.pelraro.ui.navigation.DrawerDelegate;

/**
 * A screen with the navigation drawer and the bottom drawers (accounts, "+" actions).
 */
public interface NavDrawerResolver {

    DrawerDelegate getDrawerDelegate();

    void showActionsDrawer();

    void showAccountDrawer();

    void toggleNavigationDrawer();

    void closeNavigationDrawerIfOpen();

    default DrawerDelegate getNavigationDrawer() {
        return getDrawerDelegate();
    }

    /**
     * Closes the open bottom drawer.
     */
    default void closeDrawer(boolean animate) {
        getDrawerDelegate().closeDrawer(animate);
    }
}
