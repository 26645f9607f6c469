/*
 * Drives MainActivity's ad paths on a game that StartedGame has started with the ad SDK's first
 * answers delivered, so an interstitial and a rewarded ad are already loaded. Shown interstitials
 * are detected through the "Ads" log, and fallback promos are detected through the activities the
 * shadow records as started.
 */
package com.blogspot.lanverio.alienattack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

public class AdsTest extends StartedGame {

    @Test
    public void loadedInterstitialIsShownWithoutPromo() {
        activity.showInterstitialAd();
        assertTrue(log("Ads").contains("interstitial shown"));
        // A null next started activity means no MyAppActivity promo was launched in place of the
        // loaded interstitial.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void dropAdsMessageDropsTheLoadedInterstitial() {
        // disableAdv must show the premium_msg alert and also drop the interstitial that is
        // already loaded, so later calls fall back to the promo.
        activity.disableAdv();
        assertEquals(activity.getString(R.string.premium_msg), alertMessage());
        activity.showInterstitialAd();
        assertFalse(log("Ads").contains("interstitial shown"));
    }

    @Test
    public void withoutInterstitialThePromoStartsAtMostEightTimes() {
        activity.disableAdv();
        // Nine calls are made against an expected count of eight, so the ninth call must not start
        // another promo.
        for (int i = 0; i < 9; i++) {
            activity.showInterstitialAd();
        }
        int promos = 0;
        Intent started;
        // getNextStartedActivity removes each intent it returns, so this loop drains the queue and
        // counts every launch exactly once.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            assertEquals(MyAppActivity.class.getName(), started.getComponent().getClassName());
            promos++;
        }
        assertEquals(8, promos);
    }

    @Test
    public void rewardedVideoAddsCoinsOnceEarned() {
        activity.saveInt("coins", 100);
        activity.showRewardAd(500);
        // The reward arrives through a callback posted to the main looper, so idle is needed
        // before checking: 100 stored coins plus 500 gives 600.
        idle();
        assertEquals(600, activity.loadInt("coins", 0));
        assertTrue(activity.loadBoolean("reward", false));
        assertTrue(activity.rewardAdIsLoaded("", false));
    }

    @Test
    public void noRewardedVideoGivesNothing() {
        // Before the looper is drained the ad SDK has not finished initialising, so no rewarded ad
        // exists and showRewardAd must give neither coins nor the reward flag.
        MainActivity fresh = startedBeforeServicesAnswer();
        assertFalse(fresh.rewardAdIsLoaded("", false));
        fresh.showRewardAd(500);
        idle();
        assertEquals(0, fresh.loadInt("coins", 0));
        assertFalse(fresh.loadBoolean("reward", false));
    }
}
