/*
 * Tests Play Games sign-in and how it gates leaderboards, achievements and score pushes. signIn
 * plays a finished sign-in screen by handing onActivityResult an OK result with an account extra,
 * and nextScreen reports the action of the screen that was opened. Scores and achievements that
 * are pushed land in the "play_games_standin" preferences, which the assertions read directly.
 */
package com.blogspot.lanverio.alienattack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

public class GamesTest extends StartedGame {

    String nextScreen() {
        idle();
        // getNextStartedActivityForResult removes the entry it returns, so each call reports only
        // the newest screen; idle runs first because some launches happen in posted callbacks.
        return shadowOf(activity).getNextStartedActivityForResult().intent.getAction();
    }

    void signIn() {
        activity.onActivityResult(9001, Activity.RESULT_OK, new Intent().putExtra("account", "player@example.com"));
        idle();
    }

    @Test
    public void signedOutScreensAskForSignIn() {
        activity.onClickLeaderboards();
        // While signed out, both the leaderboard and achievement buttons must open the sign-in
        // screen instead of their own screens.
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", nextScreen());
        activity.onClickAchivements();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", nextScreen());
    }

    @Test
    public void signedInScoresAndAchievementsReachPlayGames() {
        activity.startSignInIntent();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", nextScreen());
        signIn();

        activity.onClickLeaderboards();
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", nextScreen());
        activity.onClickAchivements();
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", nextScreen());

        activity.pushScore("map", 0);
        activity.pushScore("map", 1200);
        activity.unlockAchievement("level_complete", 10);
        activity.unlockAchievement("level_complete", 12);
        activity.unlockAchievement("upgrade main weapon", 5);
        // The 0 and 1200 pushes share one key, which ends at 1200; level 10 unlocks
        // achievement_level_10, while level 12 and the weapon upgrade at 5 add no entry, leaving
        // two entries.
        assertEquals(1200, store("play_games_standin").getLong("score:leaderboard_campaign", 0));
        assertTrue(store("play_games_standin").getBoolean("achievement:achievement_level_10", false));
        assertEquals(2, store("play_games_standin").getAll().size());
    }

    @Test
    public void silentSignInReconnectsAndSignOutDisconnects() {
        signIn();
        activity.signInSilently();
        idle();
        assertTrue(log("GoogleApiClient").contains("signInSilently(): success"));

        activity.signOut();
        idle();
        activity.pushScore("map", 1200);
        // After signOut and a drain, pushScore must record nothing.
        assertEquals(0, store("play_games_standin").getAll().size());
    }

    @Test
    public void signInWithoutAccountShowsAnAlert() {
        activity.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        // A cancelled result with null data must raise this exact alert text and leave the player
        // signed out, so the score below is dropped.
        assertEquals("4: ", alertMessage().toString());
        activity.pushScore("map", 1200);
        assertEquals(0, store("play_games_standin").getAll().size());
    }
}
