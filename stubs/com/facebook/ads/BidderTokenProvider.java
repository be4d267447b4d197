// Stand-in for the Facebook Audience Network SDK (not served): the bidding token source; no ad
// network is reached, so there is no token.
package com.facebook.ads;

import android.content.Context;

public class BidderTokenProvider {

    public static String getBidderToken(Context context) {
        return null;
    }
}
