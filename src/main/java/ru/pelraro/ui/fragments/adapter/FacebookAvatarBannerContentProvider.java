/*
 * Puts the ad's headline, body text and call to action into the avatar row's subject, snippet and
 * install views. It then hands the row, its avatar and the clickable views to the delegate.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;

import ru.pelraro.ui.fragments.adapter.facebook.FacebookAdDelegate;

/**
 * Fills an avatar holder with the delegate's texts; registering the views gives the avatar the
 * ad's icon.
 */
public class FacebookAvatarBannerContentProvider implements BannerContentProvider<BannersAdapter.AvatarHolder> {
    private final FacebookAdDelegate adDelegate;

    /**
     * The private constructor leaves create as the only way to build one.
     */
    private FacebookAvatarBannerContentProvider(@NonNull FacebookAdDelegate adDelegate) {
        this.adDelegate = adDelegate;
    }

    public static FacebookAvatarBannerContentProvider create(@NonNull FacebookAdDelegate adDelegate) {
        return new FacebookAvatarBannerContentProvider(adDelegate);
    }

    @Override
    public void bind(@NonNull BannersAdapter.AvatarHolder holder) {
        holder.subjectView.setText(adDelegate.getHeadline());
        holder.snippetView.setText(adDelegate.getBodyText());
        holder.installView.setText(adDelegate.getCallToAction());
        // The three text views and the avatar are the views that respond to taps on the ad.
        List<View> clickableViews = Arrays.asList(holder.subjectView, holder.snippetView, holder.installView, holder.avatarView);
        adDelegate.registerView(holder.itemView, holder.avatarView, clickableViews);
    }
}
