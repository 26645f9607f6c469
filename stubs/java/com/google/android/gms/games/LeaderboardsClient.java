// Stand-in for Play Games, the games server not rebuilt here; see README.md.
package com.google.android.gms.games;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LeaderboardsClient {
    private final SharedPreferences store;

    LeaderboardsClient(SharedPreferences store) {
        this.store = store;
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS"));
    }

    /** Keeps the best score of each leaderboard. */
    public void submitScore(String leaderboardId, long score) {
        String key = "score:" + leaderboardId;
        // A higher score always wins here, while Play Games leaderboards may rank lower scores as
        // better.
        if (score > store.getLong(key, Long.MIN_VALUE)) {
            store.edit().putLong(key, score).commit();
        }
    }
}
