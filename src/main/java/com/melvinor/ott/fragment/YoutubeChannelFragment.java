package com.melvinor.ott.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvinor.ott.R;
import com.melvinor.ott.adapter.GroupYoutubeChannelsAdapter;
import com.melvinor.ott.helper.ApiExecutor;
import com.melvinor.ott.helper.MyFragment;
import com.melvinor.ott.helper.OxygenSession;
import com.melvinor.ott.helper.VerticalLinearLayoutManager;
import com.melvinor.ott.model.YoutubeChannelModel;

import java.util.List;

public class YoutubeChannelFragment extends MyFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.rvApplications)
    RecyclerView recyclerViewChannel;

    VerticalLinearLayoutManager layoutManager;
    GroupYoutubeChannelsAdapter adapter;
    @BindView(R.id.tv_suspend)
    TextView textViewSuspend;
    private String mParam1;
    private String mParam2;
    private List<YoutubeChannelModel.YoutubeChannel> listChannels;

    public YoutubeChannelFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment YoutubeChannelFragment.
     */
    public static YoutubeChannelFragment newInstance(String param1, String param2) {
        YoutubeChannelFragment fragment = new YoutubeChannelFragment();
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
        if (getTitle() == null) {
            setTitle("YOUTUBE");
        }
        activity.menuIcon = "youtube";
        activity.lastMenuIcon = "youtube";

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int thumbImgWidth = OxygenSession.getInstance().getMaxLayarResolusi();
        thumbImgWidth = (thumbImgWidth * 250) / 1920;

        adapter = new GroupYoutubeChannelsAdapter(context, thumbImgWidth);
        adapter.setFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_youtube_channel, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        try {
            if (OxygenSession.getInstance().isConnected()) {
                activity.progress_layout.setVisibility(View.VISIBLE);
                GetYoutubeChannels();
            } else {
                textViewSuspend.setText("No Connection!");
                textViewSuspend.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.progress_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.className = getClass().getSimpleName();
        if (needRefreshRV && recyclerViewChannel.getAdapter() != null) {
            recyclerViewChannel.getAdapter().notifyDataSetChanged();
        }

        adapter.moveToLast();
    }

    public void SetYoutubeList() throws Exception {
        recyclerViewChannel.setVisibility(View.VISIBLE);
        activity.progress_layout.setVisibility(View.GONE);

        listChannels = OxygenSession.getInstance().getYoutubeChannels();

        adapter.setListItems(listChannels);

        layoutManager = new VerticalLinearLayoutManager(context);
        recyclerViewChannel.setLayoutManager(layoutManager);
        recyclerViewChannel.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        recyclerViewChannel.setAdapter(adapter);
        recyclerViewChannel.setHasFixedSize(true);
        layoutManager.setRecyclerView(recyclerViewChannel);
        layoutManager.setHomeActivity(activity);

        recyclerViewChannel.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.progress_layout.setVisibility(View.GONE);
            }
        }, 100);
    }

    private void GetYoutubeChannels() throws Exception {
        boolean isRefresh = OxygenSession.getInstance().isYoutubeUpdateRequired();
        if (isRefresh) {
            new ApiExecutor(context).getYouTubeChannels(this, "SetYoutubeList", false);
        } else {
            SetYoutubeList();
        }
    }
}
