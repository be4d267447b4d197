/*
 * Loads a Facebook native ad through a FacebookAdDelegate, shows it in the adapter's banner holder
 * and reports each stage to analytics. preload() starts loading through the base class, which
 * reaches performRequest(); that hands the weak-reference listener to the delegate. The listener
 * routes SDK callbacks to onAdLoaded, onAdError and handleAdClick. onAdLoaded gives the delegate
 * its stylists and content providers, then renders; onAdError records only the first error. onBind
 * later picks placeholder, render or error replay from the delegate's state and that stored error.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.facebook.ads.sdk.FbAd;
import ru.pelraro.facebook.ads.sdk.FbAdError;
import ru.pelraro.facebook.ads.sdk.FbNativeAdListener;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener;
import ru.pelraro.ui.fragments.adapter.facebook.FacebookAdDelegate;
import ru.pelraro.ui.fragments.adapter.facebook.FacebookAdDelegateFactory;
import ru.pelraro.util.FacebookAppChecker;
import ru.pelraro.util.analytics.Distributors;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "FacebookBannerBinder")
public class FacebookBannerBinder extends ExternalProviderStaticBannerBinder<BannersAdapter.BaseBannerHolder> {
    private static final Log log = Log.getLog(FacebookBannerBinder.class);
    private final FacebookAppChecker appChecker;

    /**
     * Holds the binder through a WeakReference, so the binder can be garbage-collected while a
     * load is pending; each callback then returns without doing anything.
     */
    private static class OnCommandCompletedListener implements FbNativeAdListener {

        private final WeakReference<FacebookBannerBinder> bannerRef;

        private OnCommandCompletedListener(FacebookBannerBinder reference) {
            super();
            bannerRef = new WeakReference<>(reference);
        }

        @Override
        public void onAdLoaded(FbAd ad) {
            FacebookBannerBinder ref = bannerRef.get();
            if (ref == null) {
                return;
            }
            ref.onAdLoaded();
        }

        @Override
        public void onError(FbAd ad, FbAdError adError) {
            FacebookBannerBinder ref = bannerRef.get();
            if (ref == null) {
                return;
            }
            ref.onAdError(adError);
        }

        @Override
        public void onAdClicked(FbAd ad) {
            FacebookBannerBinder ref = bannerRef.get();
            if (ref == null) {
                return;
            }
            ref.handleAdClick();
        }

        @Override
        public void onAdImpression(FbAd ad) {
            FacebookBannerBinder ref = bannerRef.get();
            if (ref == null) {
                return;
            }
            ref.onAdImpression();
        }

        @Override
        public void onAdLeftApplication(@Nullable FbAd ad) {
            FacebookBannerBinder ref = bannerRef.get();
            if (ref == null) {
                return;
            }
            ref.onAdLeftApplication();
        }
    }

    /**
     * Set only by the first onAdError call and never cleared here; onBind replays it when the
     * delegate has an ad but no other branch applies.
     */
    private FbAdError adError;
    private final OnCommandCompletedListener adListener;
    private final FacebookAdDelegate adDelegate;

    public FacebookBannerBinder(@NotNull Context context, @NotNull AdvertisingBanner banner,
                                @NotNull AdLocation.Type positionType, OnAdLoadCompleteListener listener,
                                @NotNull OnBannerVisibleListener bannerVisibleListener,
                                FacebookAdDelegateFactory facebookAdHolderFactory) {
        super(context, banner, positionType, listener, bannerVisibleListener);
        appChecker = Locator.from(context).locate(FacebookAppChecker.class);
        adListener = new OnCommandCompletedListener(this);
        // The delegate is built once, with the placement id resolved at construction time.
        adDelegate = facebookAdHolderFactory.create(context, banner, getPlacementId());
    }

    private void requestAd() {
        // Only passes the title, description and CTA stylists to the delegate; the network request
        // itself is issued in performRequest.
        adDelegate.applyStylists(getTitleStylist(), getDescriptionStylist(), getCtaStylist());
    }

    private void renderAd() {
        // Returns early when no holder is attached yet or the binder was released; onBind calls
        // this again once a holder is bound and the ad is loaded.
        if (getHolder() == null || isReleased()) {
            return;
        }
        bindContentView(getHolder().contentView, getHolder());
        getHolder().showContent();
        onViewBound();

        log.d("Subject : " + adDelegate.getHeadline());
        log.d("Snippet : " + adDelegate.getBodyText());
        // Both the container and the ad view follow isInteractionEnabled, so a disabled banner
        // takes no touches on either.
        getHolder().adContainer.setEnabled(isInteractionEnabled());
        getHolder().adView.setEnabled(isInteractionEnabled());
        log.d("mNativeAd.getAdChoicesLinkUrl() = " + adDelegate.getChoicesLinkUrl());

        // Runs on every successful render, including re-renders triggered from onBind.
        onBannerShown("Facebook", getPlacementId());
    }

    private void attachAdView() {
        adDelegate.registerContentProviders(getContentProviders());
    }

    @NotNull
    private static String resolvePlacementId(@NotNull Context context, @Nullable AdsProvider adsProvider) {
        if (adsProvider != null) {
            String placementId = adsProvider.getPlacementId();
            if (!TextUtils.isEmpty(placementId)) {
                return placementId;
            }
        }
        return Distributors.getDistributor(context).getFacebookPlacementId(context);
    }

    /**
     * Resolution order is: forced id, then the provider's id, then the distributor default. For
     * example, with no forced id and a provider id of "" the distributor default is returned.
     */
    public static String resolveAdPlacement(Context context, AdsProvider adsProvider) {
        String placementId = Distributors.getForcedFacebookPlacementId();
        return TextUtils.isEmpty(placementId) ? resolvePlacementId(context, adsProvider) : placementId;
    }

    private boolean hasAdError() {
        return adError != null;
    }

    @Keep
    private String getPlacementId() {
        return resolveAdPlacement(getContext(), getAdsProvider());
    }

    private boolean isAdNotLoaded() {
        return !adDelegate.hasAd();
    }

    private void handleAdClick() {
        log.d("onAdClicked");
        // getHolder() is used without a null check, so this relies on a holder being bound when
        // the SDK reports a click.
        getHolder().performAdClick();
    }

    private void reportErrorStatistics() {
        // Writes this banner's location type and content id through the data manager's banner
        // content editor.
        MailApplication app = (MailApplication) getContext().getApplicationContext();
        app.getDataManager().getBannerContentEditor()
                .setLocationType(getLocationType())
                .setContentId(getBanner().getBannersContent().getId())
                .apply();
    }

    @Override
    protected void onBind() {
        // Branch order matters: a delegate with no ad always shows the placeholder, even after an
        // error. The error branch is reached only when the delegate has an ad but the SDK does not
        // report it as loaded, or the binder is released.
        if (isAdNotLoaded()) {
            showPlaceholder();
        } else if (isAdLoaded() && !isReleased()) {
            renderAd();
        } else if (hasAdError()) {
            onAdError(adError);
        }
    }

    @Override
    public void preload() {
        // Skips the request when the delegate already holds an ad, so repeated preloads after a
        // successful load do not fetch again.
        if (!adDelegate.hasAd()) {
            startLoading();
        }
    }

    @Override
    protected String getDebugInfo() {
        // Builds one "key: value" line per field; when there is no icon, the icon URL is printed
        // as "null".
        StringBuilder sb = new StringBuilder();
        sb.append("placementId: ").append(getPlacementId()).append("\n");
        sb.append("title: ").append(adDelegate.getHeadline()).append("\n");
        sb.append("body: ").append(adDelegate.getBodyText()).append("\n");
        sb.append("btnTitle: ").append(adDelegate.getCallToAction()).append("\n");
        sb.append("iconUrl: ").append(adDelegate.getIcon() == null ? null : adDelegate.getIcon().getUrl())
                .append("\n");
        sb.append("choicesLinkUrl: ").append(adDelegate.getChoicesLinkUrl()).append("\n");
        sb.append("id: ").append(adDelegate.getNativeAdId()).append("\n");
        sb.append("socialContext: ").append(adDelegate.getSocialContext());
        return sb.toString();
    }

    @Override
    protected void release() {
        // Unregisters the ad views from the delegate before the base class releases its own state.
        adDelegate.unregister();
        super.release();
    }

    @Override
    protected boolean isBannerLoaded() {
        // Counts as loaded only when the delegate holds an ad and the SDK also reports it as
        // loaded.
        return adDelegate.hasAd() && isAdLoaded();
    }

    @Override
    protected void performRequest() {
        // The load is started before the request analytics event is sent; results arrive later
        // through adListener.
        adDelegate.loadAd(adListener);
        MailAppDependencies.analytics(getContext())
                .adFbRequestEvent(getBannerType(),
                        getPosition(),
                        getPlacementId(),
                        getBannerId());
    }

    boolean isAdLoaded() {
        return adDelegate.isAdLoaded();
    }

    /**
     * Order: the request is marked complete, then the stylists and content providers reach the
     * delegate before renderAd binds the holder. If no holder is attached, renderAd returns and
     * onBind renders later. Load success and analytics follow regardless.
     */
    public void onAdLoaded() {
        log.d("onAdLoaded");
        onRequestCompleted();
        requestAd();
        attachAdView();
        renderAd();
        onLoadSuccess();
        MailAppDependencies.analytics(getContext())
                .adFbReceiveOk(getBannerType(),
                        getPosition(),
                        getLoadTime(),
                        getPlacementId(),
                        getBannerId());
    }

    /**
     * Analytics and onLoadFailed run on every call. Only the first error is stored, reported to
     * statistics and described in the log. The failure message is "loading" with the SDK message
     * appended and no separator.
     */
    public void onAdError(FbAdError adError) {
        onRequestCompleted();
        MailAppDependencies.analytics(getContext())
                .adFbReceiveError(adError.getErrorMessage(),
                        getBannerType(),
                        getPosition(),
                        getLoadTime(),
                        getPlacementId(),
                        getBannerId());
        if (this.adError == null) {
            log.d("onError" + ", errorCode = " + adError.getErrorCode());
            this.adError = adError;
            reportErrorStatistics();
            log.d("Ad error value: " + adDelegate.describe());
        }
        log.d("getPlacementId: " + getPlacementId());
        onLoadFailed("loading" + adError.getErrorMessage());
    }

    /**
     * Impression and left-application callbacks are accepted but have no effect.
     */
    public void onAdImpression() {
    }

    public void onAdLeftApplication() {
    }

    @Override
    protected MissingFieldsInfo getMissingFields() {
        MissingFieldsInfo missingFields = new MissingFieldsInfo();
        List<String> missingFieldsList = new ArrayList<>();
        missingFields.setFieldPresent("title",
                !addIfMissing(missingFieldsList, adDelegate.getHeadline(), "title"));
        missingFields.setFieldPresent("description",
                !addIfMissing(missingFieldsList, adDelegate.getBodyText(), "description"));
        missingFields.setFieldPresent("ctaTitle",
                !addIfMissing(missingFieldsList, adDelegate.getCallToAction(), "ctaTitle"));
        if (adDelegate.getIcon() == null) {
            missingFieldsList.add("adIcon");
            missingFields.setFieldPresent("adIcon", Boolean.FALSE);
        } else {
            missingFields.setFieldPresent("iconUrl",
                    !addIfMissing(missingFieldsList, adDelegate.getIcon().getUrl(), "iconUrl"));
        }
        missingFields.setFieldPresent("choicesLinkUrl",
                !addIfMissing(missingFieldsList, adDelegate.getChoicesLinkUrl(), "choicesLinkUrl"));
        Collections.sort(missingFieldsList);
        missingFields.setMissingFields(TextUtils.join(",", missingFieldsList));
        return missingFields;
    }

    @Override
    protected boolean isFacebookDisabled() {
        return Locator.from(getContext()).locate(ConfigurationRepository.class).getConfiguration()
                .isFacebookAppCheckEnabled() &&
                !appChecker.isFacebookAppInstalled();
    }
}
