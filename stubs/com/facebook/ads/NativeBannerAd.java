// Stand-in for the Facebook Audience Network SDK (not served): a native banner ad (icon, no media).
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {

    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    /** No ad is ever loaded, so there are no clicks to track on these views. */
    public void registerViewForInteraction(View view, ImageView iconView, List<View> clickableViews) {
    }
}
