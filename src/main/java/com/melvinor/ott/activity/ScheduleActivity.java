/*
 * Shows a channel's program schedule as three swipeable tabs and lets the user look up any other
 * date. onCreate reads the channel id from the launching intent and hands it to the Today,
 * Yesterday and Tomorrow fragments, which a ViewPager and TabLayout display. The floating button
 * opens a date picker; the chosen date, formatted as yyyy-MM-dd, goes with the channel id to
 * showingDialog. That method shows a dialog at once and fills its list or message text when the
 * asynchronous schedule request returns.
 */
package com.melvinor.ott.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.melvinor.ott.R;
import com.melvinor.ott.adapter.ScheduleChooserAdapter;
import com.melvinor.ott.adapter.ViewPageAdapter;
import com.melvinor.ott.fragment.TodayFragment;
import com.melvinor.ott.fragment.TomorrowFragment;
import com.melvinor.ott.fragment.YesterdayFragment;
import com.melvinor.ott.helper.BaseActivity;
import com.melvinor.ott.helper.OxygenSession;
import com.melvinor.ott.model.NewScheduleModel;
import com.melvinor.ott.network.ApiInterface;
import com.melvinor.ott.network.ServiceGenerator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScheduleActivity extends BaseActivity {
    private String TAG = "ScheduleActivity";
    @BindView(R.id.tabLayoutAlertSchedule)
    TabLayout tabLayout;
    @BindView(R.id.viewPagerAlertSchedule)
    ViewPager viewPager;
    @BindView(R.id.fabAlertDate)
    FloatingActionButton floatingActionButton;
    /**
     * Overwritten each time a date is picked, so it holds only the latest choice.
     */
    private String chooseDate;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * These three fields are set once in onCreate and never updated, so the picker always opens on
     * the date the activity was created.
     */
    private int pickerYear;
    private int pickerMonth;
    private int pickerDay;
    ViewPageAdapter viewPageAdapter;
    ApiInterface apiInterface;
    /**
     * Replaced by the list from each successful response and left unchanged when a request fails.
     */
    List<NewScheduleModel.Datum> datumArrayList;
    ScheduleChooserAdapter scheduleChooserAdapter;
    /**
     * Read from the intent extra "id_channel" and passed unchanged to every fragment and every
     * schedule request; it is null if the extra is absent.
     */
    String id_channel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was just installed as the
        // action bar.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle("Schedule");
        datumArrayList = new ArrayList<>();
        id_channel = getIntent().getStringExtra("id_channel");
        viewPageAdapter = new ViewPageAdapter(getSupportFragmentManager());
        // Tabs appear in the order fragments are added, so Today is first, then Yesterday, then
        // Tomorrow, each labelled by its title.
        viewPageAdapter.AddFragment(new TodayFragment(id_channel),"Today");
        viewPageAdapter.AddFragment(new YesterdayFragment(id_channel),"Yesterday");
        viewPageAdapter.AddFragment(new TomorrowFragment(id_channel),"Tomorrow");
        viewPager.setAdapter(viewPageAdapter);
        // Must follow setAdapter, because the tabs are built from the adapter's pages and titles.
        tabLayout.setupWithViewPager(viewPager);

        Calendar c = Calendar.getInstance();
        pickerYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, the same convention DatePickerDialog uses, so the value is
        // passed without adjustment.
        pickerMonth = c.get(Calendar.MONTH);
        pickerDay = c.get(Calendar.DAY_OF_MONTH);

        floatingActionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        ScheduleActivity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        // monthOfYear is zero-based; picking the fifth day of the third month
                        // gives monthOfYear 2, which formats as "-03-05".
                        calendar.set(year, monthOfYear, dayOfMonth);
                        // Locale.ENGLISH keeps the digits ASCII whatever the device locale, so the
                        // request always gets a yyyy-MM-dd string.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        chooseDate = sdf.format(calendar.getTime());
                        Log.d("Choose Date ",chooseDate);
                        showingDialog(id_channel,chooseDate);
                    }
                }, pickerYear, pickerMonth, pickerDay);
                datePickerDialog.show();
            }
        });
    }

    private void showingDialog(String id_channel,String cDate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ScheduleActivity.this);
        // Inflated with no parent because the dialog builder attaches the view.
        View view = LayoutInflater.from(ScheduleActivity.this).inflate(R.layout.alert_choose_schedule,null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        TextView dateInfo = view.findViewById(R.id.textViewDate);
        TextView textViewInfo = view.findViewById(R.id.textViewInfo);
        dateInfo.setText("Choose Date : "+cDate);
        // Hidden until the request's callback decides whether a message is needed.
        textViewInfo.setVisibility(View.GONE);
        Log.i(TAG,"LoadDatas: "+id_channel+" and "+cDate);
        // A new API client is built on every call, using the host, protocol and port held in the
        // session's current server config.
        apiInterface = ServiceGenerator.createApiInterface(OxygenSession.getInstance().getServerConfig().getHost(),OxygenSession.getInstance().getServerConfig().getProtocol(),OxygenSession.getInstance().getServerConfig().getPort());
        // enqueue returns immediately; the callbacks later update the dialog views captured here.
        apiInterface.getChooseSchedule(id_channel,cDate).enqueue(new Callback<NewScheduleModel>() {
            @Override
            public void onResponse(Call<NewScheduleModel> call, Response<NewScheduleModel> response) {
                try {
                    if (response.isSuccessful()){
                        NewScheduleModel schedule = response.body();
                        if (schedule !=null){
                            // Success is a string compared to "true". A null value throws inside
                            // the try and is only printed, leaving the dialog with neither a list
                            // nor a message.
                            if (schedule.getSuccess().equals("true")){
                                datumArrayList = schedule.getData();
                                if (datumArrayList !=null){
                                    // A new adapter is built for each response. A non-null empty
                                    // list shows an empty list and no message.
                                    scheduleChooserAdapter = new ScheduleChooserAdapter(ScheduleActivity.this,datumArrayList);
                                    recyclerView.setAdapter(scheduleChooserAdapter);
                                    scheduleChooserAdapter.notifyDataSetChanged();
                                    // The vertical layout manager is attached after the adapter;
                                    // the list lays out once both are set.
                                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(ScheduleActivity.this,RecyclerView.VERTICAL,false);
                                    recyclerView.setLayoutManager(layoutManager);

                                }else {
                                    // A null data list gets the same message as a response whose
                                    // success flag is not "true".
                                    textViewInfo.setVisibility(View.VISIBLE);
                                    textViewInfo.setText("Schedule is not avaiable");
                                }
                            }else {
                                textViewInfo.setVisibility(View.VISIBLE);
                                textViewInfo.setText("Schedule is not avaiable");
                            }
                        }else {
                            // A null body and an unsuccessful HTTP status both show the "not
                            // response" message.
                            textViewInfo.setVisibility(View.VISIBLE);
                            textViewInfo.setText("Schedule is not response");
                        }
                    }else {
                        textViewInfo.setVisibility(View.VISIBLE);
                        textViewInfo.setText("Schedule is not response");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }



            @Override
            public void onFailure(Call<NewScheduleModel> call, Throwable t) {
                try {
                    textViewInfo.setVisibility(View.VISIBLE);
                    // Only a failure whose message is exactly "timeout" is reported as a timeout;
                    // any other message, including null, gets the connection hint.
                    if ("timeout".equals(t.getMessage())){
                        textViewInfo.setText("Request Timeout");
                    }else {
                        textViewInfo.setText("Please check your internet connection");
                    }
                }catch (Exception e){

                }
            }
        });

        // The dialog appears before the request finishes, so its content fills in while it is
        // visible.
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Clears and rebuilds every tab's custom view from the adapter's getTabView, then does the
     * same again for the given position.
     */
    private void highLighCurrentTab(int position) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // The loop stays within getTabCount, so getTabAt returns a tab here. The assert is
            // checked only when assertions are enabled.
            assert tab != null;
            tab.setCustomView(null);
            tab.setCustomView(viewPageAdapter.getTabView(i));
        }
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        assert tab != null;
        tab.setCustomView(null);
        tab.setCustomView(viewPageAdapter.getTabView(position));
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow enabled in onCreate; any other item goes to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
