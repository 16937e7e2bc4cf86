/*
 * Home screen fragment that shows a vertical list of channel rows built by OxygenHomeAdapter, with
 * an advertisement carousel above it. onViewCreated binds the views, sets up the carousel, then
 * fills the list from the channels cached in the OxygenSession singleton, or asks ApiExecutor to
 * load them and call setApplicationOnRecycleView by name. onStart starts a 30 minute advertisement
 * timer that calls toggleIklan by name. It also refreshes the adapter when the session reports an
 * apps update newer than the last fill. onStop stops those timers.
 */
package com.melvinor.ott.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvinor.ott.R;
import com.melvinor.ott.adapter.OxygenHomeAdapter;
import com.melvinor.ott.helper.AdvertisementHandler;
import com.melvinor.ott.helper.ApiExecutor;
import com.melvinor.ott.helper.MyFragment;
import com.melvinor.ott.helper.OxygenSession;
import com.melvinor.ott.helper.VerticalLinearLayoutManager;
import com.melvinor.ott.model.AdvertisementModel;
import com.squareup.picasso.Picasso;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;
import com.synnapps.carouselview.ViewListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OxygenHomeFragment extends MyFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    @BindView(R.id.rvApplications)
    RecyclerView recyclerViewChannel;

    OxygenHomeAdapter adapter;

    @BindView(R.id.lnrCarousel)
    LinearLayout lnrCarousel;

    @BindView(R.id.carouselView)
    CarouselView carouselView;

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    VerticalLinearLayoutManager layoutManager;
    @BindView(R.id.tv_suspend)
    TextView textViewSuspend;
    /**
     * Time the list was last filled or refreshed; it stays null until setApplicationOnRecycleView
     * runs, so onStart cannot trigger a refresh before the first fill.
     */
    Date appLastUpdate;
    boolean isReset = false;

    public OxygenHomeFragment() {
        // Required empty public constructor
    }

    /**
     * Both strings go into the arguments Bundle and are read back in onCreate; Android keeps that
     * Bundle when it recreates the fragment, while plain fields are lost.
     */
    public static OxygenHomeFragment newInstance(String param1, String param2) {
        OxygenHomeFragment fragment = new OxygenHomeFragment();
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
        // Keeps a title set earlier through the inherited setter and falls back to HOME only when
        // none exists.
        if(getTitle() == null){
            setTitle("HOME");
        }
        activity.menuIcon = "home";
        activity.lastMenuIcon = "home";
        // The adapter is created here rather than in onViewCreated, so the same instance is
        // reattached if the view is inflated again.
        adapter = new OxygenHomeAdapter(context, false);
        adapter.setFragment(this);
        Log.d(TAG, "Ardo OnCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_oxygen_home, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Views must be bound before setCarousel, which dereferences carouselView; if any step
            // fails, the catch hides the activity's progress layout so the screen is not left
            // loading.
            ButterKnife.bind(this, view);
            // The carousel stays hidden until toggleIklan makes it visible.
            carouselView.setVisibility(View.GONE);
            Log.d(TAG, "Ardo onViewCreated");
            setCarousel();
            setApplication();
        }
        catch (Exception e){
            e.printStackTrace();
            activity.progress_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        try {
            super.onStop();
            // Stops the advertisement timers so toggleIklan is not called while the fragment is
            // stopped; onStart starts them again.
            OxygenSession.getInstance().getAdvertisementHandler().stopAllIklanTimer();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        try {
            super.onStart();
            startTimerIklan();
            activity.className = getClass().getSimpleName();
            // Refreshes only when the list was filled at some time T and the session's last apps
            // update is later than T; when appLastUpdate is null, no refresh happens.
            if (appLastUpdate != null && appLastUpdate.before(OxygenSession.getInstance().getLastUpdateApps())){
                if (adapter.getApplicationAdapter() != null) {
                    OxygenHomeAdapter.ApplicationAdapter applicationAdapter = adapter.getApplicationAdapter();
                    // When the inner application adapter is at vertical position 0, only that row
                    // is updated; otherwise the whole home adapter is rebuilt.
                    if (applicationAdapter.verPosition == 0){
                        applicationAdapter.updateData();
                    }else {
                        adapter.updateData();
                    }
                }else {
                    adapter.updateData();
                }
                // Moves the reference time forward, so the next onStart refreshes only after
                // another apps update.
                appLastUpdate = new Date();
            }

            // Runs on every start, whether or not a refresh happened.
            adapter.moveToLast();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Registers the image loader, then turns off focus on the carousel and its inner pager so that
     * neither can take key focus away from the list.
     */
    private void setCarousel() throws Exception {
        carouselView.setImageListener(new CaroImageListener());
        carouselView.setFocusable(false);
        carouselView.setFocusableInTouchMode(false);
        carouselView.getContainerViewPager().setFocusable(false);
        carouselView.getContainerViewPager().setFocusableInTouchMode(false);

    }

    private void setApplication() throws Exception {
        Log.d(TAG, "ARDO : setApplication");
        // A null or empty channel cache triggers a network load; the callback is passed as a
        // method name string, so renaming setApplicationOnRecycleView must be mirrored here.
        if (OxygenSession.getInstance().getChannels() != null && OxygenSession.getInstance().getChannels().size() > 0 ){
            setApplicationOnRecycleView();
        }else {
            new ApiExecutor(context).loadOxygenChannels(this, "setApplicationOnRecycleView", false);
        }

    }

    private void startTimerIklan() throws Exception{
        // 30*60*1000 = 1,800,000 ms, a 30 minute period; toggleIklan is again named by a string.
        OxygenSession.getInstance().getAdvertisementHandler().startIklanServerTimer(activity, 30*60*1000, this, "toggleIklan");
    }


    /**
     * Both branches post to the UI thread after 100 ms to show the carousel and size it to the
     * session's banner count. The second branch catches a failure from getBannerSize and falls
     * back to zero pages.
     */
    public void toggleIklan() {

        try {
            AdvertisementHandler advertisementHandler = OxygenSession.getInstance().getAdvertisementHandler();
            if(OxygenSession.getInstance().isMiddlewareConnected() && advertisementHandler != null && advertisementHandler.getAdvertisementBanner() != null && advertisementHandler.getAdvertisementBanner().size() > 0){
                this.lnrCarousel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        carouselView.setVisibility(View.VISIBLE);
                        carouselView.setPageCount(OxygenSession.getInstance().getBannerSize());
                    }
                }, 100);
            }else {
                this.lnrCarousel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        carouselView.setVisibility(View.VISIBLE);
                        try {
                            carouselView.setPageCount(OxygenSession.getInstance().getBannerSize());
                        } catch (Exception e) {
                            carouselView.setPageCount(0);
                        }
                    }
                }, 100);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Builds one full-width ImageView per page. It loads the advertisement URL at that position
     * when banners exist, otherwise the offline resource id at the same position, so the page
     * count must not exceed the size of the list used.
     */
    ViewListener viewlistener = new ViewListener() {
        @Override
        public View setViewForPosition(int position) {
            ImageView imageView = new ImageView(activity);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            List<AdvertisementModel.Data.Iklan> iklans = OxygenSession.getInstance().getAdvertisementHandler().getAdvertisementBanner();
            if(iklans!=null && iklans.size()>0){
                Picasso.get().load(iklans.get(position).getAdsUrl()).fit().centerInside().into(imageView);
            }else {
                Picasso.get().load(OxygenSession.getInstance().getOfflineBannerResourceIds().get(position)).fit().centerInside().into(imageView);
            }
            return imageView;
        }
    };

    /**
     * Image loader registered by setCarousel; it uses the same choice between banner and offline
     * resources as viewlistener, and any failure is only printed.
     */
    class CaroImageListener implements ImageListener {

        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            try{
                List<AdvertisementModel.Data.Iklan> iklans = OxygenSession.getInstance().getAdvertisementHandler().getAdvertisementBanner();
                if(iklans!=null && iklans.size()>0){
                    // With a measured container height, resize(0, height) scales the image to that
                    // height and keeps its aspect ratio; before layout the height is 0, so fit()
                    // waits for the ImageView's own size instead.
                    int height = lnrCarousel.getHeight();
                    if(height>0){
                        Picasso.get().load(iklans.get(position).getAdsUrl()).resize(0,height).centerInside().into(imageView);
                    }else {
                        Picasso.get().load(iklans.get(position).getAdsUrl()).fit().centerInside().into(imageView);
                    }

                }else {
                    Picasso.get().load(OxygenSession.getInstance().getOfflineBannerResourceIds().get(position)).fit().centerInside().into(imageView);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Public because ApiExecutor calls it by name after loading channels. It hides the progress
     * layout 100 ms later, attaches the layout manager and adapter, and records the fill time that
     * onStart compares against.
     */
    public void setApplicationOnRecycleView() throws Exception{
        Log.i(TAG, "setApplicationOnRecycleView");
        recyclerViewChannel.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.progress_layout.setVisibility(View.GONE);
            }
        }, 100);
        layoutManager = new VerticalLinearLayoutManager(context);
        recyclerViewChannel.setLayoutManager(layoutManager);
        // Lets child rows take focus before the RecyclerView itself.
        recyclerViewChannel.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        recyclerViewChannel.setAdapter(adapter);
        recyclerViewChannel.setHasFixedSize(true);
        // The layout manager receives the RecyclerView and activity after it has been attached
        // with setLayoutManager.
        layoutManager.setRecyclerView(recyclerViewChannel);
        layoutManager.setHomeActivity(activity);
        appLastUpdate = new Date();
    }

    @Override
    public void updateAdapter(){
        try {
            adapter.CreatePostAllRecommended();
            startTimerIklan();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
