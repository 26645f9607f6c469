// Stand-in for Google Play Billing, which cannot be reached here; see README.md.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
