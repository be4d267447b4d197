// Stand-in for Google Play Billing (com.android.billingclient, not served): hears how the
// connection to the store's billing goes.
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult result);

    void onBillingServiceDisconnected();
}
