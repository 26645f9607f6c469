/*
 * Checks MainActivity's startup effects, stored values, vibration, reminder alarms and
 * notifications, analytics logging and dialogs on a game that StartedGame has set up. Effects are
 * read through Robolectric shadows, the app's SharedPreferences stores and the log. Times are
 * compared against the current clock with a 60000 ms tolerance, because the activity reads the
 * clock itself.
 */
package com.blogspot.lanverio.alienattack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends StartedGame {

    @Test
    public void startSetsUpTheGame() {
        // Startup must set the keep-screen-on window flag; the mask isolates that bit from the
        // other window flags.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(store("myStore").getLong("system_time", 0) > 0);
        // The channel id "AlienAttack" is the same one the reminder notification must use later.
        assertNotNull(activity.getSystemService(NotificationManager.class).getNotificationChannel("AlienAttack"));
        String log = log("GoogleApiClient");
        // Startup must have seen billing setup answer 0, found no purchases, failed a silent
        // sign-in with no account and loaded a rewarded ad.
        assertTrue(log.contains("onBillingSetupFinished: 0"));
        assertTrue(log.contains("processPurchases: 0 purchase(s)"));
        assertTrue(log.contains("signInSilently(): failure"));
        assertTrue(activity.rewardAdIsLoaded("", false));
    }

    @Test
    public void storedValuesAreKeptOrDefault() {
        activity.saveInt("level", 7);
        activity.saveBoolean("sound", true);
        activity.saveFloat("volume", 0.5f);
        activity.saveLong("best_time", 123456789L);
        assertEquals(7, activity.loadInt("level", 0));
        assertTrue(activity.loadBoolean("sound", false));
        assertEquals(0.5f, activity.loadFloat("volume", 0f), 0f);
        assertEquals(123456789L, activity.loadLong("best_time", 0));
        // The values are written to the "myStore" preferences, the same store that holds
        // system_time.
        assertEquals(7, store("myStore").getInt("level", 0));
        // A key that was never saved must return the caller's default.
        assertEquals(3, activity.loadInt("absent", 3));
    }

    @Test
    public void vibrateLasts20ms() {
        activity.vibrate();
        assertEquals(20, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void reminderNotificationIsPostedWhenItsAlarmFires() throws Exception {
        // 3600000 ms is one hour, and the alarm's trigger time must lie about one hour ahead.
        activity.notification("Come back", 3600000);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(3600000, alarm.getTriggerAtMs() - System.currentTimeMillis(), 60000);

        // Sending the alarm's PendingIntent delivers the broadcast to MyNotificationPublisher; the
        // notification then appears under id 1 once the looper is drained.
        alarm.operation.send();
        idle();
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("AlienAttack", shadowOf(notification).getContentTitle());
        // The text is expected to be claim_rewards_msg, not the "Come back" string passed in, and
        // tapping the notification must open MainActivity.
        assertEquals(activity.getString(R.string.claim_rewards_msg), shadowOf(notification).getContentText());
        assertEquals("AlienAttack", notification.getChannelId());
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void laterReminderReplacesOneStillPending() throws Exception {
        activity.notification("first", 3600000);
        // The second call must replace the pending alarm rather than add one, so a single alarm
        // remains at two hours (7200000 ms).
        activity.notification("second", 7200000);
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(7200000, alarm.getTriggerAtMs() - System.currentTimeMillis(), 60000);

        alarm.operation.send();
        idle();
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(1);
        // The notification's when field must equal the later trigger time, not the time the first
        // reminder was set for.
        assertEquals(7200000, notification.when - System.currentTimeMillis(), 60000);
    }

    @Test
    public void analyticsEventsCarryTheirValues() {
        activity.levelPassed("map1", 3);
        activity.logEvent("coins", 500);
        String log = log("FirebaseAnalytics");
        // The level number 3 is logged as "level 3", while the map name does not appear in the
        // expected text.
        assertTrue(log.contains("level_end level=level 3"));
        assertTrue(log.contains("log_event item_value=500 item=coins"));
    }

    @Test
    public void exitDialogCancelKeepsTheGameAndOkFinishesIt() {
        // Back must open the exit dialog; cancel closes it and keeps the game, and quitGame
        // reopens the dialog so that okay can finish the activity.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.getWindow().getDecorView(), activity.getString(R.string.cancel));
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.quitGame();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.okay));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateLaterHidesTheDialogForThreeDays() {
        activity.showRateDialog2();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.rate_later));
        long remind = store("apprater").getLong("date_remind_later", 0);
        // Rate later must store a remind time 259200000 ms ahead, which is three days.
        assertEquals(259200000L, remind - System.currentTimeMillis(), 60000);

        int shown = ShadowDialog.getShownDialogs().size();
        // While the remind time is still in the future, showRateDialog2 must not show a new
        // dialog.
        activity.showRateDialog2();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // Moving the remind time into the past with a synchronous commit must let the dialog show
        // again.
        store("apprater").edit().putLong("date_remind_later", System.currentTimeMillis() - 1).commit();
        activity.showRateDialog2();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void rateOkOpensThisGamesStorePageAndPostpones() {
        activity.showRateDialog2();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.rate_ok));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.blogspot.lanverio.alienattack"), intent.getData());
        // Rating also pushes the reminder 3153600000 ms ahead, which is 36.5 days.
        assertEquals(3153600000L, store("apprater").getLong("date_remind_later", 0) - System.currentTimeMillis(), 60000);
    }

    @Test
    public void moreGamesOpensTheDevelopersStorePage() {
        activity.moreGames();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("market://dev?id=DEVELOPER_ID"), intent.getData());
        // Exactly one intent must be started: the store page, with no promo after it.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
