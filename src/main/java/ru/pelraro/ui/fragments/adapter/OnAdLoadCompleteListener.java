package ru.pelraro.ui.fragments.adapter;

/**
 * Told when an ad has loaded or failed to load. onAdLoadComplete and onAdLoadError are the same
 * events under the names the interstitials use.
 */
public interface OnAdLoadCompleteListener {

    void onAdLoaded();

    void onAdLoadFailed();

    default void onAdLoadComplete() {
        onAdLoaded();
    }

    default void onAdLoadError() {
        onAdLoadFailed();
    }
}
