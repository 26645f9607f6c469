// Stand-in for Google Play Billing, which cannot be reached here; see README.md.
// It answers as a store where nothing is paid: every product exists, nothing is owned, and a
// purchase flow ends with the user cancelling. Callbacks come later on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final String TAG = "BillingClient";
    private static final BillingResult OK = new BillingResult(BillingResponseCode.OK, "");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // isReady turns true at once, before the setup callback runs, whereas in Play Billing it
        // is true only once connected.
        ready = true;
        handler.post(() -> stateListener.onBillingSetupFinished(OK));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku));
        }
        handler.post(() -> responseListener.onSkuDetailsResponse(OK, details));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        handler.post(() -> responseListener.onQueryPurchasesResponse(OK, Collections.emptyList()));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Log.i(TAG, "launchBillingFlow: " + params.skuDetails.getSku());
        handler.post(() -> listener.onPurchasesUpdated(
                new BillingResult(BillingResponseCode.USER_CANCELED, "The user did not pay"), null));
        return OK;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Log.i(TAG, "acknowledgePurchase: " + params.purchaseToken);
        handler.post(() -> responseListener.onAcknowledgePurchaseResponse(OK));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Log.i(TAG, "consumeAsync: " + params.purchaseToken);
        handler.post(() -> responseListener.onConsumeResponse(OK, params.purchaseToken));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Here build never checks anything, whereas Play Billing throws IllegalArgumentException
         * when no listener is set or pending purchases were not enabled.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
