/*
 * Binds one interactive ad to a large banner holder by filling title, description and
 * call-to-action text, showing age restrictions, extra info and app type only when present, then
 * registering the root view and its clickable children with the ad.
 */
package ru.pelraro.ui.fragments.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.logic.content.mtbanners.InteractedMyTargetAd;

public class BigMyTargetBannerContentProvider extends BigBannerContentProvider<BannersAdapter.MyTargetBigBannerHolder> {

	private final InteractedMyTargetAd banner;

	/**
	 * Instances are created only through of.
	 */
	private BigMyTargetBannerContentProvider(@NonNull InteractedMyTargetAd entity) {
		banner = entity;
	}

	public static BigMyTargetBannerContentProvider of(@NonNull InteractedMyTargetAd ad) {
		return new BigMyTargetBannerContentProvider(ad);
	}

	@Override
	public void bind(@NonNull BannersAdapter.MyTargetBigBannerHolder holder) {
		holder.subjectView.setText(banner.getTitle());
		final String ageRestrictions = banner.getAgeRestrictions();
		// Empty or null optional strings hide their view instead of showing blank text; visibility
		// is set on every bind because holders are reused.
		if (TextUtils.isEmpty(ageRestrictions)) {
			holder.ageRestrictionView.setVisibility(View.GONE);
		} else {
			holder.ageRestrictionView.setVisibility(View.VISIBLE);
			holder.ageRestrictionView.setText(ageRestrictions);
		}
		holder.snippetView.setText(banner.getDescription());
		final String additionalInfo = banner.getAdditionalInfo();
		if (TextUtils.isEmpty(additionalInfo)) {
			holder.additionalInfoView.setVisibility(View.GONE);
		} else {
			holder.additionalInfoView.setText(additionalInfo);
			holder.additionalInfoView.setVisibility(View.VISIBLE);
		}
		String appType = banner.getAppType();
		if (TextUtils.isEmpty(appType)) {
			holder.appTypeView.setVisibility(View.GONE);
		} else {
			holder.appTypeView.setText(appType);
			holder.appTypeView.setVisibility(View.VISIBLE);
		}
		holder.installView.setText(banner.getCtaTitle());
		// getNavigationType must be non-null here; the rating bar appears only for the "store"
		// navigation type.
		if (banner.getNavigationType().equals("store")) {
			holder.socialRating.setVisibility(View.VISIBLE);
			holder.socialRating.setRating((float) banner.getRating());
		} else {
			holder.socialRating.setVisibility(View.GONE);
		}


		holder.labelView2.setVisibility(View.VISIBLE);
		// The icon card shows only when there is an icon URL, while labelView2 is always shown.
		if (TextUtils.isEmpty(banner.getIconUrl())) {
			holder.adIconCard.setVisibility(View.GONE);

		} else {
			holder.adIconCard.setVisibility(View.VISIBLE);
		}

		// Registration comes last, after every view is filled; only these six views are passed as
		// clickable.
		final List<View> clickableViews = new ArrayList<>(Arrays.asList(holder.subjectView, holder.snippetView, holder.installView,
				holder.iconAdView, holder.mediaAdView, holder.baseInternalView));
		banner.registerView(holder.rootView, clickableViews);
	}

}
