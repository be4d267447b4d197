// Stand-in for Google Play Billing (com.android.billingclient, not served): hears the purchases a
// query found.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {

    void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases);
}
