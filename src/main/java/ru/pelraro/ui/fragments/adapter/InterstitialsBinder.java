package ru.pelraro.ui.fragments.adapter;

/**
 * Loads and shows one full-screen ad. Once cancelled, load results are no longer reported.
 */
public abstract class InterstitialsBinder {

    private boolean cancelled;

    public abstract void load();

    public abstract void show();

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Frees the ad; a released binder reports nothing more.
     */
    public void release() {
        cancel();
    }
}
