/*
 * Binds an avatar banner by making the holder's avatar image the native ad view's icon.
 */
package ru.pelraro.ui.fragments.adapter;

import androidx.annotation.NonNull;

public class GoogleAvatarBannerContentProvider implements BannerContentProvider<BannersAdapter.AvatarHolder> {

	@Override
	public void bindHolder(@NonNull BannersAdapter.AvatarHolder holder) {
		holder.nativeAdView.setIconView(holder.avatarView);
	}
}
