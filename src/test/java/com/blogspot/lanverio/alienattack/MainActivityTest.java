package com.blogspot.lanverio.alienattack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void startSetsUpTheGame() {
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(activity.getSharedPreferences("myStore", Context.MODE_PRIVATE).getLong("system_time", 0) > 0);
        assertNotNull(activity.getSystemService(NotificationManager.class).getNotificationChannel("AlienAttack"));
        String log = log("GoogleApiClient");
        assertTrue(log.contains("onBillingSetupFinished: 0"));
        assertTrue(log.contains("processPurchases: 0 purchase(s)"));
        assertTrue(log.contains("signInSilently(): failure"));
        assertTrue(activity.rewardAdIsLoaded("", false));
    }
}
