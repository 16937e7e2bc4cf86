/*
 * Shows the live channel list with a preview player and an advertisement banner carousel, driven
 * by the OxygenSession singleton and fields of the host activity. onViewCreated binds views, sets
 * banner and preview visibility and calls loadChannels. loadChannels either installs the list at
 * once or has ApiExecutor fetch it and call setChannelInRecyclerView back by name. onStart starts
 * the banner and refresh timers, restores the last channel's position and schedules its preview;
 * each refresh calls changeChannelInRecyclerView back. onStop stops timers, pending previews and
 * the player.
 */
package com.melvinor.ott.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvinor.ott.R;
import com.melvinor.ott.activity.MainActivity;
import com.melvinor.ott.adapter.GenreAdapter;
import com.melvinor.ott.helper.AdvertisementHandler;
import com.melvinor.ott.helper.ApiExecutor;
import com.melvinor.ott.helper.MyFragment;
import com.melvinor.ott.helper.OxygenSession;
import com.melvinor.ott.helper.VerticalLinearLayoutManager;
import com.melvinor.ott.model.AdvertisementModel;
import com.melvinor.ott.model.BaseChannel;
import com.melvinor.ott.util.TimerScheduler;
import com.melvinor.ott.util.Utils;
import com.squareup.picasso.Picasso;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;

import java.util.Date;
import java.util.List;

/**
 * Use the {@link Livefragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Livefragment extends MyFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static String KEY_UPGRADE_TYPE = "upgrade_type";

    @BindView(R.id.rvChannel) RecyclerView recyclerViewChannel;
    @BindView(R.id.tv_suspend) TextView textViewSuspend;
    @BindView(R.id.carouselView) CarouselView carouselView;
    @BindView(R.id.relBanner) RelativeLayout relativeLayoutBanner;
    @BindView(R.id.txtPreviewTitle) TextView txtPreviewTitle;
    @BindView(R.id.txtPreviewDetail) TextView txtPreviewDetail;
    @BindView(R.id.lnLyPreview) protected LinearLayout lyPreview;
    @BindView(R.id.lnLyPreviewPlayer) protected LinearLayout lnLyPreviewPlayer;

    private static ViewPager viewPager;
    private static int currentPage;
    private static int NUM_PAGES ;
    /**
     * Created in onCreate only when the connected-with-channels condition holds, so onStart and
     * onStop check it for null.
     */
    TimerScheduler channelTimerScheduler;
    private boolean is_load_channels;


    private String mParam1;
    private String mParam2;
    /**
     * Set true when the list is installed or the fragment starts, and false once a preview has
     * played; onStart schedules the last channel's preview only while it is true.
     */
    public boolean isFirst;
    List<BaseChannel> channels;
    GenreAdapter adapter;
    VerticalLinearLayoutManager layoutManager;
    /**
     * Bound to the main looper, so preview Runnables touch views on the UI thread; cancelPreview
     * clears everything posted here.
     */
    Handler handler;
    private String[] urls;
    private Date yestDate;

    public Livefragment(){

    }

    public boolean isload_channels() {
        return is_load_channels;
    }

    public void setIs_load_channels(boolean is_load_channels) {
        this.is_load_channels = is_load_channels;
    }
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Livefragment.
     */
    public static Livefragment newInstance(String param1, String param2) {
        // Parameters travel in the arguments Bundle, which the framework keeps across fragment
        // recreation; onCreate reads them back.
        Livefragment fragment = new Livefragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        if(getTitle()==null){
            setTitle("TV CHANNELS");
        }
        activity.menuIcon = "live";
        activity.lastMenuIcon = "live";

        handler =  new Handler(Looper.getMainLooper());
        // Channels, adapter and refresh timer are created only when the middleware is connected
        // and at least one channel exists. Otherwise adapter stays null until the channels load
        // (setChannelInRecyclerView), and onStart's try block stops at its first use of adapter.
        if(OxygenSession.getInstance().isMiddlewareConnected()&&OxygenSession.getInstance().getChannels()!=null&&OxygenSession.getInstance().getChannels().size()>0) {
            // The first cached channel becomes the session's last channel, so the preview onStart
            // schedules begins with it.
            BaseChannel last_channel = OxygenSession.getInstance().getChannels().get(0);
            OxygenSession.getInstance().setLastChannel(last_channel);

            channelTimerScheduler = new TimerScheduler(context,new GetChannelOnBackground());

            channels = OxygenSession.getInstance().getChannels();
            // Only a strictly wider screen counts as landscape; equal sides give the portrait
            // value.
            String orientation = (activity.wLayar > activity.hLayar) ? "landscape" : "potrait";
            adapter = new GenreAdapter(context, channels, orientation);

            adapter.setFragment(Livefragment.this);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_l_ive, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try{

            // Binding comes first, because every view field used below is null until this call.
            ButterKnife.bind(this, view);
            // The preview player view is looked up on the activity, not in the fragment layout,
            // and is kept awake while shown.
            activity.simpleExoPlayerView = activity.findViewById(R.id.exo_player_preview);

            activity.simpleExoPlayerView.setKeepScreenOn(true);
            String defaultFragment = OxygenSession.getInstance().getDefaultFragment();
            // The banner shows only when this class's simple name matches the session's default
            // fragment, ignoring case. startTimerIklan, toggleIklan and the carousel setup below
            // all check this visibility afterwards.
            if(this.getClass().getSimpleName().equalsIgnoreCase(defaultFragment)){
                relativeLayoutBanner.setVisibility(View.VISIBLE);
            }else{
                relativeLayoutBanner.setVisibility(View.GONE);
            }

            boolean isMiddlewareConnected = OxygenSession.getInstance().isMiddlewareConnected();
            if(isMiddlewareConnected){
                // The progress overlay shown here is later hidden by setChannelInRecyclerView, by
                // a failed fetch, by the no-connection branch of loadChannels or by the catch
                // below.
                activity.progress_layout.setVisibility(View.VISIBLE);
                if(OxygenSession.getInstance().isChannelPreview()){
                    lyPreview.setVisibility(View.VISIBLE);
                }else{
                    lyPreview.setVisibility(View.GONE);
                }

                // The carousel and its inner pager are made unfocusable, so focus cannot land on
                // them.
                if(relativeLayoutBanner.getVisibility()==View.VISIBLE){
                    carouselView.setImageListener(imageListener);
                    carouselView.setFocusable(false);
                    carouselView.setFocusableInTouchMode(false);
                    carouselView.getContainerViewPager().setFocusable(false);
                    carouselView.getContainerViewPager().setFocusableInTouchMode(false);
                }
                loadChannels() ;
            }else{
                textViewSuspend.setText("No Connection!");
                textViewSuspend.setVisibility(View.VISIBLE);
            }
            setDimention();
        }catch (Exception e) {
            e.printStackTrace();
            activity.progress_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Only records the channel on the activity; unlike startPreview, it neither touches the player
     * nor updates the session.
     */
    public void setCurrentChannel(final BaseChannel channel){
        activity.currentChannel = channel ;
    }



    /**
     * Does nothing for a null channel or while the preview area is hidden. Otherwise, after delay
     * milliseconds, it stops the player, makes the channel current on the activity and the
     * session, shows its name and description, and starts the player. Each call adds its own
     * pending run.
     */
    public void startPreview(final BaseChannel channel,int delay,final int row,final int col){
        if(channel!=null && lyPreview.getVisibility()==View.VISIBLE) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    try{
                        activity.stopPlayer();
                        activity.currentChannel = channel;
                        OxygenSession.getInstance().setLastChannel(channel);
                        txtPreviewTitle.setText(activity.currentChannel.getChannelName());
                        txtPreviewDetail.setText(activity.currentChannel.getChannelDesc());
                        activity.startPlayer();
                        isFirst = false;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }, delay);
        }
    }

    public void cancelPreview(){
        try{
            // A null token removes every Runnable and message posted to this handler, which covers
            // all pending previews.
            handler.removeCallbacksAndMessages(null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Supplies each carousel page: the ad banner URL at that index while ads exist, else the
     * offline banner resource at that index. An index out of range or a missing handler is caught
     * and leaves the image view unchanged.
     */
    ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            try{
                AdvertisementHandler advertisementHandler = OxygenSession.getInstance().getAdvertisementHandler();
                List<AdvertisementModel.Data.Iklan> iklans = advertisementHandler.getAdvertisementBanner();
                if (iklans!=null && iklans.size() > 0) {
                    ViewGroup.LayoutParams layoutParams = carouselView.getLayoutParams();
                    int height  = layoutParams.height;
                    int width  = layoutParams.width;
                    Picasso.get().load(iklans.get(position).getAdsUrl()).fit().centerInside().into(imageView);
                }else{
                    List<Integer> bannerResourceIds = OxygenSession.getInstance().getOfflineBannerResourceIds();
                    Picasso.get().load(bannerResourceIds.get(position)).fit().centerInside().into(imageView);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    private void startTimerIklan() throws Exception {
        // The ad timer runs only while the banner is visible; its callback is named by the string
        // "toggleIklan", which the compiler does not check against the method.
        if(relativeLayoutBanner.getVisibility()== View.VISIBLE) {
            AdvertisementHandler advertisementHandler = OxygenSession.getInstance().getAdvertisementHandler();
            advertisementHandler.startIklanServerTimer(activity, 1800000, this, "toggleIklan");
        }
    }


    /**
     * Either way the carousel becomes visible. The page count is the ad count (three ads give
     * pages 0 to 2 to imageListener), or the session's banner size when there is no handler or no
     * ad.
     */
    public void toggleIklan(){
        try{
            if(relativeLayoutBanner.getVisibility()==View.VISIBLE) {
                AdvertisementHandler advertisementHandler = OxygenSession.getInstance().getAdvertisementHandler();
                if (advertisementHandler != null && advertisementHandler.getAdvertisementBanner() != null && advertisementHandler.getAdvertisementBanner().size() > 0) {
                    carouselView.setVisibility(View.VISIBLE);
                    carouselView.setPageCount(advertisementHandler.getAdvertisementBanner().size());
                }else{
                    carouselView.setVisibility(View.VISIBLE);
                    carouselView.setPageCount(OxygenSession.getInstance().getBannerSize());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setChannelInRecyclerView() throws Exception{
        // Channels loaded after onCreate (none were cached, or the cache was out of date) replace
        // the list the adapter was built from.
        List<BaseChannel> loaded = OxygenSession.getInstance().getChannels();
        if (loaded != null && !Utils.isChannelListSame(loaded, channels)) {
            channels = loaded;
            adapter = new GenreAdapter(context, channels, (activity.wLayar > activity.hLayar) ? "landscape" : "potrait");
            adapter.setFragment(Livefragment.this);
        }
        // A non-null empty list shows the suspend text at once; a null list falls through to the
        // other branch.
        if(channels != null && channels.size() == 0) {
            textViewSuspend.setVisibility(View.VISIBLE);
            activity.progress_layout.setVisibility(View.GONE);
        } else{
            recyclerViewChannel.setVisibility(View.VISIBLE);
            // Hiding the overlay and sizing the preview wait 100 ms after the list is shown, since
            // setPreviewPlayerSize reads the preview container's measured height.
            recyclerViewChannel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.progress_layout.setVisibility(View.GONE);
                    setPreviewPlayerSize();
                }
            }, 100);
        }
        isFirst = true;
        // Each install gets a fresh layout manager, which is given the RecyclerView and the
        // activity only after setLayoutManager.
        layoutManager = new VerticalLinearLayoutManager(context);
        recyclerViewChannel.setLayoutManager(layoutManager);
        recyclerViewChannel.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        recyclerViewChannel.setAdapter(adapter);
        recyclerViewChannel.setHasFixedSize(true);
        layoutManager.setRecyclerView(recyclerViewChannel);
        layoutManager.setHomeActivity(activity);
    }

    public void onStart() {
        try{
            super.onStart();
            startTimerIklan();
            BaseChannel lastChannel = OxygenSession.getInstance().getLastChannel();
            if(lastChannel!=null) {
                // Hands the last channel's row and column to the adapter before moveToLast is
                // called below.
                adapter.lastActiveRow = lastChannel.getRow();
                adapter.lastActiveCol = lastChannel.getColumn();
            }

            if(channelTimerScheduler!=null) {
                // Both arguments are 15*60, that is 900; each tick runs GetChannelOnBackground.
                channelTimerScheduler.start(15*60, 15*60);
            }

            isFirst = true;
            activity.className = getClass().getSimpleName();
            // needRefreshRV comes from MyFragment. When it is set, the last channel is cleared, so
            // the check below finds none and no preview is scheduled even though isFirst is true.
            if(needRefreshRV&& recyclerViewChannel.getAdapter()!=null){
                OxygenSession.getInstance().setLastChannel(null);
                adapter = (GenreAdapter) recyclerViewChannel.getAdapter();
                isFirst = true;
                recyclerViewChannel.getAdapter().notifyDataSetChanged();
            }
            adapter.moveToLast();
            if(isFirst&&OxygenSession.getInstance().getLastChannel()!=null) {
                // The preview starts 2000 ms later, with row and column passed as 0.
                startPreview(OxygenSession.getInstance().getLastChannel(), 2000, 0, 0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void onStop(){
        try{
            // The timers, pending previews and player are stopped before super.onStop, which runs
            // even when one of them throws.
            if(channelTimerScheduler!=null&&channelTimerScheduler.isRunning()) {
                channelTimerScheduler.stop();
            }
            AdvertisementHandler advertisementHandler = OxygenSession.getInstance().getAdvertisementHandler();
            advertisementHandler.stopAllIklanTimer();

            cancelPreview();
            activity.KillChekingHandler();
            activity.stopPlayer();
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onStop();
    }

    /**
     * Runnable given to the refresh TimerScheduler. Each run builds a new ApiExecutor and asks it
     * to reload channels, naming changeChannelInRecyclerView as the string callback.
     */
    class GetChannelOnBackground implements Runnable {

        @Override
        public void run() {
            try{

                ApiExecutor apiExecutor = new ApiExecutor(context);
                apiExecutor.loadOxygenChannels(Livefragment.this, "changeChannelInRecyclerView",false);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
    @Override
    public void onResume(){
        super.onResume();
    }

    private void setDimention(){
            int heightMenu = activity.layoutMenu.getHeight();
            int paddingTab = 200;
            int PreviewPlayerHeight = activity.hLayar - heightMenu - paddingTab;
            int playerMarginLeft = (paddingTab / 6) * 5;
            int playerWidth = PreviewPlayerHeight * 5 / 12;
            playerWidth = (int) (playerWidth / activity.density);
            playerWidth = playerWidth / 10;
            playerWidth = playerWidth * 36;
            playerWidth = playerWidth / 25;
            // Only the two preview text sizes are applied. Each is the screen height in dp times
            // 20 or 14, divided by 720 / 1.3315 (about 540.74) and truncated. At 1080 px high and
            // density 2 that is 540 dp, so the title is 10800 / 540.74 = 19.97, giving 19 dip, and
            // the detail is 7560 / 540.74 = 13.98, giving 13 dip.
            float textSize = ((float) activity.hLayar / activity.density) * 14;
            float textDuaPuluhTitleSize = ((float) activity.hLayar / activity.density) * 20;
            int textControlSize = 720;
            float divider = (float) 1.3315;
            int titleTextSize = (int) (textDuaPuluhTitleSize / (textControlSize / divider));
            txtPreviewTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleTextSize);
            int descTextSize = (int) (textSize / (textControlSize / divider));
            txtPreviewDetail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, descTextSize);
    }

    /**
     * Sets the container's width to its measured height scaled by long side over short side,
     * matching the screen's shape in either orientation. For example, 1920 by 1080 with height 360
     * gives 1920 * 360 / 1080 = 640. Integer division truncates, and a square screen gives a width
     * equal to the height.
     */
    private void setPreviewPlayerSize(){
        int previewContainerHeight = lnLyPreviewPlayer.getMeasuredHeight();
        int wLayar = OxygenSession.getInstance().getWidthLayar();
        int hLayar = OxygenSession.getInstance().getHeightLayar();
        int newWidth = 0 ;
        if(wLayar > hLayar){
            newWidth = (wLayar * previewContainerHeight) / hLayar;
        }else{
            newWidth = (hLayar * previewContainerHeight) / wLayar;
        }
        ViewGroup.LayoutParams params = lnLyPreviewPlayer.getLayoutParams();
        params.width = newWidth;
        lnLyPreviewPlayer.setLayoutParams(params);
    }

    public void changeChannelInRecyclerView(){
        try{
            // A logged-out session opens MainActivity and finishes the host activity; the rest of
            // this method still runs.
            boolean isLogin = OxygenSession.getInstance().isLogin();
            if(isLogin==false){
                startActivity(new Intent(context, MainActivity.class));
                activity.finish();
            }
            List<BaseChannel> gotChannels = OxygenSession.getInstance().getChannels();
            // Visibility follows the fetched list on every refresh; a null list throws and is
            // caught below.
            if(gotChannels.size() == 0) {
                recyclerViewChannel.setVisibility(View.GONE);
                textViewSuspend.setVisibility(View.VISIBLE);
            } else {
                textViewSuspend.setVisibility(View.GONE);
                recyclerViewChannel.setVisibility(View.VISIBLE);
            }
            boolean isSame = false;
            if(adapter!=null){
                isSame = Utils.isChannelListSame(gotChannels,adapter.getChannelList());
            }
            // The list and layout are rebuilt only when Utils.isChannelListSame reports a
            // difference from the adapter's current list, so an unchanged refresh touches nothing.
            if(!isSame) {
                adapter.setChannelList(gotChannels);
                layoutManager = new VerticalLinearLayoutManager(context);
                recyclerViewChannel.setLayoutManager(layoutManager);
                recyclerViewChannel.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                recyclerViewChannel.setAdapter(adapter);
                recyclerViewChannel.setHasFixedSize(true);
                adapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void loadChannels() throws Exception{
        // Both views are hidden first, so only the path taken below decides which one shows.
        textViewSuspend.setVisibility(View.GONE);
        recyclerViewChannel.setVisibility(View.GONE);

        boolean isConnected = OxygenSession.getInstance().isConnected();
        if (isConnected) {
            boolean channelUpdateRequired = OxygenSession.getInstance().isChannelUpdateRequired();
            // A required update fetches from the server and calls setChannelInRecyclerView back by
            // name, and a false return hides the overlay here. Otherwise the cached list is
            // installed directly.
            if(channelUpdateRequired) {
                ApiExecutor apiExecutor = new ApiExecutor(context);
                boolean success = apiExecutor.loadOxygenChannels(Livefragment.this, "setChannelInRecyclerView",false);
                if(!success)
                    activity.progress_layout.setVisibility(View.GONE);
            }
            else {
                this.setChannelInRecyclerView();
            }
        } else {
            textViewSuspend.setText("No Connection!");
            textViewSuspend.setVisibility(View.VISIBLE);
            activity.progress_layout.setVisibility(View.GONE);
        }
    }

    private void setWidthCarousel(){
    }

    @Override
    public void updateAdapter() {
        // Reloads the session's channels into the existing adapter and redraws every row.
        channels = OxygenSession.getInstance().getChannels();
        adapter.setChannelList(channels);
        adapter.notifyDataSetChanged();
    }

}
