/*
 * Shows the VOD content categories as a vertical list and keeps that list in step with the package
 * data cached in OxygenSession. Once the view exists, a connected middleware shows the host's
 * loading overlay and starts a load; otherwise "No Connection!" is shown. A load either asks
 * ApiExecutor for the channels, with the answer coming back through setChannelListVODToList, or
 * calls that method with null so that the session's cached list is used. A TimerScheduler, started
 * in onStart and stopped in onStop, repeats the same load through GetChannelOnBackground.
 * setChannelListVODToList rebuilds the rows only when the package changed, no adapter is attached
 * yet, or the cache was used.
 */
package com.melvinor.ott.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvinor.ott.R;
import com.melvinor.ott.adapter.CategoryListContentVODAdapter;
import com.melvinor.ott.helper.ApiExecutor;
import com.melvinor.ott.helper.MyFragment;
import com.melvinor.ott.helper.OxygenSession;
import com.melvinor.ott.helper.VerticalLinearLayoutManager;
import com.melvinor.ott.model.ListContent;
import com.melvinor.ott.model.VODChannelModel;
import com.melvinor.ott.util.TimerScheduler;
import com.synnapps.carouselview.CarouselView;

import java.util.List;

public class VODFragment extends MyFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.rvChannelVod)    RecyclerView recyclerViewChannel;
    @BindView(R.id.vod_suspend)    TextView textViewSuspend;
    private String mParam1;
    private String mParam2;
    CarouselView carouselView;
    TimerScheduler timerScheduler;
    private CategoryListContentVODAdapter adapter;
    private List<ListContent> listContents;
    /**
     * True sends checkIsloadBefore down the request path; false makes it show the session-cached
     * list directly.
     */
    boolean is_load_vod = true; /* flag load vod channel */
    VerticalLinearLayoutManager layoutManager;
    private String orientasi;
    public VODFragment() {
        // Required empty public constructor
    }

    /**
     * The two strings go into the arguments bundle so that onCreate can read them back, including
     * after the system recreates the fragment with the empty constructor.
     */
    public static VODFragment newInstance(String param1, String param2) {
        VODFragment fragment = new VODFragment();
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
        // Sets the default title only when none is set yet, so an existing title is kept.
        if (getTitle() == null){
            setTitle("VOD");
        }
        activity.menuIcon = "vod";
        activity.lastMenuIcon = "vod";
        // The scheduler is only created here; onStart starts it, and its task re-runs
        // GetContentListPackageVOD.
        timerScheduler = new TimerScheduler(context, new GetChannelOnBackground());
        // The adapter lives as long as the fragment instance, not the view;
        // setChannelListVODToList attaches it only when the RecyclerView has no adapter yet.
        adapter=new CategoryListContentVODAdapter(context,"portrait");
        adapter.setFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_v_o_d, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        try {
            // The overlay stays up until setChannelListVODToList hides it, after a 100 ms delay
            // once rows are shown, or at once when the list is empty.
            if (OxygenSession.getInstance().isMiddlewareConnected()){
                //Loading Screen
                activity.progress_layout.setVisibility(View.VISIBLE);
                textViewSuspend.setVisibility(View.GONE);
                checkIsloadBefore();
            }else{
                textViewSuspend.setText("No Connection!");
                textViewSuspend.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            activity.progress_layout.setVisibility(View.GONE);
        }
    }



    @Override
    public void onStart()
    {
        try {
            super.onStart();
            // Starts the periodic refresh only when it is not already running, so a repeated
            // onStart does not start it twice.
            if (timerScheduler != null) {
                if (!timerScheduler.isRunning()) {
                    timerScheduler.start(900, 900);
                }
            }
            activity.className = this.getClass().getSimpleName();
            if(adapter!=null) {
                // When the base class flags a refresh, this clears the session's last channel and
                // redraws every row before the adapter moves to its last position.
                if(needRefreshRV)
                {
                    OxygenSession.getInstance().setLastChannel(null);
                    recyclerViewChannel.getAdapter().notifyDataSetChanged();
                }
                adapter.moveToLast();
            }
        } catch (Exception e) { e.printStackTrace(); }

    }

    @Override
    public void onStop() {
        try {
            // Stops the periodic load while the fragment is not started, and onStart starts it
            // again.
            if(timerScheduler!=null) {
                if (timerScheduler.isRunning())
                    timerScheduler.stop();
            }
            super.onStop();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onResume() {
        super.onResume();

    }

    private void checkIsloadBefore() throws Exception {
        if (is_load_vod) {/* load api */
            this.GetContentListPackageVOD();
        } else {/* load from list */
            setChannelListVODToList(null);
        }
    }



    /**
     * The result depends on the model. Null uses the session list and forces an update. A success
     * of "true" with data takes the new list and updates only when its package differs from the
     * cached one or no adapter is attached. A success with no data reuses the session list without
     * an update. Any other success clears the cache. For example, with "A" cached, a response for
     * package "B" stores B and its list and redraws. A second "A" response with the adapter
     * attached leaves the rows as they are.
     */
    public void setChannelListVODToList(VODChannelModel vodChannelModel) throws Exception {
        this.listContents=null;
        boolean toupdate=false;
        if (vodChannelModel != null) {
            if ("true".equalsIgnoreCase(vodChannelModel.getSuccess())) {
                VODChannelModel.Data data = vodChannelModel.getData();
                if (!(data==null)) {
                    data.getStatus();
                    this.listContents = data.getListContent();
                    String vodPackageName = OxygenSession.getInstance().getVodPackageName();
                    RecyclerView.Adapter attachedAdapter=recyclerViewChannel.getAdapter();
                    // Saving the new package name and list here is what later null calls read back
                    // from the session.
                    if(!data.getPackageAdditional().equalsIgnoreCase(vodPackageName)) {
                        toupdate=true;
                        OxygenSession.getInstance().setVodPackageName(data.getPackageAdditional());
                        OxygenSession.getInstance().setListContent(data.getListContent());
                    }
                    else if(attachedAdapter==null) {
                        toupdate=true;
                    }
                } else {
                    this.listContents = OxygenSession.getInstance().getListContent();
                }
            } else {
                // Clearing the name means the next successful response always counts as a change,
                // and the null list hides the RecyclerView below.
                OxygenSession.getInstance().setVodPackageName("");
                OxygenSession.getInstance().setListContent(null);
                this.listContents = null;
                toupdate=true;
            }
        } else {
            this.listContents = OxygenSession.getInstance().getListContent();
            toupdate=true;
        }

        // A null or empty list hides the list and the overlay. A non-empty list with no update
        // leaves the current rows and visibility unchanged.
        if (this.listContents != null && this.listContents.size() > 0) {
            if(toupdate){
                // First attach: the layout manager is created, children get focus before the
                // RecyclerView itself (FOCUS_AFTER_DESCENDANTS), and the layout manager is given
                // the RecyclerView and the host activity.
                if(recyclerViewChannel.getAdapter()==null){
                    layoutManager = new VerticalLinearLayoutManager(context);
                    adapter.setCategoryGroups(this.listContents);
                    recyclerViewChannel.setLayoutManager(layoutManager);
                    recyclerViewChannel.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    recyclerViewChannel.setAdapter(adapter);
                    recyclerViewChannel.setHasFixedSize(true);
                    layoutManager.setRecyclerView(recyclerViewChannel);
                    layoutManager.setHomeActivity(activity);
                }
                else{
                    // Already attached: the shared adapter gets the new list and all rows are
                    // redrawn.
                    adapter.setCategoryGroups(this.listContents);
                    recyclerViewChannel.getAdapter().notifyDataSetChanged();
                }
                textViewSuspend.setVisibility(View.GONE);
                recyclerViewChannel.setVisibility(View.VISIBLE);
                // Posting to the RecyclerView runs the hide on the UI thread 100 ms later, after
                // the list has been made visible.
                recyclerViewChannel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //Loading Gone
                        activity.progress_layout.setVisibility(View.GONE);
                    }
                },100);
            }

        } else {
            recyclerViewChannel.setVisibility(View.GONE);

            //Loading Gone
            activity.progress_layout.setVisibility(View.GONE);
        }
    }

    private void GetContentListPackageVOD() throws Exception {
        // When no update is required, nothing is requested and the cached list is shown through
        // setChannelListVODToList(null).
        if (OxygenSession.getInstance().isContentUpdateRequired()) {
            // getSessionUser() must be set; otherwise the exception reaches the caller.
            String phoneNumber = OxygenSession.getInstance().getSessionUser().getPhoneNumber();
            String customerNo = OxygenSession.getInstance().getSessionUser().getCustomerNo();
            // The result handler is named by a string, so renaming setChannelListVODToList or
            // changing its parameter would not be caught by the compiler.
            new ApiExecutor(context).loadChannelsVOD(this, "setChannelListVODToList", phoneNumber, customerNo, true);
        } else {
            setChannelListVODToList(null);
        }
    }

    /**
     * The timer's task. Any exception from the load is dropped here, so one failed refresh does
     * not escape the task.
     */
    class GetChannelOnBackground implements Runnable {
        GetChannelOnBackground(){
        }
        @Override
        public void run() {
            try {
                GetContentListPackageVOD();
            }
            catch (Exception e){

            }
        }
    }
}
