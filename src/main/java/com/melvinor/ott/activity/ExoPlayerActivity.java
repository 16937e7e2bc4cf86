/*
 * Runs the full-screen channel player, starting with an optional start-of-play advertisement and
 * otherwise going straight to the channel. While a channel plays, ExecuteChekingHandler reports it
 * to the server through ApiExecutor.loadChannelLog and passes the name of afterLoadLogChannel,
 * which handles the LogChannelModel reply. That reply can send the user back to MainActivity in a
 * fresh task, or it can show or hide a scrolling running-text bar. The isExit flag ties
 * stopOrExit, onStop and onRestart together, so the player and the checking handler are torn down
 * once and rebuilt when the activity returns.
 */
package com.melvinor.ott.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.melvinor.ott.R;
import com.melvinor.ott.helper.ApiExecutor;
import com.melvinor.ott.helper.GenericExoPlayerActivity;
import com.melvinor.ott.helper.OxygenSession;
import com.melvinor.ott.model.AdvertisementModel;
import com.melvinor.ott.model.LogChannelModel;
import com.melvinor.ott.model.User;
import com.melvinor.ott.network.ApiInterface;
import com.melvinor.ott.util.Utils;

import java.util.Date;

public class ExoPlayerActivity extends GenericExoPlayerActivity {

    private static final String TAG = "ExoPlayerActivity";
    private final Handler mHandler = new Handler();
    ApiInterface apiInterface;
    RelativeLayout layoutHomeRunningText;
    TextView txtRunningMessage;
    /**
     * Channel id sent in the last log call; while it is null or differs from the playing channel,
     * the next check counts as a first check.
     */
    private String lastChannelId;
    /**
     * Fully qualified class name from the "LastActivity" extra, which onBackPressed returns to.
     */
    String lastActivity;
    /**
     * Set once stopOrExit has stopped everything, so onStop does not stop and exit a second time;
     * onRestart clears it.
     */
    boolean isExit;
    private boolean autoChangePlayer = true;
    private long autoChangePlayerTime = 5000;
    /**
     * Time of the last log call; the 300-second repeat interval is measured from it.
     */
    Date lastCheckChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each view below is looked up before GenericSetting() runs and before playback starts.
        // Any exception in setup is only printed.
        try{
            Utils.FullScreen(this);
            setContentView(R.layout.activity_exo_player);
            isReverseChannel = getIntent().getBooleanExtra("isReverseChannel", false);
            disabledMenuNavigasi = getIntent().getBooleanExtra("disable_navigasi", false);
            lastCheckChannel = new Date();
            mainFrameLayout = findViewById(R.id.frmExoPlayerNusu);
            imageViewAdv = findViewById(R.id.imageViewAdv);
            buttonSkip = findViewById(R.id.btnSkip);
            buttonSkip.setClickable(false);
            textViewSecond = findViewById(R.id.textViewSecond);
            linearLayoutSkipAds = findViewById(R.id.linearLySkipAds);
            layoutHomeRunningText = findViewById(R.id.layoutHomeRunningText);
            txtRunningMessage = findViewById(R.id.txtRunningMessage);
            GenericSetting();
            simpleExoPlayerView = findViewById(R.id.exo_player_view);
            simpleExoPlayerView.setKeepScreenOn(true);

            // With a start advertisement, playAdvertisementAtFirst runs and the channel waits for
            // playChannelAfterAds. Without one, the skip bar is hidden and the channel starts now,
            // together with the checking handler.
            AdvertisementModel.Data.Iklan iklan_model = OxygenSession.getInstance().getAdvertisementHandler().getAdvForOnPlayStart();
            if(iklan_model != null) {
                playAdvertisementAtFirst(iklan_model);
            } else {
                linearLayoutSkipAds.setVisibility(View.GONE);
                startPlayer();
                InitiateStartCheckingHandler();
            }

            buttonSkip.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Clicks do nothing until `second` has dropped below zero. The button also
                    // starts out non-clickable.
                    if (second < 0) {
                        playChannelAfterAds();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The bar is made visible at once, but the text is set 100 ms later on the main looper.
     */
    public void showRunningText(final String txt){
        layoutHomeRunningText.setVisibility(View.VISIBLE);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                String runningText = txt;
                String runningMessageText = runningText;
                int sizeOfString = runningText.length();
                String txtRunningMessageOri = OxygenSession.getInstance().getRunningMessage();
                String txtRunningMessage_New = txtRunningMessage.getText().toString();
                boolean isRunningMessage_Changed = true;
                // The text is rebuilt unless the view already shows the stored session message
                // built from this same text, so repeated calls with the same message don't
                // restart the scroll.
                if(txtRunningMessageOri != null && !"".equalsIgnoreCase(txtRunningMessageOri) && txtRunningMessageOri.equalsIgnoreCase(txtRunningMessage_New)
                        && (txtRunningMessage_New + "          ").startsWith(runningText + "          ")){
                    isRunningMessage_Changed = false;
                }
                if(isRunningMessage_Changed) {
                    // repeat the text so the marquee is long enough to scroll continuously
                    while (sizeOfString < 2000) {
                        runningMessageText = runningMessageText + "          " + runningMessageText;
                        sizeOfString = runningMessageText.length();
                    }
                    txtRunningMessage.setText(runningMessageText);
                    OxygenSession.getInstance().setRunningMessage(runningMessageText);
                }
                txtRunningMessage.setSelected(true);
            }
        }, 100);

    }

    /**
     * Hides the advertisement views and releases the advertisement's player before starting the
     * channel, so only one player exists. After that it follows the same start sequence as the
     * no-advertisement path.
     */
    private void playChannelAfterAds(){
        linearLayoutSkipAds.setVisibility(View.GONE);
        imageViewAdv.setVisibility(View.GONE);
        mainFrameLayout.setVisibility(View.VISIBLE);

        try {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
            OxygenSession.getInstance().setCategory_url("channel");
            startPlayer();
            InitiateStartCheckingHandler();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Utils.FullScreen(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Any configuration change, such as rotation, forces the video to fill the frame whatever
        // its aspect ratio.
        simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
    }

    public void afterLoadLogChannel(LogChannelModel resultSet){
        try {
            String success = resultSet.getSuccess();
            resultSet.getMessage();
            String customerStatus = resultSet.getCustomerStatus();
            String channelStatus = resultSet.getChannelStatus();
            String running_text = resultSet.getRunning_text();


            // Exit to MainActivity when success is "false", or when success is "true" but
            // channelStatus is "false". Any other success value goes on to the checks below.
            if (success.equals("true")) {
                if (channelStatus.equals("false")) {
                    Log.i(TAG, "afterLoadLogChannel: ");
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    stopOrExit(intent);
                    return;
                }
            } else if (success.equals("false")) {
                Log.i(TAG, "afterLoadLogChannel: ");
                Intent intent = new Intent(activity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                stopOrExit(intent);
                return;
            }

            User user = OxygenSession.getInstance().getSessionUser();
            // A user status that no longer matches the server's customer status also exits. There
            // is no return, so the running-text handling below still runs.
            if(user != null && !user.getUserStatus().equalsIgnoreCase(customerStatus)){
                Log.i(TAG, "afterLoadLogChannel: ");
                Intent intent = new Intent(activity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                stopOrExit(intent);
            }


            if (running_text != null && !"".equalsIgnoreCase(running_text)) {
                showRunningText(running_text);
            }else{
                if(user != null && user.getUserStatus().toLowerCase().startsWith("suspend")){
                    showRunningText("Layanan Anda dalam mode suspend. Silahkan hubungi Customer Care kami.");
                }else {
                    // Storing the empty or null text means the stored message no longer matches
                    // the view, so the next showRunningText rebuilds the text instead of keeping
                    // the old one.
                    OxygenSession.getInstance().setRunningMessage(running_text);
                    layoutHomeRunningText.setVisibility(View.GONE);
                }
            }



        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopTaskAndPlayer() {
        try {
            KillChekingHandler();
            stopPlayer();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key-up events go to the base class's player handler; every other action gets the default
        // dispatch.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return dispatchKeyEventPlayerExo(event);
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return  onKeyDownPlayerExo(keyCode, event);
    }

    /**
     * onStop will have stopped the player and the checking handler, so both are started again here
     * and isExit is cleared.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        isExit = false;
        startPlayer();
        InitiateStartCheckingHandler();
    }

    @Override
    public void onStart() {
        super.onStart();
        lastActivity = getIntent().getStringExtra("LastActivity");
        User user = OxygenSession.getInstance().getSessionUser();
        if(user != null && user.getUserStatus().toLowerCase().startsWith("suspend")){
            showRunningText("Layanan Anda dalam mode suspend. Silahkan hubungi Customer Care kami.");
        }
    }

    @Override
    public void onStop() {
        // Skipped when stopOrExit has already run, for example on the way to MainActivity.
        if (!isExit) {
            stopOrExit(null);
        }
        super.onStop();
    }

    /**
     * With an intent, that activity is started in place of this one. Without one, the default back
     * action runs and this activity finishes.
     */
    private void stopOrExit(Intent intent) {
        stopTaskAndPlayer();
        isExit = true;
        if (intent != null) {
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The first back press only closes layoutClu if it is showing.
            if (layoutClu != null && layoutClu.getVisibility() == View.VISIBLE) {
                layoutClu.setVisibility(View.GONE);
                return;
            }
            if (lastActivity != null) {
                // A class name that cannot be loaded lands in the catch, which falls back to the
                // default back action.
                Class<?> clazz = Class.forName(lastActivity);
                startActivity(new Intent(this, clazz));
                finish();
            } else {
                stopOrExit(null);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            super.onBackPressed();
        }
    }

    public void ExecuteChekingHandler() {
        try {
            if (isActive) {
                Date dtNow = new Date();
                super.ExecuteChekingHandler();

                if (lastCheckChannel != null) {
                    // Seconds since the last log call, from millisecond timestamps divided by
                    // 1000.
                    long duration = ((dtNow.getTime() - lastCheckChannel.getTime()) / 1000);
                    String channelId = currentChannel.getChannelId();
                    // lastChannelId starts as null, and equalsIgnoreCase(null) is false, so the
                    // first channel also takes this branch.
                    if (!channelId.equalsIgnoreCase(lastChannelId)) {
                        // Time on the current channel, measured from the inherited startTime. For
                        // example, after a switch, ticks at 10 s and 25 s do nothing; the first
                        // tick at 30 s or later logs and records the channel.
                        long durCh = ((dtNow.getTime() - startTime.getTime()) / 1000);
                        if (durCh >= 30) { // first check only after 30 seconds on the channel
                            lastCheckChannel = dtNow;
                            lastChannelId = channelId;
                            Log.i(TAG, "ExecuteChekingHandler First: ");
                            new ApiExecutor(this).loadChannelLog(this, "afterLoadLogChannel", channelId, true);
                        }
                    } else {
                        // Once the channel has been logged, it is logged again only after 300
                        // seconds since the previous call.
                        if (duration >= 300) {
                            lastCheckChannel = dtNow;
                            Log.i(TAG, "ExecuteChekingHandler Lanjutan: ");
                            new ApiExecutor(this).loadChannelLog(this, "afterLoadLogChannel", channelId, true);
                        }
                    }
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
