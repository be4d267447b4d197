package ru.pelraro.ui.fragments.adapter;

/**
 * Told when an ad has loaded or failed to load. onAdLoadSucceeded, onAdLoadComplete, onAdLoadError and
 * onLoadFailed are the same events under the names other callers use.
 */
public interface OnAdLoadCompleteListener {

    void onAdLoaded();

    void onAdLoadFailed();

    default void onAdLoadSucceeded() {
        onAdLoaded();
    }

    default void onAdLoadComplete() {
        onAdLoaded();
    }

    default void onAdLoadError() {
        onAdLoadFailed();
    }

    default void onLoadFailed() {
        onAdLoadFailed();
    }
}
