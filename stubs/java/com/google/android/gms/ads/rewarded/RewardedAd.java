// Stand-in for the AdMob SDK, an ad service not rebuilt here; see README.md.
// Always fills: a load delivers an ad later on the main looper; show reports it shown, the reward
// earned, then dismissed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new RewardedAd(adUnitId)));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Ignores the activity and grants the reward at once, where AdMob waits for the user to watch
     * the ad.
     */
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        Log.i("Ads", "rewarded ad shown: " + adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onAdShowedFullScreenContent();
            rewardListener.onUserEarnedReward(new RewardItem() {
            });
            callback.onAdDismissedFullScreenContent();
        });
    }
}
