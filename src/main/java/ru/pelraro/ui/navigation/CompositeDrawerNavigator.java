package ru.pelraro.ui.navigation;

import android.view.View;

/**
 * The navigation of the mailbox screen: its content view and the drawer with accounts and
 * folders that the home button and the folder choice open and close.
 */
public interface CompositeDrawerNavigator {

    View getContentView();

    void init();

    boolean isOpened();

    void open();

    void close();

    default void toggle() {
        if (isOpened()) {
            close();
        } else {
            open();
        }
    }

    /**
     * A chosen folder closes the drawer.
     */
    default void onFolderSelected() {
        close();
    }
}
