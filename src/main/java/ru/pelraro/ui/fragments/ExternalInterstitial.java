package ru.pelraro.ui.fragments;

import android.content.Context;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.logic.content.Interstitial;
import ru.pelraro.ui.fragments.adapter.InterstitialsBinder;
import ru.pelraro.ui.fragments.mailbox.OnInterstitialLoadListener;

/**
 * An interstitial served by an outside ad network: holds the ad item and the listener told about
 * loading and closing.
 */
public abstract class ExternalInterstitial extends InterstitialsBinder {

    private final Context context;
    private final Interstitial banner;
    @Nullable
    private final OnInterstitialLoadListener listener;

    public ExternalInterstitial(@NotNull Context context, @NotNull Interstitial banner, @Nullable OnInterstitialLoadListener listener) {
        this.context = context;
        this.banner = banner;
        this.listener = listener;
    }

    public Context getContext() {
        return context;
    }

    public Interstitial getBanner() {
        return banner;
    }

    @Nullable
    public OnInterstitialLoadListener getListener() {
        return listener;
    }

    /**
     * Tells the listener the ad was closed, unless this interstitial was cancelled.
     */
    protected void notifyClosed() {
        if (listener != null && !isCancelled()) {
            listener.onInterstitialClosed();
        }
    }
}
