/*
 * Binds an avatar banner holder by attaching the click listener given at construction to its
 * avatar view, the same listener instance for every holder it binds.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

import androidx.annotation.NonNull;

public class PbNativeAvatarBannerContentProvider implements BannerContentProvider<BannersAdapter.AvatarHolder> {

    private final View.OnClickListener clickListener;

    public PbNativeAvatarBannerContentProvider(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void bindHolder(@NonNull BannersAdapter.AvatarHolder holder) {
        holder.avatarView.setOnClickListener(clickListener);
    }
}
