// Stand-in for Google Mobile Ads / Ad Manager (play-services-ads, not served): an Ad Manager request
// with custom targeting; the no-fill network ignores the targeting.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

import java.util.List;

public final class AdManagerAdRequest extends AdRequest {

    AdManagerAdRequest() {
    }

    public static final class Builder extends AdRequest.Builder {

        public Builder addCustomTargeting(String key, String value) {
            return this;
        }

        public Builder addCustomTargeting(String key, List<String> values) {
            return this;
        }

        @Override
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
