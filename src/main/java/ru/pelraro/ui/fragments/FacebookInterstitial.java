/*
 * Wraps an interstitial ad from the Facebook ad SDK wrapper in the app's ExternalInterstitial
 * contract. The constructor builds the ad for a placement resolved from the banner's current
 * provider. load() starts a request with this object as listener, and the SDK then calls back
 * onAdLoaded or onError, which forward to the load listener unless the wrapper is cancelled.
 * show() displays the ad, and the display, click and error callbacks send analytics tagged with
 * the banner's evaluated location. cancel() destroys the ad before delegating to the base class.
 */
package ru.pelraro.ui.fragments;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.facebook.ads.FacebookViewFactory;
import ru.pelraro.facebook.ads.sdk.FbAd;
import ru.pelraro.facebook.ads.sdk.FbAdError;
import ru.pelraro.facebook.ads.sdk.FbInterstitialAd;
import ru.pelraro.facebook.ads.sdk.FbInterstitialAdListener;
import ru.pelraro.logic.content.Interstitial;
import ru.pelraro.ui.fragments.adapter.FacebookBannerBinder;
import ru.pelraro.ui.fragments.adapter.OnAdLoadCompleteListener;
import ru.pelraro.ui.fragments.mailbox.OnInterstitialLoadListener;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "FacebookInterstitial", logLevel = Level.D)
public class FacebookInterstitial extends ExternalInterstitial implements FbInterstitialAdListener {
    private static final Log log = Log.getLog(FacebookInterstitial.class);
    /**
     * Created once in the constructor and reused for every load, show and destroy, so each wrapper
     * drives exactly one SDK ad.
     */
    private @NotNull final FbInterstitialAd interstitialAd;

    public FacebookInterstitial(@NotNull Context context, @NotNull Interstitial interstitial, @NotNull FacebookViewFactory nativeAdHolderFactory, @Nullable OnInterstitialLoadListener listener) {
        super(context, interstitial, listener);
        // The placement comes from the provider that is current at construction time, so a later
        // change of the current provider does not change it.
        interstitialAd = nativeAdHolderFactory.createInterstitialAd(getContext(), FacebookBannerBinder.resolveAdPlacement(getContext(), getBanner().getCurrent()));
    }

    @Override
    public void onAdLoaded(@NonNull FbAd ad) {
        log.d("onAdLoaded");
        OnAdLoadCompleteListener listener = getListener();
        // A cancelled wrapper stays silent, so a late SDK callback cannot report completion to a
        // caller that has given up.
        if (listener != null && !isCancelled()) {
            listener.onAdLoadComplete();
        }
    }

    @Override
    public void onInterstitialDismissed(FbAd ad) {
        log.d("onInterstitialDismissed");
        notifyClosed();
    }

    @Override
    public void onAdClicked(FbAd ad) {
        log.d("onAdClicked");
        // A click is treated as the end of the interstitial: the ad is destroyed and the closed
        // notification is sent before the click is counted.
        ad.destroy();
        notifyClosed();
        MailAppDependencies.analytics(getContext()).adInterstitialClickFacebook(new AdLocationEvaluator().evaluate(getBanner()));
    }

    @Override
    public void onError(@NonNull FbAd ad, FbAdError adError) {
        log.d("onError : " + ad + " AdError : " + adError.getErrorMessage() + " code : " + adError.getErrorCode());
        OnAdLoadCompleteListener listener = getListener();
        // Error forwarding follows the same cancel rule as onAdLoaded, but the analytics event
        // below is sent even when the wrapper is cancelled.
        if (listener != null && !isCancelled()) {
            listener.onAdLoadError();
        }
        MailAppDependencies.analytics(getContext()).adInterstitialErrorFacebook(adError.getErrorMessage(), new AdLocationEvaluator().evaluate(getBanner()));
    }

    @Override
    public void load() {
        log.d("start load");
        AdsProvider adsProvider = getBanner().getCurrent();
        // A provider with a non-empty bid loads that bid, while a null provider or an empty bid
        // falls back to a plain request. Both paths register this object as listener, which is
        // what routes the SDK callbacks back here.
        if (adsProvider != null && !TextUtils.isEmpty(adsProvider.getBid())) {
            FbInterstitialAd.FbInterstitialLoadAdConfig config = interstitialAd.buildLoadAdConfig()
                    .withBid(adsProvider.getBid())
                    .withAdListener(this)
                    .build();
            interstitialAd.loadAd(config);
        } else {
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(this).build());
        }
    }

    @Override
    public void show() {
        log.d("show");
        interstitialAd.show();
    }

    @Override
    public void onInterstitialDisplayed(FbAd ad) {
        log.d("onInterstitialDisplayed");
        MailAppDependencies.analytics(getContext()).adInterstitialViewFacebook(new AdLocationEvaluator().evaluate(getBanner()));
    }

    @Override
    public void cancel() {
        log.d("cancel");
        // The check runs before super.cancel(), so it sees the state from before this call, and
        // the ad is destroyed only if the wrapper was not already cancelled.
        if (!isCancelled()) {
            interstitialAd.destroy();
        }
        super.cancel();
    }

    @Override
    public void onLoggingImpression(FbAd ad) {
        log.d("onLoggingImpression");
    }
}
