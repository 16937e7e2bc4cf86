/*
 * Base activity that tracks whether it is in the foreground, listens to the shared network-state
 * receiver between onStart and onStop, and records connectivity in the OxygenSession singleton.
 * When the network returns after the session is initialized, it asks GetActiveApi to validate the
 * middleware server unless the session already reports it connected. GetActiveApi calls back
 * ConnectToApi, which loads channels through ApiExecutor, and afterOnline then opens MainActivity
 * and closes this activity. Subclasses share the context, activity and middleware host captured in
 * onCreate.
 */
package com.melvinor.ott.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.melvinor.ott.R;
import com.melvinor.ott.activity.MainActivity;
import com.melvinor.ott.network.GetActiveApi;

import pl.droidsonroids.gif.GifImageView;

public class BaseActivity extends AppCompatActivity implements NetworkStateReceiver.NetworkStateReceiverListener, GetActiveApi.GetActiveApiListenerInterface {
    protected Context context;
    protected Activity activity;
    protected MyFragment fragment;

    protected boolean hardware_accelerated = false;
    /**
     * Set true in onResume and false in onPause, so it reports whether the activity is currently
     * resumed.
     */
    protected boolean isActive;
    /*
     * loader
     * */
    public ProgressBar progress_bar;
    public CustomConstraintLayout progress_layout;
    public GifImageView progress_oxygen;

    protected String TAG = BaseActivity.class.getSimpleName();
    protected String hostMidleware;
    protected String PLAYER_APP_NAME;

    public boolean isActive() {
        return isActive;
    }

    public MyFragment getFragment() {
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before any content view exists, so views inflated later use
        // SettingDark.
        setTheme(R.style.SettingDark);
        context = this;
        activity = this;
        // Read once at creation; later changes to the session's server config do not update
        // hostMidleware.
        hostMidleware = OxygenSession.getInstance().getServerConfig().getHost();
        PLAYER_APP_NAME = getString(R.string.app_name);
    }

    @Override
    protected void onStop() {
        try {
            // The listener is added in onStart and removed in onStop, so only started activities
            // get network callbacks; any exception is printed and swallowed.
            NetworkStateReceiver.getInstance().removeListener(this);
            super.onStop();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onResume() {

        isActive = true;

        super.onResume();

    }

    @Override
    public void onPause() {
        isActive = false;
        super.onPause();
    }

    @Override
    protected void onStart() {
        try {
            super.onStart();
            NetworkStateReceiver.getInstance().addListener(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void networkAvailable() {
        Log.i("Network Listener ", "networkAvailable()");
        OxygenSession.getInstance().setConnected(true);
        // Before the session is initialized, regaining the network only records the connected
        // flag.
        if (OxygenSession.getInstance().isHasInitialize())
            GetMiddleware();

    }

    @Override
    public void networkUnavailable() {
        Log.i("Network Listener ", "networkUnAvailable()");
        OxygenSession.getInstance().setConnected(false);
    }

    protected void GetMiddleware() {
        // Skipping validation when the middleware is already connected avoids a new lookup on
        // every reconnect.
        if (!OxygenSession.getInstance().isMiddlewareConnected())
            GetActiveApi.getInstance(context).setMaxLoop(5).setListener(this).validateServer(true);
    }

    /**
     * base get api active while server is online
     */
    @Override
    public void ConnectToApi() {
        if (OxygenSession.getInstance().isMiddlewareConnected()) {
            // The method name "afterOnline" is passed along with this activity and matches the
            // public method below.
            new ApiExecutor(BaseActivity.this).loadOxygenChannels(this, "afterOnline", false);
        }
    }

    /**
     * <code>afterOnline()</code> is called after the channels have been loaded
     **/
    public void afterOnline() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes this activity from the back stack after MainActivity is launched.
        finish();

    }

    /**
     * For example, a 1080x1920 (width x height) screen reported as portrait returns true, but
     * reported as landscape returns false; a square screen returns false either way.
     */
    public boolean checkIsMobileDevicePosibility() {
        int orientation;
        orientation = getResources().getConfiguration().orientation;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        // true when the screen dimensions match the reported orientation (1 = portrait)
        if (orientation == Configuration.ORIENTATION_PORTRAIT) return height > width;
        else return height < width;
    }

}
