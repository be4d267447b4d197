package ru.pelraro.ui;

import ru.pelraro.ui.navigation.DrawerDelegate;

/**
 * A screen with the navigation drawer and the bottom drawers (accounts, "+" actions). The paired
 * methods are two names of one action; a screen implements one of each pair.
 */
public interface NavDrawerResolver {

    DrawerDelegate getDrawerDelegate();

    void showActionsDrawer();

    default void showAccountDrawer() {
        showAccountsDrawer();
    }

    default void showAccountsDrawer() {
        showAccountDrawer();
    }

    default void toggleNavigationDrawer() {
        toggleNavDrawer(true);
    }

    default void toggleNavDrawer(boolean animate) {
        toggleNavigationDrawer();
    }

    default void closeNavigationDrawerIfOpen() {
        closeNavDrawer();
    }

    default void closeNavDrawer() {
        closeNavigationDrawerIfOpen();
    }

    default DrawerDelegate getNavigationDrawer() {
        return getDrawerDelegate();
    }

    /**
     * Closes the open bottom drawer.
     */
    default void closeDrawer(boolean animate) {
        getDrawerDelegate().closeDrawer(animate);
    }

    /**
     * The accounts changed: the accounts drawer shows them again.
     */
    default void refreshAccountsDrawer() {
    }

    /**
     * The navigation drawer is the one of the folders.
     */
    default void showFoldersDrawer() {
        toggleNavDrawer(true);
    }

    default void closeAccountsDrawer() {
        closeDrawer(true);
    }
}
