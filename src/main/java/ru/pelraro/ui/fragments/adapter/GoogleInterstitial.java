/*
 * Loads one Google interstitial for the placement of the banner's current provider, keeps the
 * loaded ad, and shows it over the activity given to the constructor. load has to run first,
 * because show does nothing until onAdLoaded has stored the ad. Both load results are passed to
 * the listener only while the interstitial is not cancelled. release drops the stored ad before
 * handing on to the parent class.
 */
package ru.pelraro.ui.fragments.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.logic.content.Interstitial;
import ru.pelraro.ui.fragments.ExternalInterstitial;
import ru.pelraro.ui.fragments.mailbox.OnInterstitialLoadListener;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * A Google full-screen ad. It is shown over the activity it was created with, once loaded; a
 * cancelled interstitial reports no load result.
 */
@LogConfig(logLevel = Level.D, logTag = "GoogleInterstitial")
public class GoogleInterstitial extends ExternalInterstitial {

    private static final Log LOG = Log.getLog(GoogleInterstitial.class);

    private final FragmentActivity activity;
    @Nullable
    private InterstitialAd interstitialAd;

    public GoogleInterstitial(@NonNull FragmentActivity activity, @NonNull Interstitial interstitial,
                              @Nullable OnInterstitialLoadListener listener) {
        super(activity, interstitial, listener);
        this.activity = activity;
    }

    @Override
    public void load() {
        AdsProvider provider = getBanner().getCurrent();
        // A missing provider or a provider without a placement id gives an empty id, so the
        // request is still made instead of being skipped.
        String placementId = provider == null || provider.getPlacementId() == null ? "" : provider.getPlacementId();
        InterstitialAd.load(getContext(), placementId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // The ad is stored even after a cancel, so show keeps working until release clears
                // it.
                interstitialAd = ad;
                OnInterstitialLoadListener listener = getListener();
                // The listener and the cancel flag are read when the result arrives, not when load
                // started, so a cancel during loading silences the report.
                if (listener != null && !isCancelled()) {
                    listener.onAdLoadComplete();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // Besides the listener report, a failure is only logged at debug level.
                LOG.d("onAdFailedToLoad " + error);
                OnInterstitialLoadListener listener = getListener();
                if (listener != null && !isCancelled()) {
                    listener.onAdLoadError();
                }
            }
        });
    }

    /**
     * Does nothing before the ad has loaded.
     */
    @Override
    public void show() {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }
    }

    @Override
    public void release() {
        // Clearing the reference first makes any later show a no-op.
        interstitialAd = null;
        super.release();
    }
}
