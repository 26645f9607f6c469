/*
 * Exercises MainActivity's purchase handling against the BillingClient in stubs, which answers
 * every product query, reports nothing owned and ends each purchase flow with USER_CANCELED.
 * Successful payments are played by calling onPurchasesUpdated directly. Outcomes are read from
 * the "BillingClient" log (launches and consumes), the "GoogleApiClient" log, the coin store and
 * the latest alert.
 */
package com.blogspot.lanverio.alienattack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

public class BillingTest extends StartedGame {

    /** Plays a store where the user paid: the purchase comes back through onPurchasesUpdated. */
    void paid(String sku, int state) {
        // The token is the sku plus "-token", for example coins_t2-token, which is what the
        // consumeAsync assertion later looks for.
        activity.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK, ""),
                Collections.singletonList(new Purchase(sku, sku + "-token", state, false)));
        // Acknowledge and consume answers are posted to the main looper, so coins and premium
        // state change only after this drain.
        idle();
    }

    @Test
    public void restoredProductsLetTheUpgradeFlowStart() {
        activity.onUpgradeAppButtonClicked();
        // The launch log names the sku, which shows that the product details queried at startup
        // were kept and that no failure alert was needed.
        assertTrue(log("BillingClient").contains("launchBillingFlow: no_ads"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Draining delivers the cancelled flow, which must not grant premium.
        idle();
        assertFalse(activity.isPremium("", false));
    }

    @Test
    public void withoutProductDetailsPurchasesFail() {
        // No looper drain has run yet, so the product details answer is still queued and the
        // upgrade must fail with billing_failed instead of launching a flow.
        MainActivity fresh = startedBeforeServicesAnswer();
        fresh.onUpgradeAppButtonClicked();
        assertEquals(fresh.getString(R.string.billing_failed), alertMessage());
        assertFalse(log("BillingClient").contains("launchBillingFlow"));
    }

    @Test
    public void premiumPurchaseIsAcknowledgedAndStopsAds() {
        paid(MainActivity.SKU_PREMIUM, Purchase.PurchaseState.PURCHASED);
        assertTrue(activity.isPremium("", false));
        // MainActivity logs the acknowledge response code under GoogleApiClient, and 0 is
        // BillingResponseCode.OK.
        assertTrue(log("GoogleApiClient").contains("acknowledgePurchase: 0"));

        activity.showInterstitialAd();
        idle();
        assertFalse(log("Ads").contains("interstitial shown"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void paidCoinsAreConsumedThenCredited() {
        // The 80000-coin level maps to the coins_t2 product, as the launch log shows.
        activity.onBuyGasButtonClicked("coins", 80000);
        assertTrue(log("BillingClient").contains("launchBillingFlow: coins_t2"));
        idle();

        activity.saveInt("coins", 5000);
        paid(MainActivity.SKU_COINS_T2, Purchase.PurchaseState.PURCHASED);
        assertTrue(log("BillingClient").contains("consumeAsync: coins_t2-token"));
        // The 5000 coins already held plus the 80000 bought gives 85000, credited only after the
        // consume answer.
        assertEquals(85000, activity.loadInt("coins", 0));
        assertEquals("Thank you! You now have 85000 coins.", alertMessage());
    }

    @Test
    public void pendingCoinsAreNeitherConsumedNorCredited() {
        activity.saveInt("coins", 5000);
        // A PENDING purchase must be neither consumed nor credited, so the 5000 coins stay as they
        // were.
        paid(MainActivity.SKU_COINS_T0, Purchase.PurchaseState.PENDING);
        assertFalse(log("BillingClient").contains("consumeAsync"));
        assertEquals(5000, activity.loadInt("coins", 0));
    }

    @Test
    public void unknownCoinLevelFails() {
        // 12345 matches no coin level, so no product is chosen and nothing is launched.
        activity.onBuyGasButtonClicked("coins", 12345);
        assertEquals(activity.getString(R.string.billing_failed), alertMessage());
        assertFalse(log("BillingClient").contains("launchBillingFlow"));
    }
}
