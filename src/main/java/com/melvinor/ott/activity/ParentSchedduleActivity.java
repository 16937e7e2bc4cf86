/*
 * Lists the session's channels by name and opens a schedule screen for the one picked. onCreate
 * sets the layout, binds the logo through ButterKnife, installs the toolbar and finds the list
 * views before CreateCluView runs, and that order matters. CreateCluView reads channels from
 * OxygenSession and keeps a filtered copy parallel to the displayed names. A click uses the row
 * position to take the channel from that copy, records it as the session's last channel and starts
 * ScheduleActivity with its id.
 */
package com.melvinor.ott.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvinor.ott.R;
import com.melvinor.ott.helper.BaseActivity;
import com.melvinor.ott.helper.OxygenSession;
import com.melvinor.ott.model.BaseChannel;

import java.util.ArrayList;
import java.util.List;

public class ParentSchedduleActivity extends BaseActivity {
    ArrayAdapter<String> arrayAdapter;
    @BindView(R.id.ivLogo)
    ImageView imageViewLogo;
    /**
     * Array copy of the displayed names; CreateCluView leaves it unassigned when no channel passes
     * the filter.
     */
    String[] namaChannels;
    protected LinearLayout layoutClu;
    protected ListView listViewClu;
    private String TAG = "ParentSchedduleActivity";
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_scheddule);
        // Must follow setContentView so the ivLogo lookup finds the view used a few lines below.
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.layoutClu = findViewById(R.id.lnrClu);
        this.listViewClu = findViewById(R.id.lsvClu);
        imageViewLogo.setImageResource(R.drawable.logo_splash_screen_dark);
        CreateCluView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing when the list view is missing or the session has no channels; any exception
     * while building the list is caught and printed.
     */
    protected void CreateCluView() {
        try {
            if (this.listViewClu != null) {
                List<BaseChannel> myChList = OxygenSession.getInstance().getChannels();
                if (myChList != null && myChList.size() > 0) {
                    List<String> channelNames = new ArrayList<>();
                    // tmpchannel and channelNames grow in step, so adapter row n is always
                    // tmpchannel.get(n); for channels A (status 0), B (status 1) and C (status
                    // null), the list shows A at 0 and C at 1.
                    final List<BaseChannel> tmpchannel = new ArrayList<>();
                    // Only channels whose status is not "1" are listed
                    for (int i = 0; i < myChList.size(); i++) {
                        if (!"1".equals(myChList.get(i).getChannelStatus())) {
                            tmpchannel.add(myChList.get(i));
                            String channelName = myChList.get(i).getChannelName();
                            Log.i(TAG, "CreateCluView: " + channelName);
                            channelNames.add(myChList.get(i).getChannelName());
                        }
                    }
                    if (channelNames.size() > 0) {
                        this.namaChannels = new String[channelNames.size()];
                        channelNames.toArray(this.namaChannels);
                    }
                    // The anonymous adapter only turns each row's text1 white after the stock
                    // layout inflates or reuses it.
                    this.arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, channelNames) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View view = super.getView(position, convertView, parent);
                            ((TextView) view.findViewById(android.R.id.text1)).setTextColor(Color.WHITE);
                            return view;
                        }
                    };
                    this.listViewClu.setAdapter(this.arrayAdapter);
                    // Only one row is checked at a time.
                    this.listViewClu.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    this.listViewClu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Position indexes tmpchannel directly because it parallels the
                            // adapter's name list.
                            String selectedValue = (String) parent.getItemAtPosition(position);
                            BaseChannel oChannel = tmpchannel.get(position);
                            // Each pass compares the clicked name with oChannel's own name; on a
                            // match it stores oChannel as the session's last channel and sets i to
                            // the size, so the loop ends after that pass.
                            int i = 0;
                            while (i < tmpchannel.size()) {
                                if (selectedValue.equalsIgnoreCase(oChannel.getChannelName())) {
                                    oChannel.getChannelUrl().trim();
                                    OxygenSession.getInstance().setLastChannel(oChannel);
                                    i = tmpchannel.size();
                                }
                                i++;
                            }
                            // The schedule screen gets the channel id under id_channel whether or
                            // not the name check matched.
                            Intent intent = new Intent(ParentSchedduleActivity.this, ScheduleActivity.class);
                            intent.putExtra("id_channel", oChannel.getChannelId());
                            ParentSchedduleActivity.this.startActivity(intent);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
