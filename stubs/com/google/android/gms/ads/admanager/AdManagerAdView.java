// Stand-in for Google Mobile Ads / Ad Manager (play-services-ads, not served): an Ad Manager banner.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public final class AdManagerAdView extends BaseAdView {

    private AdSize[] adSizes;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public AdManagerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    /** Impressions are never counted: no ad is ever shown. */
    public void setManualImpressionsEnabled(boolean enabled) {
    }

    /** No ad is ever shown, so there is no impression to record. */
    public void recordManualImpression() {
    }
}
