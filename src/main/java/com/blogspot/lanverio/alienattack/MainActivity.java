/*
 * Hosts a native game inside a NativeActivity and gives it Java services: Play Billing for coin
 * packs and an ad-removal item, interstitial and rewarded ads, Play Games sign-in with
 * leaderboards and achievements, Firebase Analytics events, delayed reminder notifications,
 * dialogs and key-value storage in the "myStore" preferences file. Billing starts in onCreate, and
 * once setup succeeds, product details are cached in mSkuDetailsMap and owned purchases go through
 * processPurchases, which acknowledges the premium item and consumes coin packs. A successful
 * consume then credits coins in "myStore". The purchase buttons read the cached details, so they
 * only alert until that query has answered. Silent sign-in runs on each onResume and sets or
 * clears the leaderboards client that pushScore needs.
 */
package com.blogspot.lanverio.alienattack;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NativeActivity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the five billing listener interfaces itself, so the activity is the callback passed
 * to startConnection, querySkuDetailsAsync, queryPurchasesAsync and consumeAsync, and the
 * library's responses of each kind land in the overrides below.
 */
public class MainActivity extends NativeActivity implements
        PurchasesUpdatedListener,
        BillingClientStateListener, SkuDetailsResponseListener,
        ConsumeResponseListener, PurchasesResponseListener {

    private static final int RC_UNUSED = 5001;
    /**
     * One-time product that sets mIsPremium. It is acknowledged rather than consumed, so it stays
     * owned and comes back in each purchases query at startup.
     */
    static final String SKU_PREMIUM = "no_ads";

    /**
     * Coin-pack product IDs for tiers T0 to T5. onBuyGasButtonClicked picks one from the coin
     * amount passed in, and processConsume adds the matching amount: 20000, 50000, 80000, 100000,
     * 130000 and 200000, in that order.
     */
    static final String SKU_COINS_T0            = "coins_t0";
    static final String SKU_COINS_T1            = "coins_t1";
    static final String SKU_COINS_T2            = "coins_t2";
    static final String SKU_COINS_T3            = "coins_t3";
    static final String SKU_COINS_T4            = "coins_t4";
    static final String SKU_COINS_T5            = "coins_t5";

    static final String SKU_INFINITE_GAS_MONTHLY = "infinite_gas_monthly";
    static final String SKU_INFINITE_GAS_YEARLY = "infinite_gas_yearly";

    /**
     * Shared by createNotificationChannel and getNotification. On Android 8 and above, a
     * notification posted to a channel ID that was never created is not shown, so both must use
     * the same ID.
     */
    public static final String CHANNEL_ID = "AlienAttack";
    public static final String CHANNEL_NAME = "AlienAttack";
    public static final String CHANNEL_DESCRIPTION = "Games";

    // Does the user have the premium upgrade?
    private boolean mIsPremium = false;
    // Does the user have an active subscription to the infinite gas plan?
    boolean mSubscribedToInfiniteGas = false;
    // Will the subscription auto-renew?
    boolean mAutoRenewEnabled = false;
    // Tracks the currently owned infinite gas SKU, and the options in the Manage dialog
    String mInfiniteGasSku = "";
    String mFirstChoiceSku = "";
    String mSecondChoiceSku = "";
    // Used to select between purchasing gas on a monthly or yearly basis
    String mSelectedSubscriptionPeriod = "";


    /**
     * Rebuilt by each initBilling call. The purchase buttons call initBilling again when the
     * current client is not ready.
     */
    private BillingClient mBillingClient;
    /**
     * Maps product ID to details and is filled only by a successful onSkuDetailsResponse. Entries
     * are overwritten but never removed, and the map stays empty until the first details query
     * answers.
     */
    private Map<String, SkuDetails> mSkuDetailsMap = new HashMap<>();
    /**
     * Maps purchase token to purchase. processPurchases fills it just before consuming, so
     * processConsume can tell from the returned token which coin tier to credit. Entries stay
     * after consumption.
     */
    private Map<String, Purchase> mPurchaseMap = new HashMap<>();


    static {
        // Runs once when the class is initialized, before onCreate, so the native library's
        // symbols are loaded before any native call.
        System.loadLibrary("nativeframework");
    }


    int mTank;
    static final int TANK_MAX = 4;

    private Vibrator vibrator;


    AdView adView=null;
    LinearLayout mainLayout;
    FrameLayout layout;
    PopupWindow popUp;
    boolean adsinited=false;

    MainActivity _activity;

    final static int RC_REQUEST = 10001;
    private InterstitialAd mInterstitialAd=null;
    private RewardedAd rewardedAd = null;

    private GoogleSignInClient mGoogleSignInClient=null;
    private LeaderboardsClient mLeaderboardsClient = null;

    private FirebaseAnalytics firebaseAnalytics=null;

    final String TAG = "GoogleApiClient";

    // Request code used to invoke sign in user interactions.
    private static final int RC_SIGN_IN = 9001;

    // Leaderboard UIs
    private static final int RC_LEADERBOARD_UI = 9004;
    // Achievement UIs
    private static final int RC_ACHIEVEMENT_UI = 9003;

    private static final int RC_RESOLVE = 5000;

    /*
     * API INTEGRATION SECTION. This section contains the code that integrates
     * the game with the Google Play game services API.
     */

    // Are we currently resolving a connection failure?
    private boolean mResolvingConnectionFailure = false;

    // Has the user clicked the sign-in button?
    private boolean mSignInClicked = false;

    private boolean mAutoStartSignInFlow = true;

    private static final int NOTIFY_ID = 101; // идентификатор уведомления


    /**
     * Counts the in-house promo screens that showMyAd has launched in this activity instance. The
     * limit is 8, and the count restarts only when the activity is recreated.
     */
    private int myAds = 0;
    private int counter = 0;
    private int resumeCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this window is visible, so the screen does not dim during
        // play.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Lets the anonymous Runnables in the ad code pass the activity to show() without
        // qualifying this.
        _activity = this;

        /* INTERSTITIAL AD */
        List<String> testDeviceIds = Arrays.asList("B3EEABB8EE11C2BE770B684D95219ECB","5F8B32890B0D1B1FE70AEF73864AC9FF");
        // Requests from the listed devices get test ads. The configuration is set before
        // initialize and before the first load, so those loads already use it.
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        // Both ad loads start at once. After a shown ad is dismissed, its callbacks load the next
        // one.
        loadInterstitialAd();
        loadRewardedAd();


        // Set the hardware buttons to control the music
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Kept for vibrate(), which uses it on every call.
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);


        /* Create the client used to sign in to Google services. */
        mGoogleSignInClient = GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Records the launch time under "system_time" in "myStore", the same file used by the
        // save/load helpers and the coin balance. apply writes in the background, and onStart
        // overwrites the same key.
        SharedPreferences preferences =  getSharedPreferences("myStore", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("system_time", System.currentTimeMillis());
        editor.apply();
        // The channel must exist before any reminder built by getNotification is posted.
        createNotificationChannel();

        initBilling();
    }

    private void initBilling(){
        // enablePendingPurchases lets purchases that are paid later arrive in PENDING state, and
        // processPurchases skips them until they become PURCHASED. The activity listens for
        // purchase updates here and for setup through startConnection below. A freshly built
        // client is not yet connected, so the check passes and startConnection runs.
        mBillingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        if (!mBillingClient.isReady()) {
            Log.d(TAG, "BillingClient: Start connection...");
            mBillingClient.startConnection(this);
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        Log.d(TAG, "onBillingSetupFinished: " + responseCode + " "+ billingResult.getDebugMessage());
        Log.d(TAG, "Thread - ${Thread.currentThread().name} Yippee! Billing setup finished");
        // Details and purchases are queried only on OK. On failure nothing is retried here, and
        // the client stays unready until a purchase button calls initBilling again.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            querySkuDetails();
            // The query also returns coin purchases whose earlier consumption never finished, so
            // they are consumed and credited on this start.
            queryPurchasesAsync();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Only logs; no reconnection is attempted. The next purchase tap finds the client not
        // ready and rebuilds it through initBilling.
        Log.d(TAG, "onBillingServiceDisconnected");
        Log.d(TAG, "Thread - ${Thread.currentThread().name} onBillingServiceDisconnected");
    }

    private void querySkuDetails() {
        Log.d(TAG, "querySkuDetails");
        // Lists only in-app products: the six coin tiers and the premium item. The subscription
        // IDs are not in the list, so their details are never cached.
        List<String> skuList = new ArrayList<>();
        skuList.add(SKU_COINS_T0);
        skuList.add(SKU_COINS_T1);
        skuList.add(SKU_COINS_T2);
        skuList.add(SKU_COINS_T3);
        skuList.add(SKU_COINS_T4);
        skuList.add(SKU_COINS_T5);
        skuList.add(SKU_PREMIUM);
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.INAPP).setSkusList(skuList).build();
        Log.i(TAG,"querySkuDetailsAsync");
        mBillingClient.querySkuDetailsAsync(params, this);
    }

    @Override
    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
        if (result == null) {
            Log.wtf(TAG, "onSkuDetailsResponse: null BillingResult");
        } else {
            int responseCode = result.getResponseCode();
            String debugMessage = result.getDebugMessage();
            switch (responseCode) {
                case BillingClient.BillingResponseCode.OK:
                    Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                    if (list == null) {
                        Log.w(TAG, "onSkuDetailsResponse: null SkuDetails list");
                    } else {
                        for (SkuDetails skuDetails : list) {
                            // Keyed by product ID, which is what the purchase buttons look up. A
                            // repeated query replaces the earlier entries.
                            mSkuDetailsMap.put(skuDetails.getSku(), skuDetails);
                        }
                        Log.i(TAG, "onSkuDetailsResponse: count " + mSkuDetailsMap.size());
                    }
                    break;
                case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                case BillingClient.BillingResponseCode.ERROR:
                    Log.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                    break;
                case BillingClient.BillingResponseCode.USER_CANCELED:
                    Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                    break;
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                default:
                    Log.wtf(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
            }
        }
    }

    private void queryPurchasesAsync() {
        // The readiness check only logs; the query is issued either way.
        if (!mBillingClient.isReady()) {
            Log.e(TAG, "queryPurchases: BillingClient is not ready");
        }
        mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, this);
    }


    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        if (purchases == null) {
            Log.i(TAG, "queryPurchases: null purchase result");
            processPurchases(null);
        } else {
            if (purchases == null) {
                Log.i(TAG, "queryPurchases: null purchase list");
                processPurchases(null);
            } else {
                processPurchases(purchases);
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        if (result == null) {
            Log.wtf(TAG, "onPurchasesUpdated: null BillingResult");
        } else {
            int responseCode = result.getResponseCode();
            String debugMessage = result.getDebugMessage();
            Log.d(TAG, "onPurchasesUpdated: $responseCode $debugMessage");
            switch (responseCode) {
                case BillingClient.BillingResponseCode.OK:
                    if (purchases == null) {
                        Log.d(TAG, "onPurchasesUpdated: null purchase list");
                        processPurchases(null);
                    } else {
                        processPurchases(purchases);
                    }
                    break;
                case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                case BillingClient.BillingResponseCode.ERROR:
                    break;
                case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                    Log.e(TAG, "onPurchasesUpdated: Developer error means that Google Play " +
                            "does not recognize the configuration. If you are just getting started, " +
                            "make sure you have configured the application correctly in the " +
                            "Google Play Console. The SKU product ID must match and the APK you " +
                            "are using must be signed with release keys."
                    );
                    break;
                case BillingClient.BillingResponseCode.USER_CANCELED:
                    Log.i(TAG, "onPurchasesUpdated: User canceled the purchase");
                    break;
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                    Log.i(TAG, "onPurchasesUpdated: The user already owns this item");
                    break;
                case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                    break;
                default:
            }
        }
    }

    private void processPurchases(List<Purchase> purchases) {
        // Premium purchases are acknowledged, coin purchases are consumed so they can be bought again
        if (purchases != null) {
            Log.d(TAG, "processPurchases: " + purchases.size() + " purchase(s)");
            for(int i = 0 ; i < purchases.size() ; i++){
                Purchase purchase = purchases.get(i);
                Log.d(TAG, "purchase.getSku() "+ purchase.getSkus());
                // Pending purchases are skipped here. They are handled once a later update or
                // query reports them as PURCHASED.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    Log.d(TAG, "processPurchases: purchase not completed, state " + purchase.getPurchaseState());
                    continue;
                }
                // mIsPremium lives only in memory. It starts false each time the activity is
                // created and turns true again when the startup purchases query returns the owned
                // item.
                if (purchase.getSkus().contains(SKU_PREMIUM)) {
                    mIsPremium = true;
                    Log.d(TAG, "User is " + (mIsPremium ? "PREMIUM" : "NOT PREMIUM"));
                    // Play refunds purchases that stay unacknowledged for three days, so each
                    // unacknowledged premium purchase is acknowledged once. One already
                    // acknowledged is left alone.
                    if (!purchases.get(i).isAcknowledged()) {
                        acknowledgePurchase(purchases.get(i).getPurchaseToken());
                    }
                }

                // Every coin tier is consumed so it can be bought again. The coins are credited
                // later, in processConsume, once Play confirms the consumption.
                if (purchase.getSkus().contains(SKU_COINS_T0)
                    || purchase.getSkus().contains(SKU_COINS_T1)
                    || purchase.getSkus().contains(SKU_COINS_T2)
                    || purchase.getSkus().contains(SKU_COINS_T3)
                    || purchase.getSkus().contains(SKU_COINS_T4)
                    || purchase.getSkus().contains(SKU_COINS_T5)){
                    String purchaseToken = purchases.get(i).getPurchaseToken();
                    // Stored before consumePurchase, because onConsumeResponse hands back only the
                    // token.
                    mPurchaseMap.put(purchaseToken, purchases.get(i));
                    consumePurchase(purchaseToken);
                }
            }
        } else {
            Log.d(TAG, "processPurchases: with no purchases");
        }
        // isUnchangedPurchaseList returns false, so this branch never returns. Each call goes on
        // to updateUi and setWaitScreen(false).
        if (isUnchangedPurchaseList(purchases)) {
            Log.d(TAG, "processPurchases: Purchase list has not changed");
            return;
        }
        if (purchases != null) {
            logAcknowledgementStatus(purchases);
        }

        updateUi();
        setWaitScreen(false);
    }

    /**
     * Returns false for any input, including null.
     */
    private boolean isUnchangedPurchaseList(List<Purchase> purchases){
        return false;
    }

    /**
     * Counts over every purchase in the list, including pending ones that processPurchases
     * skipped. For example, three purchases of which one is acknowledged log acknowledged=1 and
     * unacknowledged=2.
     */
    private void logAcknowledgementStatus(List<Purchase> purchases) {
        int ack_yes = 0;
        int ack_no = 0;
        for (Purchase purchase : purchases) {
            if (purchase.isAcknowledged()) {
                ++ack_yes;
            } else {
                ++ack_no;
            }
        }
        Log.d(TAG, "logAcknowledgementStatus: acknowledged=" + ack_yes + " unacknowledged=" + ack_no);
    }

    /**
     * Returns only the response code for starting the purchase screen; the purchase itself is
     * reported later through onPurchasesUpdated. The readiness check only logs.
     */
    private int launchBillingFlow(BillingFlowParams params) {
        if (!mBillingClient.isReady()) {
            Log.e(TAG, "launchBillingFlow: BillingClient is not ready");
        }
        BillingResult billingResult = mBillingClient.launchBillingFlow(this, params);
        int responseCode = billingResult.getResponseCode();
        Log.d(TAG, "launchBillingFlow: BillingResponse " + responseCode + " " + billingResult.getDebugMessage());
        return responseCode;
    }


    /**
     * The result is only logged. If acknowledging fails, the purchase stays unacknowledged, and
     * processPurchases sends the request again the next time it sees the purchase, for example
     * after the startup query.
     */
    private void acknowledgePurchase(String purchaseToken){
        Log.d(TAG, "acknowledgePurchase");
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
        mBillingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener(){

            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                Log.d(TAG, "acknowledgePurchase: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
            }
        });
    }

    /**
     * The response goes to this activity's onConsumeResponse, together with the same token.
     */
    private void consumePurchase(String purchaseToken){
        Log.d(TAG, "consumePurchase");
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        mBillingClient.consumeAsync(params, this);
    }

    @Override
    public void onConsumeResponse(BillingResult result, String purchaseToken) {
        if (result == null) {
            Log.wtf(TAG, "onConsumeResponse: null BillingResult");
        } else {
            int responseCode = result.getResponseCode();
            String debugMessage = result.getDebugMessage();
            Log.d(TAG, "onConsumeResponse: $responseCode $debugMessage");
            switch (responseCode) {
                case BillingClient.BillingResponseCode.OK:
                    // A null token reaches processConsume, finds no entry in mPurchaseMap and
                    // returns without crediting.
                    if (purchaseToken == null) {
                        Log.d(TAG, "onConsumeResponse: null purchaseToken");
                        processConsume(null);
                    } else {
                        processConsume(purchaseToken);
                    }
                    break;
                case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                case BillingClient.BillingResponseCode.ERROR:
                    break;
                case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                    Log.e(TAG, "onConsumeResponse: Developer error means that Google Play " +
                            "does not recognize the configuration. If you are just getting started, " +
                            "make sure you have configured the application correctly in the " +
                            "Google Play Console. The SKU product ID must match and the APK you " +
                            "are using must be signed with release keys.");
                    break;
                case BillingClient.BillingResponseCode.USER_CANCELED:
                    Log.i(TAG, "onConsumeResponse: User canceled the purchase");
                    break;
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                    Log.i(TAG, "onConsumeResponse: The user already owns this item");
                    break;
                case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                    break;
                default:
            }
        }
    }

    /**
     * Reads the stored "coins" value, adds the pack size for each coin product in the purchase,
     * and writes the result with commit so it is on disk before the alert. For example, a balance
     * of 5000 and a coins_t2 purchase give 85000, and the message reports 85000.
     */
    private void processConsume(String purchaseToken){
        Log.i(TAG, "processConsume: " + purchaseToken);
        Purchase purchase = mPurchaseMap.get(purchaseToken);
        // Only tokens that processPurchases stored during this process are credited; any other
        // token returns here.
        if(purchase == null) return;

        SharedPreferences sharedPref = getSharedPreferences("myStore", MODE_PRIVATE);
        int coins = sharedPref.getInt("coins", 0);
        if (purchase.getSkus().contains(SKU_COINS_T0)){
            coins += 20000;
        }
        if (purchase.getSkus().contains(SKU_COINS_T1)){
            coins += 50000;
        }
        if (purchase.getSkus().contains(SKU_COINS_T2)){
            coins += 80000;
        }
        if (purchase.getSkus().contains(SKU_COINS_T3)){
            coins += 100000;
        }
        if (purchase.getSkus().contains(SKU_COINS_T4)){
            coins += 130000;
        }
        if (purchase.getSkus().contains(SKU_COINS_T5)){
            coins += 200000;
        }
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putInt("coins", coins);
        editor.commit();
        alert("Thank you! You now have " + coins + " coins.");

    }



    /** Called when the user clicks the "Upgrade to Premium" button. */
    public void onUpgradeAppButtonClicked() {
        // Has three outcomes. An unready client shows billing_failed and rebuilds the client, so a
        // later tap can succeed once setup completes. Missing premium details only show the alert.
        // Otherwise the purchase screen opens, and its result arrives in onPurchasesUpdated.
        Log.d(TAG, "Upgrade button clicked; launching purchase flow for upgrade.");
        setWaitScreen(true);


        SkuDetails skuDetails = mSkuDetailsMap.get(SKU_PREMIUM);
        if (!mBillingClient.isReady()) {
            alert(getString(R.string.billing_failed));
            initBilling();
        } else if (skuDetails == null) {
            alert(getString(R.string.billing_failed));
        } else {
            BillingFlowParams purchaseParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
            launchBillingFlow(purchaseParams);
        }
    }

    /** Called when the user clicks a "Buy coins" button. */
    public void onBuyGasButtonClicked(String type, int level){

        // Only level chooses the product, and it must equal one tier's coin amount exactly. For
        // example, 80000 selects coins_t2, while 75000 matches no tier, leaves skuDetails null and
        // ends in the billing_failed alert.
        Log.d(TAG, "Buy coins button clicked.");
        setWaitScreen(true);

        SkuDetails skuDetails = null;

        Log.d(TAG, "Launching purchase flow for gas.");
        if (level == 20000){
            skuDetails = mSkuDetailsMap.get(SKU_COINS_T0);
        }
        if (level == 50000){
            skuDetails = mSkuDetailsMap.get(SKU_COINS_T1);
        }
        if (level == 80000){
            skuDetails = mSkuDetailsMap.get(SKU_COINS_T2);
        }
        if (level == 100000){
            skuDetails = mSkuDetailsMap.get(SKU_COINS_T3);
        }
        if (level == 130000){
            skuDetails = mSkuDetailsMap.get(SKU_COINS_T4);
        }
        if (level == 200000){
            skuDetails = mSkuDetailsMap.get(SKU_COINS_T5);
        }
        // Checks readiness before the missing-details case, so an unready client always triggers
        // initBilling, even when the level matched no tier.
        if (!mBillingClient.isReady()) {
            alert(getString(R.string.billing_failed));
            initBilling();
        } else if (skuDetails == null) {
            alert(getString(R.string.billing_failed));
        } else {
            BillingFlowParams purchaseParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
            launchBillingFlow(purchaseParams);
        }
    }

    /**
     * Loads in the background; mInterstitialAd stays null until onAdLoaded. A failed load only
     * clears the field, so the next showInterstitialAd call requests a new ad.
     */
    private void loadInterstitialAd() {
        InterstitialAd.load(this,getResources().getString(R.string.interstitial_ad_unit_id),
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;

                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;

                                // Loading right after dismissal keeps an ad ready for the next
                                // showInterstitialAd call.
                                loadInterstitialAd();

                            }
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                            }
                        });
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        mInterstitialAd = null;
                    }
                });

    }

    /**
     * Builds one FullScreenContentCallback per load and attaches it to the ad that load returns.
     * Dismissing the ad starts a new load.
     */
    private void loadRewardedAd(){

        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                // Don't forget to set the ad reference to null, so don't show the ad a second time.
                rewardedAd = null;
                loadRewardedAd();
            }
        };

        RewardedAd.load(this, getResources().getString(R.string.interstitial_ad_reward),
                new AdRequest.Builder().build(), new RewardedAdLoadCallback(){
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        rewardedAd = ad;
                        rewardedAd.setFullScreenContentCallback(fullScreenContentCallback);

                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        rewardedAd = null;
                        // Requests a new ad right after each failed load.
                        loadRewardedAd();
                    }
                });

    }

    /**
     * Only logs; processPurchases calls it after handling each purchase batch.
     */
    public void updateUi() {
        Log.d(TAG, "updateUi()");
    }

    /**
     * Shows the premium message and drops the loaded interstitial, so the next showInterstitialAd
     * finds none. It does not change mIsPremium.
     */
    public void disableAdv(){
        alert(getResources().getString(R.string.premium_msg));
        mInterstitialAd = null;
    }

    /**
     * Only logs the flag; no screen is shown or hidden.
     */
    void setWaitScreen(boolean set) {
        Log.e(TAG, "**** setWaitScreen: " + set);
    }

    /**
     * Logs the message at error level, then shows it in an alert prefixed with "Error: ".
     */
    void complain(String message) {
        Log.e(TAG, "**** TrivialDrive Error: " + message);
        alert("Error: " + message);
    }

    /**
     * runOnUiThread runs the Runnable at once when called on the UI thread and posts it otherwise,
     * so billing callbacks on any thread can call this. The dialog uses the activity as its
     * context and has a single OK button that just closes it.
     */
    void alert(String message) {
        final MainActivity activity = this;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AlertDialog.Builder bld = new AlertDialog.Builder(activity);
                bld.setMessage(message);
                bld.setNeutralButton("OK", null);
                Log.d(TAG, "Showing alert dialog: " + message);
                bld.create().show();
            }
        });
    }

    /**
     * Runs from onCreate on every launch. On API 26 and above, creating a channel whose ID already
     * exists does not add a second one. Below API 26 channels do not exist, and nothing happens.
     */
    private void createNotificationChannel() {
        // Создаем канал, если версия Android 8 и выше
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT);

            // Указываем описание канала (не обязательно)
            channel.setDescription(CHANNEL_DESCRIPTION);

            // Получаем системный сервис уведомлений
            NotificationManager manager = getSystemService(NotificationManager.class);

            // Создаем канал
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * Schedules the reminder through scheduleReminder. The reminder's title and body come from the
     * app_name and claim_rewards_msg resources.
     */
    public void notification(String text, int delayMillis){
        Log.d(TAG, "notification(String key, int value)"+delayMillis);
        scheduleReminder(delayMillis);

    }
    private void scheduleReminder(int delayMillis) {
        // delayMillis is an offset in ms from now. For example, 3600000 schedules the notification
        // one hour ahead. Being an int, it cannot exceed Integer.MAX_VALUE, about 24.8 days.
        long time = System.currentTimeMillis() + delayMillis;
        // getNotification receives the same offset, so the time shown in the notification matches
        // when the alarm is due.
        scheduleNotification(getNotification("Text of notification", delayMillis), time);
    }
    /**
     * triggerAtMillis is an absolute wall-clock time in ms, as RTC_WAKEUP expects, not an interval.
     * scheduleReminder adds the offset to the current time.
     */
    private void scheduleNotification(Notification notification, long triggerAtMillis) {
        // The extras are read under MyNotificationPublisher's keys. The id sent is always 1.
        Intent notificationIntent = new Intent(this, MyNotificationPublisher.class);
        notificationIntent.putExtra(MyNotificationPublisher.NOTIFICATION_ID, 1);
        notificationIntent.putExtra(MyNotificationPublisher.NOTIFICATION, notification);

        // Request code 0 and the same target make every call match one PendingIntent.
        // AlarmManager.set therefore replaces any alarm still pending, and FLAG_UPDATE_CURRENT puts
        // this call's notification in it, so only the most recently scheduled notification fires.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // set lets the system batch alarms, so delivery can come later than triggerAtMillis.
        // RTC_WAKEUP wakes the device if it is asleep.
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
    }

    private Notification getNotification(String content, int delayMillis) {

        // A tap starts MainActivity in a fresh task: CLEAR_TASK with NEW_TASK finishes any
        // existing task of this app first.
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Android 12 and above require a mutability flag on every PendingIntent. This intent needs
        // no later changes, so it is immutable.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText(getString(R.string.claim_rewards_msg));
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setCategory(NotificationCompat.CATEGORY_PROMO);
        builder.setContentIntent(pendingIntent);
        builder.setShowWhen(true);
        // Shows the scheduled fire time instead of the build time; for example, delayMillis
        // 3600000 shows one hour after the call.
        builder.setWhen(System.currentTimeMillis() + delayMillis);
        // Tapping the notification removes it from the shade.
        builder.setAutoCancel(true);
        builder.setChannelId(CHANNEL_ID);


        return builder.build();
    }


    public void vibrate() {
        // Vibrates for 20 ms with the Vibrator fetched in onCreate.
        vibrator.vibrate(20);
    }




    /*
     * GPGS SECTION. This section handles init GPGS
     */

    /** Start the sign-in flow. */
    public void startSignInIntent() {
        // The result comes back to onActivityResult under RC_SIGN_IN, where success calls
        // onConnected.
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    /**
     * Shows no UI. Success creates the leaderboards client through onConnected, and failure clears
     * it through onDisconnected. It runs on every onResume, so the client follows the account
     * state each time the game returns to the foreground.
     */
    public void signInSilently() {
        Log.d(TAG, "signInSilently()");

        mGoogleSignInClient.silentSignIn().addOnCompleteListener(this,
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "signInSilently(): success");
                            onConnected(task.getResult());
                        } else {
                            Log.d(TAG, "signInSilently(): failure", task.getException());
                            onDisconnected();
                        }
                    }
                });
    }

    public void signOut() {
        Log.d(TAG, "signOut()");


                // onDisconnected runs whether or not signing out succeeded, and a failure also
                // shows an error dialog.
                mGoogleSignInClient.signOut().addOnCompleteListener(this,
                        new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                if (task.isSuccessful()) {

                                    Log.d(TAG, "signOut(): success");
                                } else {
                                    handleException(task.getException(), "signOut() failed!");
                                }

                                onDisconnected();
                            }
                        });
    }

    /**
     * status stays 0 for any exception that is not an ApiException. The message is formatted from
     * status_exception_error with details, the status code and the exception, in that order, and
     * shown in a dialog with one OK button.
     */
    private void handleException(Exception e, String details) {
        int status = 0;


        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            status = apiException.getStatusCode();
        }

        String message = getString(R.string.status_exception_error, details, status, e);

        new android.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setNeutralButton(android.R.string.ok, null)
                .show();
    }

    private void logBadActivityResult(int requestCode, int responseCode, String errorDescription) {
        // The caller passes a description of what it was trying to do,
        // which is only used for logging.
        Log.i(TAG, "Bad activity result("
                + responseCode
                + ") for request ("
                + requestCode + "): " + errorDescription);
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        Log.d(TAG, "onActivityResult " + requestCode);

        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task =
                    GoogleSignIn.getSignedInAccountFromIntent(intent);

            try {
                // getResult(ApiException.class) throws a sign-in failure as ApiException, so it
                // lands in the catch block below.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                onConnected(account);
            } catch (ApiException apiException) {

                String message = apiException.getMessage();
                // A null or empty message falls back to signin_other_error, so the dialog never
                // shows blank text.
                if (message == null || message.isEmpty()) {
                    message = getString(R.string.signin_other_error);
                }

                onDisconnected();

                new android.app.AlertDialog.Builder(this)
                        .setMessage(message)
                        .setNeutralButton(android.R.string.ok, null)
                        .show();
            }
        }
    }


    /**
     * Checks only for a cached account. pushScore also needs mLeaderboardsClient, which only
     * onConnected sets.
     */
    boolean isSignedIn() {
        return (GoogleSignIn.getLastSignedInAccount(this) != null);
    }

    /**
     * Signed-in users get the all-leaderboards screen once its intent arrives. Anyone else is sent
     * to interactive sign-in and must request the screen again afterwards.
     */
    public void showLeaderboardsRequested() {
        Log.d(TAG, "showLeaderboardsRequested()");
        if (isSignedIn()) {
            Games.getLeaderboardsClient(this,
                    GoogleSignIn.getLastSignedInAccount(this))
                    .getAllLeaderboardsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                        }
                    });
        } else {
            startSignInIntent();
        }
    }

    /**
     * Builds an achievements client for each call from the cached account; without an account, it
     * starts interactive sign-in instead.
     */
    public void showAchievements() {
        if (isSignedIn()) {
            Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                    .getAchievementsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                        }
                    });
        } else {
            startSignInIntent();
        }
    }

    /**
     * Whatever mapID is, the score goes to leaderboard_campaign. A zero score, or no leaderboards
     * client because onConnected has not run, sends nothing.
     */
    public void pushScore(String mapID, int lastScore){
        if (!isSignedIn()) {
            return;
        }
        if (lastScore != 0 && mLeaderboardsClient != null){
            mLeaderboardsClient.submitScore(getString(R.string.leaderboard_campaign), lastScore);
        }
    }

    /**
     * Only mapID "level_complete" unlocks anything, and only when levelsPlayed is a multiple of 5
     * from 5 to 80; each value maps to its achievement_level_N resource. For example, 15 unlocks
     * achievement_level_15, while 12 or 85 unlock nothing.
     */
    public void unlockAchievement(String mapID, int levelsPlayed){
        if (!isSignedIn()) {
            return;
        }

        if (mapID.equals("level_complete") && levelsPlayed != 0){

            if (levelsPlayed == 5){
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock(getString(R.string.achievement_level_5));
            }
            if (levelsPlayed == 10){
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock(getString(R.string.achievement_level_10));
            }
            if (levelsPlayed == 15){
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock(getString(R.string.achievement_level_15));
            }
            if (levelsPlayed == 20){
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock(getString(R.string.achievement_level_20));
            }
            if (levelsPlayed == 25){
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock(getString(R.string.achievement_level_25));
            }
            if (levelsPlayed == 30){
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock(getString(R.string.achievement_level_30));
            }
            if (levelsPlayed == 35){
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock(getString(R.string.achievement_level_35));
            }
            if (levelsPlayed == 40){
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock(getString(R.string.achievement_level_40));
            }
            if (levelsPlayed == 45){
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock(getString(R.string.achievement_level_45));
            }
            if (levelsPlayed == 50){
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock(getString(R.string.achievement_level_50));
            }
            if (levelsPlayed == 55){
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock(getString(R.string.achievement_level_55));
            }
            if (levelsPlayed == 60){
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock(getString(R.string.achievement_level_60));
            }
            if (levelsPlayed == 65){
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock(getString(R.string.achievement_level_65));
            }
            if (levelsPlayed == 70){
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock(getString(R.string.achievement_level_70));
            }
            if (levelsPlayed == 75){
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock(getString(R.string.achievement_level_75));
            }
            if (levelsPlayed == 80){
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock(getString(R.string.achievement_level_80));
            }
        }

        if (mapID.equals("upgrade main weapon")){

        }

    }

    /**
     * Keeps the leaderboards client for pushScore. The leaderboard and achievement screens build
     * their own clients for each call.
     */
    private void onConnected(GoogleSignInAccount googleSignInAccount) {
        Log.d(TAG, "onConnected(): connected to Google APIs");

        mLeaderboardsClient = Games.getLeaderboardsClient(this, googleSignInAccount);

        Log.d(TAG, "onConnected(): Connection successful");

    }

    /**
     * Clearing the client stops pushScore from submitting until the next successful sign-in.
     */
    private void onDisconnected() {
        Log.d(TAG, "onDisconnected()");
        mLeaderboardsClient = null;
    }


    public void onClickLeaderboards(){
        showLeaderboardsRequested();
    }

    public void onClickAchivements(){
        showAchievements();
    }

    /**
     * Each call logs one "log_event" event with item and item_value parameters. For example,
     * ("shop", 3) logs item=shop and item_value=3. The null check skips logging if this runs
     * before onCreate has set the instance.
     */
    public void logEvent(String item, int item_value){
        Bundle bundle = new Bundle();
        bundle.putString("item", item);
        bundle.putInt("item_value", item_value);
        if (firebaseAnalytics != null){
            firebaseAnalytics.logEvent("log_event", bundle);
        }
    }

    /**
     * Refreshes "system_time" each time the activity becomes visible, overwriting the value
     * onCreate wrote. apply and commit both write the same edit.
     */
    @Override
    protected void onStart() {
        super.onStart();
        SharedPreferences preferences =  getSharedPreferences("myStore", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("system_time", System.currentTimeMillis());
        editor.apply();
        editor.commit();



    }

    @Override
    protected void onStop() {
      super.onStop();
    }





    /*
     * POPUP SECTION. This section contains the code for
     * popups used to advertise other apps
     *
     */
    public void moreGames(){
        // Runs the store hand-off on the UI thread, whatever thread moreGames is called on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                moreGamesPopup();
            }
        });
    }

    public void moreGamesPopup() {
        openDeveloperPage(this);
    }

    /** The developer's store page; MyAppActivity's store button opens it too. */
    static void openDeveloperPage(Activity activity) {
        // The market scheme opens the Play Store app. If no app handles it, the
        // ActivityNotFoundException switches to the web URL. If the fallback also fails, that
        // error is not caught.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=DEVELOPER_ID")));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
        }
    }

    public void levelPassed(final String _mapID, final int _level) {
        // Logs "level_end" with a single parameter; for example, _level 7 gives level = "level 7".
        // _mapID does not appear in the event.
        if(firebaseAnalytics != null){
            Bundle bundle = new Bundle();
            bundle.putString("level", "level " + _level);
            firebaseAnalytics.logEvent("level_end", bundle);
        }

    }

    /**
     * All the save/load helpers share the "myStore" file with the coin balance, so saving under
     * "coins" replaces the value that processConsume and showRewardAd update. commit writes before
     * returning.
     */
    public void saveInt(final String _key, final int _value){
        SharedPreferences sharedPref = getSharedPreferences("myStore", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(_key, _value);
        editor.commit();
    }

    /**
     * Returns _defValue when the key is absent. A key stored with another type throws
     * ClassCastException.
     */
    public int loadInt(final String _key, final int _defValue){
        SharedPreferences sharedPref = getSharedPreferences("myStore", MODE_PRIVATE);
        return sharedPref.getInt(_key, _defValue);
    }

    public void saveBoolean(final String _key, final boolean _value){
        SharedPreferences sharedPref = getSharedPreferences("myStore", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(_key, _value);
        editor.commit();
    }

    /**
     * Returns _defValue when the key is absent. Like the other loaders, it reads the "myStore"
     * file.
     */
    public boolean loadBoolean(final String _key, final boolean _defValue){
        SharedPreferences sharedPref = getSharedPreferences("myStore", MODE_PRIVATE);
        return sharedPref.getBoolean(_key, _defValue);
    }

    public void saveFloat(final String _key, final float _value){
        SharedPreferences sharedPref = getSharedPreferences("myStore", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putFloat(_key, _value);
        editor.commit();
    }

    public float loadFloat(final String _key, final float _defValue){
        SharedPreferences sharedPref = getSharedPreferences("myStore", MODE_PRIVATE);
        return sharedPref.getFloat(_key, _defValue);
    }


    /**
     * apply already records the edit, and commit writes it again synchronously, so the value is on
     * disk when the method returns.
     */
    public void saveLong(final String _key, final long _value){
        SharedPreferences sharedPref = getSharedPreferences("myStore", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong(_key, _value);
        editor.apply();
        editor.commit();
    }

    public long loadLong(final String _key, final long _defValue){
        SharedPreferences sharedPref = getSharedPreferences("myStore", MODE_PRIVATE);
        return sharedPref.getLong(_key, _defValue);
    }


    /*
     * INTERSTITIAL AD SECTION. This section contains the code for
     * Enabling and disabling interstitial ads during the game
     *
     */

    public void showInterstitialAd(){


        // Premium users skip both the interstitial and the in-house promo.
        if(mIsPremium) return;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each loaded ad is shown only once: onAdShowedFullScreenContent clears the
                // reference, and dismissal loads the next one.
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(_activity);
                } else {
                    // No ad loaded yet: request one and show an in-house promo instead
                    loadInterstitialAd();
                    showMyAd();

                }
            }});
        return;
    }
    public void showMyAd(){
        // After eight launches myAds is 8, so a ninth call with no ad loaded shows nothing.
        if(myAds < 8){
            launchSecondActivity();
            myAds++;
        }
    }

    private void launchSecondActivity() {
        // Action to launch the second activity
        Intent intent = new Intent(this, MyAppActivity.class);
        startActivity(intent);
    }

    //End of Interstitial Ad Code


    /*
     * VIDEO AD SECTION. This section contains the code for
     * Enabling and disabling video ads at end levels
     *
     */

    public boolean rewardAdIsLoaded(final String _mapID, final boolean _defValue){
        // The result depends only on whether a rewarded ad is held.
        if(rewardedAd == null)return false;
        return true;
    }

    public boolean isPremium(final String _mapID, final boolean _defValue){
        // Reflects the in-memory flag, which is false until a purchases query or update reports
        // the premium item.
        return mIsPremium;
    }




    /**
     * Does nothing if no ad is loaded. The coins amount is captured and added only when the user
     * earns the reward. The new balance and a "reward" flag set to true are committed together to
     * "myStore". For example, a balance of 1200 plus 300 coins gives 1500.
     */
    public void showRewardAd(int coins){
        runOnUiThread(new Runnable() {
            public void run() {
                if (rewardedAd != null) {
                    rewardedAd.show(_activity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            // Handle the reward.
                            SharedPreferences sharedPref = getSharedPreferences("myStore", MODE_PRIVATE);
                            int coinsAmount = sharedPref.getInt("coins", 0);
                            coinsAmount += coins;
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putInt("coins", coinsAmount);
                            editor.putBoolean("reward", true);
                            editor.commit();
                        }
                    });
                }
            }
        });
    }


    @Override
    protected void onResume(){
        super.onResume();
        // Retries sign-in each time the game returns to the foreground, keeping
        // mLeaderboardsClient current.
        signInSilently();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public void quitGame(){
        // Builds the exit dialog on the UI thread, because dialogs and views must be created
        // there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                exitDialog();
            }
        });
    }

    public void exitDialog() {
        // The message sits above a Cancel button and an OK button, stacked vertically in one
        // LinearLayout.
        final Dialog dialog = new Dialog(this);
        dialog.setTitle(R.string.exit_title);

        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);

        TextView tv = new TextView(this);
        tv.setText(R.string.exit_msg);
        tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        tv.setPadding(12, 12, 12, 12);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        ll.addView(tv);

        Button b1 = new Button(this);
        b1.setText(R.string.cancel);
        b1.setPadding(20, 20, 20, 20);
        b1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ll.addView(b1);

        Button b2 = new Button(this);
        b2.setText(R.string.okay);
        b2.setPadding(20, 20, 20, 20);
        b2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // finish only schedules the activity's end, so dismiss still runs while the dialog
                // window is attached.
                closeGameScreen();
                dialog.dismiss();
            }
        });
        ll.addView(b2);

        dialog.setContentView(ll);
        dialog.show();
    }

    public void closeGameScreen(){
        finish();
    }

    @Override
    public void onBackPressed() {
        exitDialog();
    }

    public void showRateDialog(){

        // Uses its own "apprater" file, separate from "myStore". All three buttons share this one
        // editor.
        SharedPreferences prefs = getSharedPreferences("apprater", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();




        /* Get Last Date from Shared Preferences */
        long dateRemindLater = prefs.getLong("date_remind_later", 0);



        /* don't show the dialog before the saved reminder time */
        if (System.currentTimeMillis() < dateRemindLater) {
            return;
        }

        final Dialog dialog = new Dialog(this);
        dialog.setTitle(getResources().getString(R.string.rate_title));

        LinearLayout ll= new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);

        TextView tv = new TextView(this);
        tv.setText(getResources().getString(R.string.rate_msg));
        tv.setPadding(12,12,12,12);
        tv.setTextSize (TypedValue.COMPLEX_UNIT_SP, 20);
        ll.addView(tv);

        Button b1 = new Button(this);
        b1.setText(getResources().getString(R.string.rate_ok));
        b1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                /* Postpone the next reminder far into the future if the user choose Yes */
                if (editor != null) {
                    long timeNow = System.currentTimeMillis();
                    // 3153600000 ms is 36.5 days (3153600000 / 86400000), so Yes hides the dialog
                    // for that long.
                    long newTime = timeNow + 3153600000L;
                    editor.putLong("date_remind_later", newTime);
                    editor.apply();
                }
                try {
                    // Opens the Play Store app page for this package; the catch block falls back
                    // to the web URL when no app handles the market scheme.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + getPackageName())));
                }catch (android.content.ActivityNotFoundException anfe){
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                dialog.dismiss();
            }
        });
        ll.addView(b1);

        Button b2 = new Button(this);
        b2.setText(getResources().getString(R.string.rate_later));
        b2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                /* Save Date + 3days in sharedPreferences if the user choose Next Time instead of Yes */
                if (editor != null) {
                    long timeNow = System.currentTimeMillis();
                    long newTime = timeNow + 259200000L;
                    editor.putLong("date_remind_later", newTime);
                    editor.apply();
                }

                dialog.dismiss();
            }
        });
        ll.addView(b2);

        Button b3 = new Button(this);
        b3.setText(getResources().getString(R.string.rate_no));
        b3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                /* Postpone the next reminder far into the future if the user choose No */
                if (editor != null) {
                    long timeNow = System.currentTimeMillis();
                    // Postpones the reminder by the same 36.5 days as Yes, but without opening the
                    // store.
                    long newTime = timeNow + 3153600000L;
                    editor.putLong("date_remind_later", newTime);
                    editor.apply();
                }
                dialog.dismiss();
            }
        });
        ll.addView(b3);

        dialog.setContentView(ll);
        dialog.show();
    }

    public void showRateDialog2(){
        // Builds the rate dialog on the UI thread, where Dialog and view creation must happen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showRateDialog();
            }
        });

    }


    public void showAdBanner(){};
    public void hideAdBanner(){};



    public void showAdPopup(){};

}
