/*
 * Turns a remote-control button intent into an action, then closes itself at once. The intent's
 * data URI must have the scheme button. Its host selects red or blue, each launching an installed
 * app found by a fixed package name, or live, which plays the session's first channel in
 * ExoPlayerActivity. Matching ignores case and any other value is ignored. Exceptions are printed
 * rather than thrown, so finish always runs.
 */
package com.melvinor.ott.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melvinor.ott.helper.OxygenSession;
import com.melvinor.ott.model.BaseChannel;
import com.melvinor.ott.util.Utils;

public class RcuButtonHandlerActivity extends AppCompatActivity {
    final String BTN_RED = "red";
    final String BTN_BLUE = "blue";
    final String BTN_LIVE = "live";
    final String SCHEMA_BUTTON = "button";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String intentAction = intent.getAction();
        Uri intentUri = intent.getData();
        try {
            System.out.println("action : " + intentAction);
            // An intent without data only logs its action and then finishes.
            if (intentUri != null) {

                System.out.println("data : " + intentUri.toString());
                String buttonEvent = intentUri.getScheme();
                String buttonColor = intentUri.getHost();

                if (SCHEMA_BUTTON.equalsIgnoreCase(buttonEvent)) {
                    if (BTN_RED.equalsIgnoreCase(buttonColor)) {
                        startActivity(Utils.getIntentFromQueryIntentActivity(getPackageManager(), "com.vidio.android.tv"));
                    } else if (BTN_BLUE.equalsIgnoreCase(buttonColor)) {
                        startActivity(Utils.getIntentFromQueryIntentActivity(getPackageManager(), "id.visionplus.android.atv"));
                    } else if (BTN_LIVE.equalsIgnoreCase(buttonColor)) {
                        // Only the first channel in the session list is used; a null list starts
                        // nothing, and an empty list makes get(0) throw, which the catch absorbs.
                        BaseChannel baseChannel = null;
                        final OxygenSession oxygenSession = OxygenSession.getInstance();
                        if (oxygenSession.getChannels() != null) {
                            baseChannel = oxygenSession.getChannels().get(0);
                        }
                        if (baseChannel != null) {
                            oxygenSession.setLastChannel(baseChannel);
                            // Both advertisement timers are stopped before the player is started.
                            oxygenSession.getAdvertisementHandler().stopIklanServerTimer();
                            oxygenSession.getAdvertisementHandler().stopRefreshIklanOnDashboardTimer();
                            Intent playerIntent = new Intent(this, ExoPlayerActivity.class);
                            // A null channel id would throw on trim here, skipping playback via
                            // the catch.
                            playerIntent.putExtra("channel_id", baseChannel.getChannelId().trim());
                            playerIntent.putExtra("disable_navigasi", false);
                            startActivity(playerIntent);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block on every path, so this activity never stays on screen.
        this.finish();
    }
}
