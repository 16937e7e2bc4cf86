/*
 * Drives a remote-controlled channel player screen, leaving playback to subclasses through
 * startPlayer and stopPlayer. GenericSetting reads the inflated layout, mainFrameLayout and
 * disabledMenuNavigasi, binds the shared views and calls CreateCluView. CreateCluView fills the
 * channel list (clu bar) from the session's channels, skipping those with status "1". The
 * remote-key handling is in dispatchKeyEventPlayerExo and onKeyDownPlayerExo, which a subclass can
 * call. Up/Down either zap by simulating a click on a list row, or move through the open list; a
 * click on a different channel stores it in the session and restarts playback. A periodic check,
 * run by a Timer or a self-reposting Runnable, hides the channel-info banner and the list about
 * ten seconds after their last activity.
 */
package com.melvinor.ott.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvinor.ott.R;
import com.melvinor.ott.helper.BaseActivity;
import com.melvinor.ott.helper.OnSwipeTouchListener;
import com.melvinor.ott.helper.OxygenSession;
import com.melvinor.ott.model.BaseChannel;
import com.melvinor.ott.network.ApiInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class OxyPlayerActivity extends BaseActivity {
    protected ImageView imageViewBumper;
    protected  ImageView imageViewAdv;
    protected  Button buttonSkip; // artinya tombol skip iklan
    protected  LinearLayout layoutClu; // artinya container clu bar
    protected RelativeLayout layoutChannelInfo;
    protected TextView textViewSecond; // artinya hitung mundur skip
    protected RelativeLayout viewLog;
    protected  TextView textViewLog;
    protected TextView txtChannelInfo;

    protected LinearLayout linearLayoutSkipAds;  //skip iklan
    protected  FrameLayout mainFrameLayout;
    protected int second;
    protected Timer timer; // timer untuk pengecekan berkala (PlayerStateTask)

    /**
     * Names of the allowed channels, in the same order as listChnDatumAllowed and the adapter
     * rows. It stays null until CreateCluView finds at least one allowed channel, and
     * channelMoveUp and channelMoveDown wrap around its length.
     */
    String[] namaChannels;


    //region Start Media Player Exoplayer Properties
    public static final int RES_240p = 240;
    public static final int RES_360p = 360;
    public static final int RES_480p = 480;
    public static final int RES_576p = 576;
    public static final int RES_720p = 720;
    public static final int RES_1080p = 1080;
    public static final int RES_1440p = 1440;
    public static final int RES_2160p = 2160;

    private LayoutInflater inflater;

    public int verticalPos;
    protected ListView listViewClu;
    CluArrayAdapter arrayAdapter;

    protected int RES_FOR_HARDWARE;
    protected String ads_id;
    protected List<BaseChannel> channels;
    /**
     * Channels shown in the list, in session order with status "1" excluded; a list position
     * indexes both this and namaChannels.
     */
    protected List<BaseChannel> listChnDatumAllowed;
    /**
     * Index of the row being zapped to or opened on; it is recomputed from the session's last
     * channel before each move.
     */
    protected Integer currPos;

    /**
     * When true, zapping and opening the list do nothing; GenericSetting also passes it to the
     * swipe listener.
     */
    protected boolean disabledMenuNavigasi;
    //endregion

    protected Handler checkingHandler;
    protected GetPlayerState getPlayerState;
    protected Date lastPlayingTime;
    /**
     * Time the channel-info banner was last shown; null means no auto-hide is pending.
     */
    protected Date dtChannelInfoAt;
    /**
     * Time of the last list activity (opening, selection, end of scroll); null means no auto-hide
     * is pending.
     */
    protected Date dtCluActivityAt;


    /**
     * Row last selected in the open list; together with allowJump it lets Up on the first row wrap
     * to the last, and Down on the last wrap to the first.
     */
    protected int lastItemPosition;

    /**
     * Period in ms of the Timer-based check; the first run waits a fixed 5000 ms instead.
     */
    protected long timerDelay = 5000L;

    public BaseChannel currentChannel;

    //Log
    protected SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");

    ApiInterface apiInterface;

    /**
     * Runs the visibility check on the Timer's own background thread, so ExecuteChekingHandler
     * posts its view changes with runOnUiThread; creating one stamps lastPlayingTime.
     */
    protected class PlayerStateTask extends TimerTask {

        public PlayerStateTask () {
            lastPlayingTime = new Date();
        }

        @Override
        public void run() {
            ExecuteChekingHandler();
        }

    }

    /**
     * Alternative to the Timer: each run does the check and then reposts itself on the given
     * Handler after the delay, so it keeps running on that Handler's thread. If the check throws,
     * the repost is skipped and the loop stops.
     */
    protected class GetPlayerState implements Runnable {

        private Handler handler ;
        private long timeDelay;

        public GetPlayerState(Handler handler, long delay) {
            this.handler = handler;
            this.timeDelay = delay;
        }

        @Override
        public void run() {
            try {
                ExecuteChekingHandler();
                handler.postDelayed(this, this.timeDelay);
            }catch (Exception exception) {
                exception.printStackTrace();
            }

        }

    }

    /**
     * Uses whole seconds from integer division. For example, a banner shown at 12:00:00.000 and
     * checked at 12:00:09.900 gives 9 s and stays; the next check at 12:00:14.900 gives 14 s and
     * hides it. With the default 5 s period, an overlay disappears 10 to 15 s after its last
     * activity.
     */
    protected void ExecuteChekingHandler()  {
        Date dtCurret = new Date();
        if (dtChannelInfoAt != null) {
            long diff = dtCurret.getTime() - dtChannelInfoAt.getTime();
            long seconds = diff / 1000;
            if (seconds >= 10) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OxyPlayerActivity.this.layoutChannelInfo.setVisibility(View.GONE);
                    }
                });
                // The timestamp is cleared at once on this thread so later runs skip it, even
                // though the hide itself happens later on the UI thread.
                dtChannelInfoAt= null;
            }


        }

        // Same rule for the list; every selection, idle scroll or opening moves dtCluActivityAt
        // forward and delays the hide.
        if (dtCluActivityAt != null) {
            long diff = dtCurret.getTime() - dtCluActivityAt.getTime();
            long seconds = diff / 1000;
            if (seconds >= 10) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OxyPlayerActivity.this.layoutClu.setVisibility(View.GONE);
                    }
                });
                dtCluActivityAt= null;
            }


        }

    }

    /**
     * Starts both overlays INVISIBLE, so the open-or-close checks elsewhere see them as closed.
     * currentChannel comes from the session's last channel. The swipe listener covers
     * mainFrameLayout, so mainFrameLayout must be set before this call.
     */
    protected void GenericSetting() {
        this.activity = this;
        currentChannel = OxygenSession.getInstance().getLastChannel();
        this.textViewLog = this.findViewById(R.id.txtViewLog);
        this.viewLog = this.findViewById(R.id.layoutViewLog);
        this.imageViewBumper = this.findViewById(R.id.imgviewbumper);
        this.layoutClu = this.findViewById(R.id.lnrClu);
        this.listViewClu = this.findViewById(R.id.lsvClu);
        this.layoutClu.setVisibility(View.INVISIBLE);

        this.layoutChannelInfo = findViewById(R.id.layoutChannelInfo);
        this.layoutChannelInfo.setVisibility(View.INVISIBLE);
        this.txtChannelInfo = findViewById(R.id.txtchannelinfo);

        View[] view = new View[]{this.mainFrameLayout, this.layoutClu, this.listViewClu};
        new OnSwipeTouchListener(this, this.disabledMenuNavigasi, view);
        this.CreateCluView();
    }

    /**
     * Toggles the log panel: it shows the panel when it is INVISIBLE or GONE, and otherwise makes
     * it INVISIBLE.
     */
    private void hideTextViewLog() {
        try {
            if(viewLog!=null) {
                if(viewLog.getVisibility()== View.INVISIBLE || viewLog.getVisibility()== View.GONE) {
                    this.viewLog.setVisibility(View.VISIBLE);
                }
                else {
                    this.viewLog.setVisibility(View.INVISIBLE);
                }
            }
        }catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Finds the first case-insensitive name match in listChnDatumAllowed. It returns 0 when the
     * list is empty, when nothing matches, or when the passed channel or its name is null (the
     * exception is caught), so a result of 0 can also mean the first row.
     */
    private Integer getChannelPosInListView(BaseChannel channel) {
        Integer pos = 0;
        try {
            if (this.listChnDatumAllowed != null && this.listChnDatumAllowed.size() > 0) {
                for (int ii = 0; ii < this.listChnDatumAllowed.size(); ii++) {
                    if (channel.getChannelName().equalsIgnoreCase(this.listChnDatumAllowed.get(ii).getChannelName())) {
                        pos = ii;
                        return pos;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pos;
    }
    private Integer getChannelPosInListView(String channelStr) {
        return 0;
    }
    /**
     * Zaps to the next row without opening the list. It takes the playing channel's index, adds
     * one, and wraps to 0 past the end; for example, with 5 names index 4 goes to 0. The simulated
     * click then lets the item click listener do the switch and the restart. It acts only while
     * the list is hidden.
     */
    private void channelMoveUp() {
        try{
            if(!disabledMenuNavigasi) {
                currPos = getChannelPosInListView(OxygenSession.getInstance().getLastChannel());
                if(this.listViewClu != null && (layoutClu.getVisibility() == View.INVISIBLE || layoutClu.getVisibility() == View.GONE)) {
                    if(namaChannels!=null ) {
                        if(currPos < namaChannels.length - 1) {
                            currPos = currPos + 1;

                        }
                        else {
                            currPos = 0;
                        }
                        // getView is called with no convertView and no parent only to give
                        // performItemClick a row view; the listener finds the channel through the
                        // position.
                        this.listViewClu.performItemClick(this.listViewClu.getAdapter().getView(currPos, null, null),
                                currPos, this.listViewClu.getAdapter().getItemId(currPos));
                    }
                }
            }
        }catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * Mirror of channelMoveUp: it subtracts one, and index 0 wraps to namaChannels.length - 1,
     * which is 4 with 5 names.
     */
    private void channelMoveDown() {
        try {
            if(!disabledMenuNavigasi) {
                currPos = getChannelPosInListView(OxygenSession.getInstance().getLastChannel());
                if(this.listViewClu != null && (layoutClu.getVisibility() == View.INVISIBLE || layoutClu.getVisibility() == View.GONE)) {
                    if(namaChannels!=null ) {
                        if(currPos > 0) {
                            currPos = currPos - 1;

                        }
                        else {
                            currPos = namaChannels.length -1 ;
                        }
                        this.listViewClu.performItemClick(this.listViewClu.getAdapter().getView(currPos, null, null),
                                currPos, this.listViewClu.getAdapter().getItemId(currPos));
                    }
                }
            }
        }catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Starts a daemon Timer, which does not keep the process alive, running at a fixed rate. Each
     * call builds a new Timer and overwrites timer, so KillChekingHandler cancels only the one
     * held last.
     */
    public void InitiateStartCheckingHandler() {
        try {
            timer = new Timer(true);
            PlayerStateTask task = new PlayerStateTask();
            timer.scheduleAtFixedRate(task, 5000,  timerDelay);
        }catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * When a different channel is picked, the session already holds it when stopPlayer and then
     * startPlayer are called.
     */
    protected abstract void startPlayer();
    protected abstract void stopPlayer();


    /**
     * A cancelled Timer cannot be rescheduled, so checks resume only through a new
     * InitiateStartCheckingHandler call, which creates a fresh one.
     */
    public void KillChekingHandler() {
        if (timer != null) {
            timer.cancel();
        }
    }
    /**
     * Measures every row with measure(0, 0), which is UNSPECIFIED in both directions, under a
     * throwaway FrameLayout, and returns the largest width, or 0 for an empty adapter. Each row
     * view is passed back as convertView for the next row.
     */
    protected int getWidestView(Adapter adapter) {
        FrameLayout frameLayout = new FrameLayout(this.context);
        int maxWidth = 0;
        View v = null;
        int max = adapter.getCount();

        for(int positionAdp = 0; positionAdp < max; ++positionAdp) {
            v = adapter.getView(positionAdp, v, frameLayout);
            v.measure(0, 0);
            int actualWidth = v.getMeasuredWidth();
            if (actualWidth > maxWidth) {
                maxWidth = actualWidth;
            }
        }
        return maxWidth;
    }

    /**
     * Puts the new time-stamped line first, so the trim removes the oldest text at the end. For
     * example, 495 existing characters plus "12:00:00 hi\n" (12 characters) make 507, which are
     * cut to 500. It sets view text, so it must run on the UI thread.
     */
    protected void generateTextLog(String txt) {
        if (textViewLog != null) {
            String log = simpleDateFormat.format(new Date()) + " " + txt + "\n" + textViewLog.getText();
            // log dibatasi 500 karakter terbaru
            String trimmedLog = log.length() > 500 ? log.substring(0, 500) : log;
            textViewLog.setText(trimmedLog);
        }
    }

    /**
     * Builds the list in one pass and wires three listeners: a click switches channel, a selection
     * moves the highlight and tracks the wrap state, and the end of a scroll refreshes the
     * auto-hide time. It does nothing when the list view is missing or the session has no
     * channels, and an exception stops setup at the point where it happened.
     */
    protected void CreateCluView() {

        try {
            if(listViewClu!=null) {
                channels = OxygenSession.getInstance().getChannels();
                if(channels!=null && channels.size()>0) {
                    List<String> channelNames = new ArrayList<>();
                    listChnDatumAllowed = new ArrayList<>();
                    for (int ii=0; ii<channels.size(); ii++) {
                        boolean cekParentalServerResult = channels.get(ii).getChannelStatus().equals("1");
                        if(cekParentalServerResult) {
                            continue;
                        }
                        listChnDatumAllowed.add(channels.get(ii));
                        String vChannelName = channels.get(ii).getChannelName();
                        Log.i(TAG, "CreateCluView: " + vChannelName);
                        channelNames.add(vChannelName);
                        boolean equals = vChannelName.equalsIgnoreCase(OxygenSession.getInstance().getLastChannel().getChannelName());
                    }

                    // If every channel is filtered out, namaChannels keeps its earlier value (null
                    // on the first build), and the adapter is built from that value.
                    if(channelNames.size()>0) {
                        namaChannels = new String[channelNames.size()];
                        channelNames.toArray(namaChannels);
                    }

                    arrayAdapter = new CluArrayAdapter(this,android.R.layout.simple_list_item_1, namaChannels);
                    // Captured for the click listener, so a click resolves names against the
                    // allowed list from this build.
                    final List<BaseChannel> tmpchannel = listChnDatumAllowed;
                    this.listViewClu.setAdapter(arrayAdapter);
                    this.listViewClu.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    listViewClu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                final View view, int position, long id) {

                            // A click on the channel already playing only closes the list; any
                            // other name is matched case-insensitively among the allowed channels.
                            String item = (String) parent.getItemAtPosition(position);
                            currentChannel = OxygenSession.getInstance().getLastChannel();
                            if(!item.equalsIgnoreCase(currentChannel.getChannelName())) {
                                for(int index=0; index<tmpchannel.size(); index++) {
                                    BaseChannel channel = tmpchannel.get(index);
                                    if (item.equalsIgnoreCase(channel.getChannelName())) {
                                        currPos = getChannelPosInListView(channel);
                                        if (channel.getChannelStatus().equalsIgnoreCase("1")) {
                                            Toast.makeText(OxyPlayerActivity.this.context, channel.getChannelName() + " Only for Member", Toast.LENGTH_SHORT).show();
                                        } else {
                                            OxygenSession.getInstance().setLastChannel(channel);
                                            currentChannel = OxygenSession.getInstance().getLastChannel();
                                            // Stamping dtChannelInfoAt shows the name banner and
                                            // starts its ten-second auto-hide.
                                            dtChannelInfoAt =  new Date();
                                            txtChannelInfo.setText(item);
                                            layoutChannelInfo.setVisibility(View.VISIBLE);
                                            stopPlayer();
                                            startPlayer();
                                        }

                                        break;
                                    }
                                }



                            }
                            // The list closes after every click, whether or not the channel
                            // changed.
                            layoutClu.setVisibility(View.INVISIBLE);

                        }
                    });
                    listViewClu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                            // Moves the highlight, re-centres the row and counts as activity for
                            // the list's auto-hide.
                            arrayAdapter.setSelectedItem(position);
                            dtCluActivityAt = new Date();
                            // allowJump is true only when the newly selected row equals the
                            // previous one, which happens when a key press could not move the
                            // selection past the top or bottom.
                            if(position == lastItemPosition)
                                allowJump = true;
                            else
                                allowJump = false;

                            lastItemPosition = position;
                            Log.d(TAG, "Nusu onItemSelected : " + allowJump);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    listViewClu.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            // Only the end of a scroll counts as activity, not each scroll step.
                            if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                                dtCluActivityAt = new Date();
                            }

                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            Log.d(TAG, "Listview onScroll ");
                        }
                    });
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    /**
     * For example, on row 0 the first Up press sets this flag, and the list cannot move, so the
     * flag stays set; the second Up then jumps to the last row.
     */
    protected boolean allowJump;
    /**
     * Handles Up and Down only while the list is visible and wraps them at its edges. A press that
     * does not wrap sets allowJump and goes on to the superclass. All other keys, and all keys
     * while the list is hidden, go to the superclass.
     */
    public boolean dispatchKeyEventPlayerExo(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int keyAction = event.getAction();
        char unicodeChar = (char)event.getUnicodeChar();
        if(this.layoutClu != null && this.layoutClu.getVisibility() == View.VISIBLE) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    Log.d(TAG, "Nusu Last Position : " + allowJump + ", " + lastItemPosition);
                    if(allowJump && lastItemPosition == 0) {
                        // For example, with 8 channels row 0 wraps to row 7.
                        lastItemPosition = arrayAdapter.getAllChannel().length-1;
                        listViewClu.setSelection(lastItemPosition);
                        return true;
                    }
                    allowJump = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    Log.d(TAG, "Nusu Last Position : " + allowJump + ", " + lastItemPosition);
                    if(allowJump && lastItemPosition == arrayAdapter.getAllChannel().length-1) {
                        lastItemPosition = 0;
                        listViewClu.setSelection(lastItemPosition);
                        return true;
                    }
                    allowJump = true;
                default:
                    return super.dispatchKeyEvent(event);
            }

        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Maps remote keys only while the skip-ads layout exists and is hidden; during an ad, or when
     * that layout is null, every key goes to the superclass. Right toggles the log, Center opens
     * or closes the list, and Up/Down and Channel Up/Down zap (Up to the next index). Handled keys
     * return true, and an exception falls back to the superclass.
     */
    public boolean onKeyDownPlayerExo(int keyCode, KeyEvent event) {
        try {
            if (this.linearLayoutSkipAds != null && (this.linearLayoutSkipAds.getVisibility() == View.GONE || this.linearLayoutSkipAds.getVisibility() == View.INVISIBLE)) {
                switch(keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        hideTextViewLog();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        this.viewListCluAndClickChannel();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        this.channelMoveUp();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        this.channelMoveDown();
                        return true;
                    case KeyEvent.KEYCODE_CHANNEL_UP:
                        this.channelMoveUp();
                        return true;
                    case KeyEvent.KEYCODE_CHANNEL_DOWN:
                        this.channelMoveDown();
                        return true;

                    default:
                        return super.onKeyDown(keyCode, event);
                }
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Opens the list focused for D-pad use and scrolled to the playing channel, or sets it GONE if
     * it is already visible. lastItemPosition is set to the playing row before selecting it, so
     * wrap tracking starts there.
     */
    private void viewListCluAndClickChannel() {
        if(!this.disabledMenuNavigasi) {
            if(layoutClu!=null) {
                if(this.layoutClu.getVisibility() == View.INVISIBLE ||
                        this.layoutClu.getVisibility() == View.GONE)
                {
                    if(listViewClu!=null) {
                        listViewClu.requestFocus();
                        // A top offset of half the list height puts the playing row near the
                        // middle.
                        int offset = listViewClu.getHeight()/2;
                        // If the name is not in the list, this falls back to row 0.
                        currPos = arrayAdapter.getChannelPosition(OxygenSession.getInstance().getLastChannel().getChannelName());
                        lastItemPosition = currPos;
                        listViewClu.setSelectionFromTop(currPos, offset);
                    }
                    this.layoutClu.setVisibility(View.VISIBLE);
                    dtCluActivityAt =  new Date();
                } else {
                    this.layoutClu.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * String adapter over namaChannels; it shows the selected row indented, bold, white and 24sp,
     * and the other rows translucent and 18sp.
     */
    class CluArrayAdapter extends ArrayAdapter<String>{

        public String[] getAllChannel() {
            return allChannel;
        }


        /**
         * Case-insensitive linear lookup; it returns 0 when the name is not found or the array is
         * empty, so the list then opens at the top.
         */
        public Integer getChannelPosition(String channelName) {
            if(allChannel!=null && allChannel.length>0) {
                for(int ii=0; ii< allChannel.length; ii++) {
                    if(channelName.equalsIgnoreCase(allChannel[ii])) {
                        return ii;
                    }
                }

            }
            return 0;
        }

        /**
         * Starts at 0, so row 0 is highlighted until a selection event sets another row.
         */
        int mSelectedPosition;
        String[] allChannel;

        public CluArrayAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
            this.allChannel = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // ArrayAdapter sets the row text again on each call, so the indent added below never
            // builds up on recycled views. Both branches restyle the row, so no highlight carries
            // over to another row.
            final View view = super.getView(position, convertView, parent);
            final TextView textView = view.findViewById(android.R.id.text1);
            textView.setLetterSpacing(0.07F);
            if(mSelectedPosition == position) {
                textView.setText("    " +textView.getText().toString());
                textView.setTextColor(Color.WHITE);
                textView.setTypeface(null, Typeface.BOLD);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
            } else{
                textView.setTextColor(Color.parseColor("#80ffffff"));
                textView.setTypeface(null, Typeface.NORMAL);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            }

            return view;
        }

        /**
         * Redraws every row for the new highlight and scrolls that row to half the list's height
         * from the top, using the activity's listViewClu.
         */
        public void setSelectedItem(int selectedPosition) {
            mSelectedPosition = selectedPosition;

            notifyDataSetChanged();

            int offset = listViewClu.getHeight()/2;
            listViewClu.setSelectionFromTop(mSelectedPosition, offset);
        }
    }

}
