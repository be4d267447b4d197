// Stand-in for Google Mobile Ads (play-services-ads, not served): the signal string a
// bidding request sends. Without the ads service there is none: generate answers with a failure
// at once, on the calling thread.
package com.google.android.gms.ads.query;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

public class QueryInfo {

    private final String query;

    QueryInfo(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public static void generate(Context context, AdFormat format, AdRequest request, QueryInfoGenerationCallback callback) {
        callback.onFailure("Internal error.");
    }
}
