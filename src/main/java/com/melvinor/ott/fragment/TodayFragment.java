/*
 * Shows today's schedule for one stream as a vertical list. onCreateView binds the views, shows
 * the progress bar, reads the stream id back from the arguments and starts an asynchronous
 * request. The request goes through an API interface built from the session's server config. The
 * callback then hides the progress bar and either installs an adapter over the returned items or
 * shows the info text with the server's message or a generic failure string. Views must be bound
 * before the request starts, because both callback methods use those fields directly.
 */
package com.melvinor.ott.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinor.ott.R;
import com.melvinor.ott.adapter.NewTodayAdapter;
import com.melvinor.ott.adapter.TodayAdapter;
import com.melvinor.ott.helper.OxygenSession;
import com.melvinor.ott.model.NewScheduleModel;
import com.melvinor.ott.model.NewSchedulesModel;
import com.melvinor.ott.network.ApiInterface;
import com.melvinor.ott.network.ServiceGenerator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TodayFragment extends Fragment {
    RecyclerView recyclerViewToday;
    TodayAdapter todayAdapter;
    NewTodayAdapter newTodayAdapter;
    ArrayList<NewScheduleModel.Datum> scheduleModelArrayList;
    ApiInterface apiInterface;
    String id;
    TextView textViewInfo;
    /**
     * Used only to tag the failure log line.
     */
    private String TAG = "TodayFragment";
    ProgressBar progressBar;
    /**
     * Starts empty on each onCreateView and is replaced by whatever list the response carries.
     */
    List<NewSchedulesModel.Datum>datumList;
    /**
     * The constructor stores the id under this key, and onCreateView reads it back from the same
     * key.
     */
    private static final String ARG_STREAM_ID = "stream_id";

    /**
     * The system uses this constructor when it recreates the fragment. id stays null until
     * onCreateView reads the arguments.
     */
    public TodayFragment() {
    }

    /**
     * The id also goes into the arguments, so a fragment that the system recreates through the
     * no-argument constructor reads it back in onCreateView.
     */
    public TodayFragment(String stream_id) {
        id = stream_id;
        Bundle args = new Bundle();
        args.putString(ARG_STREAM_ID, stream_id);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dark setting style is applied to the host activity each time the view is built,
        // which needs the fragment to be attached so getActivity() is non-null.
        getActivity().setTheme(R.style.SettingDark);
        View view=inflater.inflate(R.layout.fragment_today, container, false);
        textViewInfo=view.findViewById(R.id.textViewInfo);
        progressBar=view.findViewById(R.id.progress_bar);
        // The info text starts GONE and takes no space; only the callback decides whether the list
        // or the message appears.
        textViewInfo.setVisibility(View.GONE);
        datumList = new ArrayList<>();
        progressBar.setVisibility(View.VISIBLE);
        recyclerViewToday=view.findViewById(R.id.recyclerViewToday);

        scheduleModelArrayList=new ArrayList<>();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date now = new Date();
        String date= simpleDateFormat.format(now);
        // The arguments take precedence over the field, so a fragment built with an id and one
        // recreated by the system both end up with the same id; without arguments id keeps its
        // current value.
        if (getArguments() != null) {
            id = getArguments().getString(ARG_STREAM_ID);
        }
        // The call returns at once and the view is returned before any data arrives, so the
        // progress bar stays visible until one of the callback methods runs.
        loadDataRetrofit(id,date);
        return view;
    }

    private void loadDataRetrofit(String stream_id , String date) {
        // A fresh interface is built on every load from the session's host, protocol and port, so
        // the session must already hold a server config.
        apiInterface= ServiceGenerator.createApiInterface(OxygenSession.getInstance().getServerConfig().getHost(),OxygenSession.getInstance().getServerConfig().getProtocol(),OxygenSession.getInstance().getServerConfig().getPort());
        // Today's schedule is requested only by stream id.
        Call<NewSchedulesModel> call=apiInterface.getscheduleToday(stream_id);
        call.enqueue(new Callback<NewSchedulesModel>() {
            @Override
            public void onResponse(Call<NewSchedulesModel> call, Response<NewSchedulesModel> response) {
                // Any exception raised while updating the views is printed and swallowed, which
                // leaves the views in whatever state they had reached.
                try {
                    NewSchedulesModel newSchedulesModel=response.body();
                    // A successful response with no body is shown as a failure below.
                    if (response.isSuccessful() && newSchedulesModel != null){
                        datumList=newSchedulesModel.getData();
                        // A body whose data is null shows the server's message instead of a list.
                        // An empty but non-null list installs an adapter with zero rows and shows
                        // no message.
                        if (datumList !=null){
                            progressBar.setVisibility(View.GONE);
                            // A new adapter is created for every response rather than updating an
                            // existing one.
                            newTodayAdapter=new NewTodayAdapter(getContext(), datumList);
                            recyclerViewToday.setAdapter(newTodayAdapter);
                            newTodayAdapter.notifyDataSetChanged();
                            // The layout manager is attached after the adapter. The list is laid
                            // out only once both are set.
                            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
                            recyclerViewToday.setLayoutManager(linearLayoutManager);
                        }
                        else {
                            progressBar.setVisibility(View.GONE);
                            textViewInfo.setVisibility(View.VISIBLE);
                            textViewInfo.setText(newSchedulesModel.getMessage());
                        }
                    }else {
                        progressBar.setVisibility(View.GONE);
                        textViewInfo.setVisibility(View.VISIBLE);
                        // unsuccessful responses carry no body, nor do empty successful ones
                        if (newSchedulesModel != null) {
                            textViewInfo.setText(newSchedulesModel.getMessage());
                        } else {
                            textViewInfo.setText(R.string.onFailure);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(Call<NewSchedulesModel> call, Throwable t) {
                try {
                    // Cancels the call that just failed before the failure is reported on screen.
                    call.cancel();
                    Log.i(TAG, "onFailure: "+t.getMessage());
                    progressBar.setVisibility(View.GONE);
                    textViewInfo.setVisibility(View.VISIBLE);
                    textViewInfo.setText(R.string.onFailure);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Binds a list of NewScheduleModel items through TodayAdapter, using the same vertical layout
     * as the response path.
     */
    private void setDataRecyclerView(ArrayList<NewScheduleModel.Datum> scheduleModelArrayList) {

        todayAdapter= new TodayAdapter(getContext(),scheduleModelArrayList);
        recyclerViewToday.setAdapter(todayAdapter);
        todayAdapter.notifyDataSetChanged();
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
        recyclerViewToday.setLayoutManager(linearLayoutManager);

    }

}
