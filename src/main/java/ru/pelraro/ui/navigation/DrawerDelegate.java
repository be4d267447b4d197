package ru.pelraro.ui.navigation;

/**
 * The bottom drawers of a mailbox screen (accounts and folders, "+" actions).
 */
public interface DrawerDelegate {

    boolean isDrawerOpened();

    /**
     * Collapses the drawer in front with an animation, or drops it at once.
     */
    void closeDrawer(boolean animate);
}
