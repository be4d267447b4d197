// Stand-in for Google Play Billing (com.android.billingclient, not served): hears of purchases the
// user makes (here none can be made).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
}
