// Stand-in for Google Play Billing (com.android.billingclient, not served): the client of the
// store's billing on a device where nothing was bought: it connects, and every purchase query
// answers no purchase. Nothing can be bought or billed through it.
package com.android.billingclient.api;

import android.content.Context;

import java.util.Collections;

public abstract class BillingClient {

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void queryPurchasesAsync(String skuType, PurchasesResponseListener listener);

    public abstract void endConnection();

    public static final class SkuType {
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;

        private BillingResponseCode() {
        }
    }

    public static final class Builder {

        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient() {
                @Override
                public void startConnection(BillingClientStateListener stateListener) {
                    // Reports setup OK at once, inside this call, without reaching the store,
                    // where the library answers only after binding to the Play service.
                    stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
                }

                @Override
                public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
                    // Always hands back an empty list, so no purchase is ever found.
                    responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), Collections.emptyList());
                }

                @Override
                public void endConnection() {
                }
            };
        }
    }
}
