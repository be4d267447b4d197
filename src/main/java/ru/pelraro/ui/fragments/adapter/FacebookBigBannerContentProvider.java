/*
 * Binds the large Facebook banner layout. It sets the social context, hides the error text and
 * uses the headline as the description when the body text is empty. It then registers the media
 * view and the clickable views with the delegate. The holder's media view holder must be present,
 * or the delegate registers nothing.
 */
package ru.pelraro.ui.fragments.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.facebook.ads.sdk.FbMediaViewHolder;
import ru.pelraro.ui.fragments.adapter.facebook.FacebookAdDelegate;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.ViewUtils;

@LogConfig(logTag = "FacebookBigBannerContentProvider")
public class FacebookBigBannerContentProvider
        extends BigBannerContentProvider<BannersAdapter.FacebookBigBannerHolder> {
    private static final Log log = Log.getLog(FacebookBigBannerContentProvider.class);
    @NonNull
    private final FacebookAdDelegate adDelegate;

    private FacebookBigBannerContentProvider(@NonNull FacebookAdDelegate adDelegate) {
        this.adDelegate = adDelegate;
    }

    public static FacebookBigBannerContentProvider create(@NonNull FacebookAdDelegate adDelegate) {
        return new FacebookBigBannerContentProvider(adDelegate);
    }

    private void bindMediaView(BannersAdapter.FacebookBigBannerHolder holder) {
        // The CTA, description, title, social context and icon views, plus the media view, all
        // become click targets for the ad.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(holder.ctaView);
        clickableViews.add(holder.descriptionView);
        clickableViews.add(holder.titleView);
        clickableViews.add(holder.socialContextView);
        clickableViews.add(holder.iconView);
        FbMediaViewHolder mediaViewHolder = holder.fbMediaHolder;
        // Without a media view holder, the method logs and returns before registerMediaView, so
        // none of these views are registered with the delegate.
        if (mediaViewHolder == null) {
            log.e("FB media view is null");
            return;
        }
        clickableViews.add(mediaViewHolder.getView());
        adDelegate.registerMediaView(holder.adView, mediaViewHolder, holder.iconView, clickableViews);
    }

    @Override
    public void bind(@NonNull BannersAdapter.FacebookBigBannerHolder holder) {
        holder.socialContextView.setText(adDelegate.getSocialContext());
        holder.getErrorText().setVisibility(View.GONE);
        // The description is overwritten only when the body is empty; otherwise this method leaves
        // its text untouched.
        if (TextUtils.isEmpty(adDelegate.getBodyText())) {
            holder.descriptionView.setText(adDelegate.getHeadline());
        }
        // Keeps the description area at least 72dp tall, whatever its text length.
        ViewUtils.setMinHeightDp(holder.descriptionView, 72);
        bindMediaView(holder);
    }
}
