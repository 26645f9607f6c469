/*
 * Builds a promo screen entirely in code: a vertical, centred LinearLayout holding a message and
 * two buttons, set as the content view once every child has been added. The first button hands off
 * to MainActivity.openDeveloperPage with this activity as the context. The second button finishes
 * only this screen, so the player returns to whatever started it, and nothing is kept between
 * launches.
 */
package com.blogspot.lanverio.alienattack;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * In-house promo that MainActivity.showMyAd starts when no interstitial ad is loaded: the game's
 * own ad for the developer's other games. Views are made in code, as in MainActivity.exitDialog.
 */
public class MyAppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER);

        TextView tv = new TextView(this);
        tv.setText(R.string.promo_msg);
        tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        // Padding is in raw pixels, so its visible size shrinks on denser screens, while the text
        // size on the next line is in sp and follows the user's font scale.
        tv.setPadding(12, 12, 12, 12);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        ll.addView(tv);

        Button b1 = new Button(this);
        b1.setText(R.string.more_games);
        b1.setPadding(20, 20, 20, 20);
        b1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // MyAppActivity.this is needed because a plain this inside the anonymous listener
                // would be the listener; MyAppActivityTest expects an ACTION_VIEW intent for the
                // developer's store page to start from here.
                MainActivity.openDeveloperPage(MyAppActivity.this);
            }
        });
        ll.addView(b1);

        Button b2 = new Button(this);
        b2.setText(R.string.cancel);
        b2.setPadding(20, 20, 20, 20);
        b2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        ll.addView(b2);

        setContentView(ll);
    }
}
