/*
 * Legacy interstitial wrapper around the Flurry ad SDK that implements the ExternalInterstitial
 * contract. It holds the activity weakly and builds a FlurryAdInterstitial for the banner's
 * placement, with this object as the SDK listener. load() fetches the ad, and onFetched and
 * onError report to the load listener unless the wrapper is cancelled. Fetch errors first rebuild
 * and refetch the ad until a retry limit is reached. show() displays only a ready ad, and either a
 * close or a click tells the listener that the interstitial has ended.
 */
package ru.pelraro.ui.fragments;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdInterstitialListener;
import com.flurry.android.ads.FlurryAdTargeting;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.logic.content.Interstitial;
import ru.pelraro.ui.fragments.adapter.OnAdLoadCompleteListener;
import ru.pelraro.ui.fragments.mailbox.OnInterstitialLoadListener;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@Deprecated
@LogConfig(logTag = "FlurryInterstitial", logLevel = Level.D)
public class FlurryInterstitial extends ExternalInterstitial implements FlurryAdInterstitialListener {
    private static final Log log = Log.getLog(FlurryInterstitial.class);
    /**
     * Held weakly so the wrapper does not keep the activity alive; the reference may already be
     * cleared by the time a retry builds a new ad.
     */
    private final WeakReference<FragmentActivity> activityRef;

    @NotNull
    private FlurryAdInterstitial interstitial;
    /**
     * Counts fetch failures across all retries. The shown code never resets it, so the limit
     * covers the wrapper's whole life.
     */
    private int retryCount;

    public FlurryInterstitial(@NotNull FragmentActivity context, @NotNull Interstitial interstitial, @Nullable OnInterstitialLoadListener listener) {
        super(context.getApplicationContext(), interstitial, listener);
        activityRef = new WeakReference<>(context);
        this.interstitial = createInterstitial();
    }

    /**
     * Builds a fresh SDK ad for the current placement and registers this object as its listener;
     * it is called from the constructor and on each fetch retry.
     */
    private FlurryAdInterstitial createInterstitial() {
        FragmentActivity activity = activityRef.get();
        if (activity == null) {
            activity = new FragmentActivity();
        }

        FlurryAdInterstitial interstitial = new FlurryAdInterstitial(activity, getPlacementId());
        interstitial.setListener(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // When this default preference is true, targeting with test ads enabled is attached. When
        // the key is absent it reads as false and no targeting is set.
        boolean useUSALocationSecretKey = prefs.getBoolean("use_usa_location_secret_key", false);
        if (useUSALocationSecretKey) {
            FlurryAdTargeting targeting = new FlurryAdTargeting();
            targeting.setEnableTestAds(true);
            interstitial.setTargeting(targeting);
        }
        return interstitial;
    }

    private String getPlacementId() {
        String id = getBanner().getCurrent().getPlacementId();
        // A null or empty placement id from the current provider is replaced by a fixed fallback
        // id.
        if (TextUtils.isEmpty(id)) {
            id = "Android - myMail App Start";
        }
        return id;
    }

    private boolean isInterstitialReady() {
        return interstitial.isReady();
    }

    @Override
    public void load() {
        log.d("load");
        interstitial.fetchAd();
    }

    @Override
    public void onAppExit(FlurryAdInterstitial flurryAdInterstitial) {
        log.d("onAppExit");
    }

    @Override
    public void onClicked(FlurryAdInterstitial flurryAdInterstitial) {
        log.d("onClicked");
        OnInterstitialLoadListener listener = getListener();
        // A click ends the interstitial for the caller, so it reports closed just as onClose does.
        if (listener != null && !isCancelled()) {
            listener.onInterstitialClosed();
        }
    }

    @Override
    public void onClose(FlurryAdInterstitial flurryAdInterstitial) {
        log.d("onClose");
        OnInterstitialLoadListener listener = getListener();
        if (listener != null && !isCancelled()) {
            listener.onInterstitialClosed();
        }
        // The ad is destroyed even when the wrapper is cancelled; only the listener call depends
        // on cancellation.
        interstitial.destroy();
    }

    @Override
    public void onDisplay(FlurryAdInterstitial flurryAdInterstitial) {
        log.d("onDisplay");
    }

    @Override
    public void onError(FlurryAdInterstitial flurryAdInterstitial, FlurryAdErrorType flurryAdErrorType, int i) {
        // The pre-increment counts this failure first. The first FETCH error makes retryCount 1,
        // which is below 10, so a new ad is built and fetched; the tenth makes it 10 and the error
        // is reported. Any other error type is reported at once with no retry.
        log.d("onError : " + flurryAdErrorType + " i = " + i);
        log.d("onError mRetryCount : " + retryCount);
        // Fetch failures are retried with a fresh ad instance a limited number of times
        if (flurryAdErrorType == FlurryAdErrorType.FETCH && ++retryCount < 10) {
            // The failed instance is destroyed before the field is replaced, so it does not linger
            // with this listener still attached.
            interstitial.destroy();
            interstitial = createInterstitial();
            interstitial.fetchAd();
        } else {
            OnAdLoadCompleteListener listener = getListener();
            if (listener != null && !isCancelled()) {
                listener.onAdLoadError();
            }
        }
    }

    @Override
    public void onFetched(FlurryAdInterstitial flurryAdInterstitial) {
        log.d("onFetched");
        // Stores the instance the SDK reports, which keeps the field in step with the ad that was
        // actually fetched.
        this.interstitial = flurryAdInterstitial;
        OnAdLoadCompleteListener listener = getListener();
        if (listener != null && !isCancelled()) {
            listener.onAdLoadComplete();
        }
    }

    @Override
    public void onRendered(FlurryAdInterstitial flurryAdInterstitial) {
        log.d("onRendered");
    }

    @Override
    public void onVideoCompleted(FlurryAdInterstitial flurryAdInterstitial) {
        log.d("onVideoCompleted");
    }

    @Override
    public void show() {
        // Calling show before onFetched, or after the ad has been used, does nothing, because
        // displayAd runs only on a ready ad.
        if (isInterstitialReady()) {
            interstitial.displayAd();
        }
    }
}
