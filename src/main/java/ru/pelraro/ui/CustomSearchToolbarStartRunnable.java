/*
 * Runnable that, when run, calls the static CustomSearchToolbar.onStartAction on the toolbar it
 * was built with.
 */
package ru.pelraro.ui;

public final class CustomSearchToolbarStartRunnable implements Runnable {
    public final CustomSearchToolbar toolbar;

    public CustomSearchToolbarStartRunnable(CustomSearchToolbar customSearchToolbar) {
        this.toolbar = customSearchToolbar;
    }

    @Override
    public final void run() {
        CustomSearchToolbar.onStartAction(this.toolbar);
    }
}
