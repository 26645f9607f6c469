/*
 * Base for the MainActivity tests. Before each test it builds a new activity, takes it through
 * setup and drains the main looper, so the services' first answers are already delivered. Static
 * helpers drain the looper, gather log messages by tag, read the latest alert, click a view by its
 * label and open a named preferences store of the started activity.
 */
package com.blogspot.lanverio.alienattack;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.stream.Collectors;

/** MainActivity started as the host starts it, with the services' first answers delivered. */
@RunWith(RobolectricTestRunner.class)
public abstract class StartedGame {
    MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /** Started, but not yet shown: the services have not answered. */
    static MainActivity startedBeforeServicesAnswer() {
        // Stops after resume with no drain, so the posted service answers stay queued; calls made
        // before the next idle see no product details and no loaded ads.
        return Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String log(String tag) {
        // Messages are joined with newlines, and a tag that logged nothing gives an empty string,
        // so contains checks then fail.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    static CharSequence alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
    }

    static void click(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Only the first view whose text matches is clicked; if nothing matches, get(0) throws and
        // the test fails; idle then runs any work the click posted.
        found.get(0).performClick();
        idle();
    }

    SharedPreferences store(String name) {
        return activity.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
