// Stand-in for Play Games, the games server not rebuilt here; see README.md.
// Scores and achievements are kept in the stand-in's own SharedPreferences file.
package com.google.android.gms.games;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Games {
    /**
     * Ignores the account, where Play Games acts for that signed-in player.
     */
    public static LeaderboardsClient getLeaderboardsClient(Context context, GoogleSignInAccount account) {
        return new LeaderboardsClient(store(context));
    }

    public static AchievementsClient getAchievementsClient(Context context, GoogleSignInAccount account) {
        return new AchievementsClient(store(context));
    }

    static SharedPreferences store(Context context) {
        return context.getSharedPreferences("play_games_standin", Context.MODE_PRIVATE);
    }
}
