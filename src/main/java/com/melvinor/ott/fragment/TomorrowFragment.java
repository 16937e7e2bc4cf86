/*
 * Shows tomorrow's schedule for one stream as a vertical list. It works the same way as the today
 * screen: onCreateView binds the views, recovers the stream id from the arguments and starts an
 * asynchronous request through an API interface built from the session's server config. The
 * callback hides the progress bar and either fills the list through TomorrowAdapter or shows the
 * server's message or a generic failure string. The callback writes straight to the view fields,
 * so they must be bound before the request starts.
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
import com.melvinor.ott.adapter.TomorrowAdapter;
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

public class TomorrowFragment extends Fragment {
    RecyclerView recyclerViewTomorrow;
    TomorrowAdapter tomorrowAdapter;
    /**
     * Starts empty on each onCreateView and is replaced by the list from a successful response.
     */
    List<NewSchedulesModel.Datum>datumList;
    ArrayList<NewScheduleModel.Datum> scheduleModelArrayList;
    ApiInterface apiInterface;
    String id;
    TextView textViewInfo;
    ProgressBar progressBar;
    /**
     * Used only to tag the failure log line.
     */
    private String TAG = "TomorrowFragment";
    /**
     * The constructor writes the id under this key, and onCreateView reads it back from the same
     * key.
     */
    private static final String ARG_STREAM_ID = "stream_id";
    /**
     * The system uses this constructor when it recreates the fragment; the id then comes only from
     * the arguments.
     */
    public TomorrowFragment() {
    }
    /**
     * The id also goes into the arguments, so a fragment that the system recreates through the
     * no-argument constructor reads it back in onCreateView.
     */
    public TomorrowFragment(String stream_id) {
        id=stream_id;
        Bundle args = new Bundle();
        args.putString(ARG_STREAM_ID, stream_id);
        setArguments(args);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Applies the dark setting style to the host activity, which requires the fragment to be
        // attached.
        getActivity().setTheme(R.style.SettingDark);
        View view=inflater.inflate(R.layout.fragment_tomorrow, container, false);
        datumList = new ArrayList<>();
        textViewInfo=view.findViewById(R.id.textViewInfo);
        progressBar=view.findViewById(R.id.progress_bar);
        // INVISIBLE keeps the info text's space in the layout while it is hidden. The today screen
        // uses GONE instead.
        textViewInfo.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        recyclerViewTomorrow=view.findViewById(R.id.recyclerViewTomorrow);

        scheduleModelArrayList=new ArrayList<>();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date now = new Date();
        String date= simpleDateFormat.format(now);
        // Arguments override the field. Without arguments, id keeps the value the constructor set,
        // or null.
        if (getArguments() != null) {
            id = getArguments().getString(ARG_STREAM_ID);
        }

        // The request runs asynchronously. The progress bar remains visible until the response or
        // failure callback hides it.
        loadDataRetrofit(id,date);
        return view;
    }

    private void loadDataRetrofit(String stream_id , String date) {
        // A new interface is built for each load from the session's host, protocol and port.
        apiInterface= ServiceGenerator.createApiInterface(OxygenSession.getInstance().getServerConfig().getHost(),OxygenSession.getInstance().getServerConfig().getProtocol(),OxygenSession.getInstance().getServerConfig().getPort());
        // Tomorrow's schedule is requested only by stream id.
        Call<NewSchedulesModel> call=apiInterface.getscheduleTomorrow(stream_id);
        call.enqueue(new Callback<NewSchedulesModel>() {
            @Override
            public void onResponse(Call<NewSchedulesModel> call, Response<NewSchedulesModel> response) {
                // Exceptions thrown while updating the views are printed and swallowed, so the
                // screen keeps whatever state it had reached.
                try {
                    NewSchedulesModel newSchedulesModel=response.body();
                    // A successful response without a body is shown as a failure below.
                    if (response.isSuccessful() && newSchedulesModel != null){
                        datumList= newSchedulesModel.getData();
                        // If the body carries no data list, the server's message is shown instead.
                        // An empty list produces an empty RecyclerView with no message.
                        if (datumList !=null){
                            progressBar.setVisibility(View.GONE);
                            tomorrowAdapter= new TomorrowAdapter(getContext(), datumList);
                            recyclerViewTomorrow.setAdapter(tomorrowAdapter);
                            tomorrowAdapter.notifyDataSetChanged();
                            // The layout manager is set after the adapter, and the list is drawn
                            // once both are in place.
                            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
                            recyclerViewTomorrow.setLayoutManager(linearLayoutManager);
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
                    // Cancels the failed call, then logs the error and shows the generic failure
                    // text.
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


}
