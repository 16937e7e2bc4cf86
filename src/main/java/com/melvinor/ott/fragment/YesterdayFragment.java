/*
 * Shows, in a bottom sheet, the previous day's schedule for one channel. The channel id reaches
 * the sheet through the one-argument constructor and the arguments bundle. onCreateView inflates
 * the layout, shows the progress bar, reads the id back and starts a Retrofit request built from
 * the session's server settings. The asynchronous callback hides the progress bar and then either
 * fills the RecyclerView through a YesterdayAdapter or shows a message in textViewInfo. A separate
 * Volley loader parses a JSON "data" array into NewScheduleModel items.
 */
package com.melvinor.ott.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melvinor.ott.R;
import com.melvinor.ott.adapter.YesterdayAdapter;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YesterdayFragment extends BottomSheetDialogFragment {

    private String TAG = "YesterdayFragment";
    RecyclerView recyclerViewYesterday;
    ProgressBar progressBar;
    TextView textViewInfo,textViewMessage;
    /**
     * Filled only by the Volley loader's parser; the Retrofit path fills datumList instead.
     */
    ArrayList<NewScheduleModel.Datum> scheduleModelArrayList;
    ApiInterface apiInterface;
    List<NewSchedulesModel.Datum> datumList;
    YesterdayAdapter yesterdayAdapter;
    String id;
    private static final String ARG_ID = "id";



    /**
     * Used when the system recreates the sheet; onCreateView reads the id back from the arguments
     * that the other constructor stored.
     */
    public YesterdayFragment() {
    }

    /**
     * Stores the id both in the field and in the arguments. onCreateView reads it back from the
     * arguments, so an instance recreated through the empty constructor gets the same id.
     */
    public YesterdayFragment(String channelId) {
        id = channelId;
        Bundle args = new Bundle();
        args.putString(ARG_ID, channelId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Changes the theme of the whole host activity, not only this sheet, and does so before
        // the layout is inflated.
        getActivity().setTheme(R.style.SettingDark);

        View view = inflater.inflate(R.layout.fragment_yesterday, container, false);


        textViewInfo = view.findViewById(R.id.textViewInfo);
        progressBar = view.findViewById(R.id.progress_bar);

        // INVISIBLE keeps the message's space in the layout while the progress bar shows.
        textViewInfo.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        scheduleModelArrayList = new ArrayList<>();
        datumList = new ArrayList<>();

        recyclerViewYesterday = view.findViewById(R.id.recyclerViewYesterday);

        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        // The arguments, when present, take precedence over the field set by the constructor.
        if (getArguments() != null) {
            id = getArguments().getString(ARG_ID);
        }

        loadDataRetrofit(id, date);
        return view;
    }

    /**
     * A new ApiInterface is built on every call from the session's current host, protocol and
     * port, so a changed server config is picked up.
     */
    private void loadDataRetrofit(String id, String date) {
        //call api service
        apiInterface = ServiceGenerator.createApiInterface(
                OxygenSession.getInstance().getServerConfig().getHost(),
                OxygenSession.getInstance().getServerConfig().getProtocol(),
                OxygenSession.getInstance().getServerConfig().getPort());
        Call<NewSchedulesModel> call_getSchedule = apiInterface.getscheduleYesterday(id);

        // Retrofit runs the request in the background and, on Android, delivers these callbacks on
        // the main thread, so the views can be changed directly.
        call_getSchedule.enqueue(new Callback<NewSchedulesModel>() {
            @Override
            public void onResponse(Call<NewSchedulesModel> call, Response<NewSchedulesModel> response) {
                try {
                    NewSchedulesModel newSchedulesModel = response.body();
                    // A response without a body (an error status, or an empty success) is shown as
                    // a failure below.
                    if (response.isSuccessful() && newSchedulesModel != null) {

                        datumList = newSchedulesModel.getData();

                        // Only null data shows the server's message; an empty array still builds
                        // an adapter, which gives an empty list with no message.
                        if (datumList != null) {
                            progressBar.setVisibility(View.GONE);
                            yesterdayAdapter = new YesterdayAdapter(getContext(), datumList);
                            recyclerViewYesterday.setAdapter(yesterdayAdapter);
                            yesterdayAdapter.notifyDataSetChanged();
                            // The layout manager is set after the adapter; the RecyclerView lays
                            // out rows once both are present.
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                            recyclerViewYesterday.setLayoutManager(layoutManager);

                        } else {
                            progressBar.setVisibility(View.GONE);
                            textViewInfo.setVisibility(View.VISIBLE);
                            textViewInfo.setText(newSchedulesModel.getMessage());
                        }

                    } else {
                        progressBar.setVisibility(View.GONE);
                        textViewInfo.setVisibility(View.VISIBLE);
                        // An error status can still carry a parsed body; its message is preferred
                        // over the generic string resource.
                        if (newSchedulesModel != null) {
                            textViewInfo.setText(newSchedulesModel.getMessage());
                        } else {
                            textViewInfo.setText(R.string.onFailure);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<NewSchedulesModel> call, Throwable t) {
                try {
                    // Marks the failed call cancelled before the error text is shown.
                    call.cancel();
                    Log.i(TAG, "onFailure: " + t.getMessage());

                    progressBar.setVisibility(View.GONE);
                    textViewInfo.setVisibility(View.VISIBLE);
                    textViewInfo.setText(R.string.onFailure);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void loadDataScheduleVolley() {

        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        Log.d("Current Date ", date.toString());
        String BASE_URL_DATA = "yesterday_schedule" + date;
        Log.d("URL ", BASE_URL_DATA);
        RequestQueue queue = Volley.newRequestQueue(getContext());

        StringRequest stringRequest = new StringRequest(Request.Method.GET, BASE_URL_DATA, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // getString throws when a key is missing, which ends the loop at that item and
                    // leaves the earlier items already in the list.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject itemObject = jsonArray.getJSONObject(i);

                        NewScheduleModel.Datum model = new NewScheduleModel.Datum();

                        model.setJamTayang(itemObject.getString("jam_tayang"));
                        model.setTanggalTayang(itemObject.getString("tanggal_tayang"));
                        model.setProgramName(itemObject.getString("program_name"));
                        model.setChannelName(itemObject.getString("channel_name"));
                        model.setScheduleId(itemObject.getString("schedule_id"));

                        scheduleModelArrayList.add(model);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Logs the server's "message" only when the error carries a response body;
                        // errors without a response are passed over silently.
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null && networkResponse.data != null) {
                            String jsonError = new String(networkResponse.data);
                            // Print Error!
                            try {
                                JSONObject jsonObject = new JSONObject(jsonError);
                                Log.d("onErrorResponse ", jsonObject.getString("message").toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

        queue.add(stringRequest);
    }
}
