/*
 * Runnable that, when run, calls the static CustomSearchToolbar.onStopAction on the toolbar
 * captured by its constructor.
 */
package ru.pelraro.ui;

public final class CustomSearchToolbarStopRunnable implements Runnable {
    public final CustomSearchToolbar toolbar;

    public CustomSearchToolbarStopRunnable(CustomSearchToolbar customSearchToolbar) {
        this.toolbar = customSearchToolbar;
    }

    @Override
    public final void run() {
        CustomSearchToolbar.onStopAction(this.toolbar);
    }
}
