// Stand-in for Play Games, the games server not rebuilt here; see README.md.
package com.google.android.gms.games;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AchievementsClient {
    private final SharedPreferences store;

    AchievementsClient(SharedPreferences store) {
        this.store = store;
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS"));
    }

    /**
     * Stores a local flag only, where Play Games unlocks it on its server.
     */
    public void unlock(String achievementId) {
        store.edit().putBoolean("achievement:" + achievementId, true).commit();
    }
}
