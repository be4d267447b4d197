/*
 * Loads a Flurry native ad for one banner slot and binds it into a banners adapter holder.
 * loadContent binds an ad that is already ready, starts loading, or waits on an init listener that
 * creates and fetches the ad once third-party libraries are initialized. SDK callbacks reach the
 * handle methods through OnCommandCompletedListener. handleFetched registers stylists and a
 * content provider and shows the content, while handleError records the error and retries or
 * reports failure. mNativeAd, mAdError and fetchAttempts are the state these paths share.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeAsset;
import com.flurry.android.ads.FlurryAdNativeListener;
import com.flurry.android.ads.FlurryAdTargeting;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener;
import ru.pelraro.ui.fragments.adapter.style.AvatarBannerStylist;
import ru.pelraro.ui.fragments.adapter.style.DefaultBannerStylist;
import ru.pelraro.util.InitThirdPartyLibrariesManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@Deprecated
@LogConfig(logLevel = Level.D, logTag = "FlurryBannerBinder")
public class FlurryBannerBinder extends ExternalProviderStaticBannerBinder<BannersAdapter.BaseBannerHolder> {

	private static final Log log = Log.getLog(FlurryBannerBinder.class);

	/**
	 * SDK listener shared by every ad this binder creates; it holds the binder only weakly.
	 */
	private final OnCommandCompletedListener commandListener;
	/**
	 * Runs when the libraries finish initializing: it creates and fetches the ad, then removes
	 * itself from the manager so it stays registered only until the first notification.
	 */
	private final InitThirdPartyLibrariesManager.InitThirdPartyLibrariesListener thirdPartyInitListener = new InitThirdPartyLibrariesManager.InitThirdPartyLibrariesListener() {
		@Override
		public void onInitialized() {
			mNativeAd = createNativeAd();
			mNativeAd.fetchAd();
			unregisterThirdPartyListener();
		}
	};

	/**
	 * Null until an ad is created and replaced by each new fetch, so isAdReady always checks the
	 * latest request.
	 */
	@Nullable
	private FlurryAdNative mNativeAd;
	/**
	 * Set on each SDK error and never cleared in this class; once it is set, canFetchAd is false,
	 * so neither loadContent nor refresh starts another fetch.
	 */
	private FlurryAdErrorType mAdError;

	/**
	 * Counts errors passed to retryOrNotifyFailure; it is never reset, so the retry budget covers
	 * the binder's whole life.
	 */
	private int fetchAttempts;

	protected FlurryBannerBinder(@NotNull Context context, @NotNull AdvertisingBanner banner,
                                 @NotNull AdLocation.Type locationType, @NotNull OnAdLoadCompleteListener adsLoadArbiter,
                                 @NotNull OnBannerVisibleListener bannerVisibleListener) {
        super(context, banner, locationType, adsLoadArbiter, bannerVisibleListener);
        commandListener = new OnCommandCompletedListener(this);
	}

	/**
	 * Call only after mNativeAd holds the fetched ad: the avatar stylist's URL is its secHqImage
	 * asset, which is null if the asset is absent.
	 */
	private void setupStylists() {
		String secHqImage = getAssetValue(mNativeAd, "secHqImage");

		getStylistRegistry().register(BannersAdapter.StaticBannerHolder.class, DefaultBannerStylist.create(getBanner(), getContext())
		.withLocationType(getLocationType())
		.withPosition(getBannerPosition()))
		.register(BannersAdapter.AvatarHolder.class, AvatarBannerStylist.create(getBanner())
		.withUrl(secHqImage));
	}

	/**
	 * Only builds the ad and attaches the shared listener; callers must call fetchAd on the result
	 * themselves.
	 */
	private FlurryAdNative createNativeAd() {
		log.d("create mNativeAd");
		FlurryAdNative nativeAd = new FlurryAdNative(getContext(), getPlacementId());
		nativeAd.setListener(commandListener);

		final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		// When this boolean preference is set, the ad's targeting requests test ads; otherwise no
		// targeting is set.
		if (defaultSharedPreferences.getBoolean("use_usa_location_secret_key", false)) {
			FlurryAdTargeting flurryAdTargeting = new FlurryAdTargeting();
			flurryAdTargeting.setEnableTestAds(true);
			nativeAd.setTargeting(flurryAdTargeting);
		}

		return nativeAd;
	}

	/**
	 * The counter is incremented before the comparison, so errors one to three each call fetchAd2
	 * and the fourth reports failure: with fetchAttempts at 3, ++ gives 4, which is not below 4.
	 * Failure is reported only if an arbiter exists and the load is not cancelled.
	 */
	private void retryOrNotifyFailure() {
		if (!isAdReady() && ++fetchAttempts < 4) {
			fetchAd2();
		} else {
			OnAdLoadCompleteListener onAdLoadCompleteListener = getAdsLoadArbiter();
			if (onAdLoadCompleteListener != null && !isCancelled()) {
				onAdLoadCompleteListener.onLoadFailed();
			}
		}
	}

	private void bindContentProvider() {
		getContentProviderRegistry().register(BannersAdapter.StaticBannerHolder.class, FlurryBannerContentProvider.create(mNativeAd));
	}

	/**
	 * Falls back to a fixed default placement when the provider's placement ID is null or empty.
	 */
	private String getPlacementId() {
		String placementId = getBanner().getCurrentProvider().getPlacementId();
		if (TextUtils.isEmpty(placementId)) {
			return "Android - myMail Message List Ad #1";
		} else {
			return placementId;
		}
	}

	/**
	 * Returns null when no ad exists yet or the asset is missing, unlike the content provider,
	 * which returns an empty string.
	 */
	@Nullable
	private static String getAssetValue(FlurryAdNative nativeAd, String key) {
		if (nativeAd == null) {
			return null;
		}
		FlurryAdNativeAsset asset = nativeAd.getAsset(key);
		return asset != null ? asset.getValue() : null;
	}

	/**
	 * Reads the holder without a null check, so a holder must be attached.
	 */
	private void bindFallbackHolder() {
		BannersAdapter.BaseBannerHolder baseBannerHolder = getHolder();
		bindRootView(baseBannerHolder.rootView, getHolder());
		getHolder().showEmpty();
	}

	/**
	 * Does nothing without a holder. A cancelled load binds the holder empty; otherwise content is
	 * shown, the bound notification is sent, and both views' enabled state follows isClickEnabled.
	 */
	private void onLoadComplete() {
        if (getHolder() != null) {
            if (!isCancelled()) {
                log.d("onLoadComplete");
                BannersAdapter.BaseBannerHolder baseBannerHolder = getHolder();
                bindRootView(baseBannerHolder.rootView, getHolder());
                getHolder().showContent();
                notifyBannerBound();
                getHolder().contentView.setEnabled(isClickEnabled());
                getHolder().baseInternalView.setEnabled(isClickEnabled());
            } else {
                bindFallbackHolder();
            }
        }
    }

	private void unregisterThirdPartyListener() {
		InitThirdPartyLibrariesManager.getInstance(getContext()).removeListener(thirdPartyInitListener);
	}

	private boolean isThirdPartyReady() {
		return InitThirdPartyLibrariesManager.getInstance(getContext()).isInitialized();
	}

	@Override
	protected void loadContent() {
		final boolean became = isAdReady();
		if (became) {
			onLoadComplete();
		} else if (canFetchAd() && !isCancelled()) {
			if (isThirdPartyReady()) {
				startLoading();
			} else {
				InitThirdPartyLibrariesManager.getInstance(getContext()).addListener(thirdPartyInitListener);
			}
		} else {
			bindFallbackHolder();
			onLoadError("loading");
		}
	}

	@Override
	public void refresh() {
		// Reloads only when the libraries are initialized, no ad is ready and no error is
		// recorded; otherwise the call is ignored.
		if (isThirdPartyReady() && canFetchAd()) {
			reload();
		}
	}

	@Override
	public String getDebugString() {
		StringBuilder sb = new StringBuilder();
		sb.append("mNativeAd{");
		sb.append("headline=").append(getAssetValue(mNativeAd, "headline"));
		sb.append(", summary=").append(getAssetValue(mNativeAd, "summary"));
		sb.append(", source=").append(getAssetValue(mNativeAd, "source"));
		sb.append(", secHqBrandingLogo=").append(getAssetValue(mNativeAd, "secHqBrandingLogo"));
		sb.append(", secHqImage=").append(getAssetValue(mNativeAd, "secHqImage"));
		sb.append(", videoUrl=").append(getAssetValue(mNativeAd, "videoUrl"));
		sb.append(", callToAction=").append(getAssetValue(mNativeAd, "callToAction"));
		sb.append(", secHqImage=").append(getAssetValue(mNativeAd, "secHqImage"));
		sb.append(", secImage=").append(getAssetValue(mNativeAd, "secImage"));
		sb.append(", secOrigImg=").append(getAssetValue(mNativeAd, "secOrigImg"));
		sb.append(", secBrandingLogo=").append(getAssetValue(mNativeAd, "secBrandingLogo"));
		sb.append(", secHqBrandingLogo=").append(getAssetValue(mNativeAd, "secHqBrandingLogo"));
		sb.append(", downArrowImage=").append(getAssetValue(mNativeAd, "downArrowImage"));
		sb.append(", upArrowImage=").append(getAssetValue(mNativeAd, "upArrowImage"));
		sb.append('}');
		return sb.toString();
	}

	@Override
	protected void onDestroy() {
		log.d("destroy mNativeAd");
		if (mNativeAd != null) {
			mNativeAd.removeTrackingView();
		}
		unregisterThirdPartyListener();
		super.onDestroy();
	}

	@Override
	protected boolean isAdReady() {
		return mNativeAd != null && mNativeAd.isReady();
	}

	@Override
	protected void fetchAd2() {
		if (!isAdReady() && isThirdPartyReady()) {
			mNativeAd = createNativeAd();
			mNativeAd.fetchAd();
		}
	}

	@Override
	protected void onLoadError(String errorMsg) {
		if (getHolder() != null) {
			unregisterThirdPartyListener();
		}
		super.onLoadError(errorMsg);
	}

	protected boolean canFetchAd() {
		return (!isAdReady() && mAdError == null);
	}

	public void handleAppExit(FlurryAdNative flurryAdNative) {
		log.d("onAppExit");
	}

	public void handleClicked(FlurryAdNative flurryAdNative) {
		log.d("onClicked");
	}

	public void handleCloseFullscreen(FlurryAdNative flurryAdNative) {
		log.d("onCloseFullscreen");
	}

	public void handleCollapsed(FlurryAdNative flurryAdNative) {
		log.d("onCollapsed");
	}

	/**
	 * Marks the request finished before recording the error type; the integer argument is only
	 * logged.
	 */
	public void handleError(FlurryAdNative flurryAdNative, FlurryAdErrorType type, int i) {
		log.d("onError type : " + type + " i = " + i);
		onRequestFinished();
		mAdError = type;
		retryOrNotifyFailure();
	}

	public void handleExpanded(FlurryAdNative flurryAdNative) {
		log.d("onExpanded");
	}

	/**
	 * Returns early unless the ad already in mNativeAd is ready, and that check runs before the
	 * callback's ad is stored. Stylists and the content provider are registered before
	 * onLoadComplete binds the holder.
	 */
	public void handleFetched(FlurryAdNative flurryAdNative) {
		log.d("onFetched");

		if (!isAdReady()) {
			return;
		}

		mNativeAd = flurryAdNative;

		onRequestFinished();

		setupStylists();
		bindContentProvider();
		onLoadComplete();
	}

	public void handleImpressionLogged(FlurryAdNative flurryAdNative) {
		log.d("onImpressionLogged");
	}

	public void handleShowFullscreen(FlurryAdNative flurryAdNative) {
		log.d("onShowFullscreen");
	}

	/**
	 * The binder is held weakly, so the SDK keeping this listener does not keep the binder alive;
	 * once the binder is collected, each callback is dropped.
	 */
	private static final class OnCommandCompletedListener implements FlurryAdNativeListener {

		private final WeakReference<FlurryBannerBinder> binderRef;

		private OnCommandCompletedListener(FlurryBannerBinder binder) {
			this.binderRef = new WeakReference<>(binder);
		}

		@Override
		public void onAppExit(FlurryAdNative flurryAdNative) {
			FlurryBannerBinder binder = binderRef.get();
			if (binder == null) {
				return;
			}
			binder.handleAppExit(flurryAdNative);
		}

		@Override
		public void onClicked(FlurryAdNative flurryAdNative) {
			FlurryBannerBinder binder = binderRef.get();
			if (binder == null) {
				return;
			}
			binder.handleClicked(flurryAdNative);
		}

		@Override
		public void onCloseFullscreen(FlurryAdNative flurryAdNative) {
			FlurryBannerBinder binder = binderRef.get();
			if (binder == null) {
				return;
			}
			binder.handleCloseFullscreen(flurryAdNative);
		}

		@Override
		public void onCollapsed(FlurryAdNative flurryAdNative) {
			FlurryBannerBinder binder = binderRef.get();
			if (binder == null) {
				return;
			}
			binder.handleCollapsed(flurryAdNative);
		}

		@Override
		public void onError(FlurryAdNative flurryAdNative, FlurryAdErrorType flurryAdErrorType, int i) {
			FlurryBannerBinder binder = binderRef.get();
			if (binder == null) {
				return;
			}
			binder.handleError(flurryAdNative, flurryAdErrorType, i);
		}

		@Override
		public void onExpanded(FlurryAdNative flurryAdNative) {
			FlurryBannerBinder binder = binderRef.get();
			if (binder == null) {
				return;
			}
			binder.handleExpanded(flurryAdNative);
		}

		@Override
		public void onFetched(FlurryAdNative flurryAdNative) {
			FlurryBannerBinder binder = binderRef.get();
			if (binder == null) {
				return;
			}
			binder.handleFetched(flurryAdNative);
		}

		@Override
		public void onImpressionLogged(FlurryAdNative flurryAdNative) {
			FlurryBannerBinder binder = binderRef.get();
			if (binder == null) {
				return;
			}
			binder.handleImpressionLogged(flurryAdNative);
		}

		@Override
		public void onShowFullscreen(FlurryAdNative flurryAdNative) {
			FlurryBannerBinder binder = binderRef.get();
			if (binder == null) {
				return;
			}
			binder.handleShowFullscreen(flurryAdNative);
		}
	}
}
