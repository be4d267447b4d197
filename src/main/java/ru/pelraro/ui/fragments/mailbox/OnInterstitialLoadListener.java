package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.ui.fragments.adapter.OnAdLoadCompleteListener;

/**
 * Hears how a full-screen ad did: loaded, failed to load, closed by the user.
 */
public interface OnInterstitialLoadListener extends OnAdLoadCompleteListener {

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
