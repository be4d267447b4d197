package ru.pelraro.ui.fragments.mailbox;

/**
 * Hears how a full-screen ad did: loaded, failed to load, closed by the user.
 */
public interface OnInterstitialLoadListener {

    void onAdLoadComplete();

    void onAdLoadError();

    void onInterstitialClosed();

    /**
     * The myTarget interstitial loaded.
     */
    void onAdLoaded();

    /**
     * The myTarget interstitial had no ad.
     */
    void onAdLoadFailed();
}
