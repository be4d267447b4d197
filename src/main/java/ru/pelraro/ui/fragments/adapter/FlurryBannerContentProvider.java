/*
 * Fills a static banner holder's subject, snippet and install texts from a fetched Flurry ad's
 * assets and makes its content view the ad's tracking view.
 */
package ru.pelraro.ui.fragments.adapter;

import androidx.annotation.NonNull;

import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeAsset;

public class FlurryBannerContentProvider implements BannerContentProvider<BannersAdapter.StaticBannerHolder> {

	@NonNull
	private final FlurryAdNative nativeAd;

	private FlurryBannerContentProvider(@NonNull FlurryAdNative nativeAd) {
		this.nativeAd = nativeAd;
	}

	public static FlurryBannerContentProvider create(@NonNull FlurryAdNative nativeAd) {
		return new FlurryBannerContentProvider(nativeAd);
	}

	/**
	 * A missing asset yields an empty string, so a reused holder's text is cleared rather than
	 * kept.
	 */
	private String getAssetValue(@NonNull String key) {
		FlurryAdNativeAsset asset = nativeAd.getAsset(key);
		return asset != null ? asset.getValue() : "";
	}

	@Override
	public void bindHolder(@NonNull BannersAdapter.StaticBannerHolder holder) {
		String headline = getAssetValue("headline");
		String summary = getAssetValue("summary");
		String callToAction = getAssetValue("callToAction");

		holder.subjectView.setText(headline);
		holder.snippetView.setText(summary);
		holder.installView.setText(callToAction);

		// The base view's click listener is cleared so that it does not also handle clicks on the
		// ad.
		holder.baseInternalView.setOnClickListener(null);

		nativeAd.setTrackingView(holder.contentView);
	}
}
