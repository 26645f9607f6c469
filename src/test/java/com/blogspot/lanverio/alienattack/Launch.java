/*
 * Starts the game once with no assertions. Robolectric takes MainActivity through its full
 * lifecycle, the queued main-looper tasks are run so the services' first callbacks arrive, and
 * everything logged is printed to standard output.
 */
package com.blogspot.lanverio.alienattack;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the host's part, builds MainActivity, sets it going and prints its log.
 * Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        // The stream is set before setup so that the startup log lines are printed as well.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
