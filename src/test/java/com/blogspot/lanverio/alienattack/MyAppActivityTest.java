/*
 * Starts MyAppActivity on its own through its full lifecycle and clicks its buttons by label. The
 * more-games button must start an ACTION_VIEW intent for the developer's store page, and cancel
 * must finish the screen.
 */
package com.blogspot.lanverio.alienattack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyAppActivityTest {

    @Test
    public void promoOpensTheStorePageOrCloses() {
        MyAppActivity promo = Robolectric.buildActivity(MyAppActivity.class).setup().get();
        View screen = promo.getWindow().getDecorView();

        // Reuses StartedGame's static click, which needs no started MainActivity, so this class
        // does not extend StartedGame.
        StartedGame.click(screen, promo.getString(R.string.more_games));
        Intent intent = shadowOf(promo).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("market://dev?id=DEVELOPER_ID"), intent.getData());

        StartedGame.click(screen, promo.getString(R.string.cancel));
        assertTrue(promo.isFinishing());
    }
}
