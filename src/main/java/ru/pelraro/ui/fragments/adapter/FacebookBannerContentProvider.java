/*
 * Fills a static banner holder's title, description and call-to-action from the delegate's text,
 * then replaces the ad-choices container's content with a fresh ad-options view built by the
 * delegate.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import ru.pelraro.facebook.ads.sdk.FbNativeAdLayoutHolder;
import ru.pelraro.ui.fragments.adapter.facebook.FacebookAdDelegate;

public class FacebookBannerContentProvider implements BannerContentProvider<BannersAdapter.StaticBannerHolder> {
    private final FacebookAdDelegate adDelegate;

    private FacebookBannerContentProvider(@NonNull FacebookAdDelegate adDelegate) {
        this.adDelegate = adDelegate;
    }

    public static FacebookBannerContentProvider create(@NonNull FacebookAdDelegate adDelegate) {
        return new FacebookBannerContentProvider(adDelegate);
    }

    @Override
    public void bind(@NonNull BannersAdapter.StaticBannerHolder holder) {
        String headline = adDelegate.getHeadline();
        String body = adDelegate.getBodyText();
        String ctaString = adDelegate.getCallToAction();

        holder.titleView.setText(headline);
        holder.descriptionView.setText(body);
        holder.ctaView.setText(ctaString);

        holder.adChoicesContainer.setVisibility(View.VISIBLE);
        // Clearing first keeps a rebound, recycled holder from collecting several options views.
        holder.adChoicesContainer.removeAllViews();
        // The layout holder wraps the ad container and is passed to the delegate to build the
        // options view.
        FbNativeAdLayoutHolder adLayoutHolder =
                adDelegate.getViewFactory().createNativeAdLayoutHolder(holder.adContainer);
        holder.adChoicesContainer.addView(adDelegate.createOptionsView(holder.adChoicesContainer.getContext(),
                adLayoutHolder).getView());
    }
}
