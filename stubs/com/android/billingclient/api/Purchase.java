// Stand-in for Google Play Billing (com.android.billingclient, not served): a purchase the store
// holds; the stand-in holds none.
package com.android.billingclient.api;

import java.util.List;

public final class Purchase {

    private final List<String> skus;

    private Purchase(List<String> skus) {
        this.skus = skus;
    }

    public List<String> getSkus() {
        return skus;
    }
}
