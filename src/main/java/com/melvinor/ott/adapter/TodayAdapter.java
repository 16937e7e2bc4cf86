/*
 * Lists schedule entries, each row showing the weekday and date, the air time and the program
 * name. onBindViewHolder parses the entry's date as yyyy-MM-dd and formats its weekday name in the
 * device's default locale. Views are found by id in the ViewHolder constructor, without
 * ButterKnife.
 */
package com.melvinor.ott.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinor.ott.R;
import com.melvinor.ott.model.NewScheduleModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class TodayAdapter extends RecyclerView.Adapter<TodayAdapter.ViewHolder> {
    ArrayList<NewScheduleModel.Datum> scheduleModels;
    Context context;
    TabScheduleAdapter tabScheduleAdapter;
    public TodayAdapter(Context context,ArrayList<NewScheduleModel.Datum> scheduleModels){
        this.context=context;
        this.scheduleModels=scheduleModels;

    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater= LayoutInflater.from(parent.getContext());
        View listItems= layoutInflater.inflate(R.layout.schedule_list_item,parent,false);
        return new ViewHolder(listItems);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NewScheduleModel.Datum model=scheduleModels.get(position);
        // No locale is given, so weekday names follow the device's default locale, while the
        // parser at 692 uses English.
        SimpleDateFormat day_name_format=new SimpleDateFormat("EEEE");
        SimpleDateFormat sdf1=null;
        String result=null;
        // The date must be non-null: parsing null throws NullPointerException, which the
        // ParseException catch does not handle.
        String value=model.getTanggalTayang();
        try {
            sdf1 = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
            Date date = sdf1.parse(value);
            result=day_name_format.format(date);
            Log.d("Day Value ",result+", "+model.getTanggalTayang());
        } catch (ParseException e) {
            // A date that fails to parse leaves result null, so the row shows "null, " followed by
            // the raw date text.
            e.printStackTrace();
        }

        // The raw date string is shown after the weekday, unchanged from the model.
        holder.textViewDate.setText(result+", "+model.getTanggalTayang());
        holder.textViewTime.setText(model.getJamTayang());
        holder.textViewProgram.setText(model.getProgramName());
    }

    @Override
    public int getItemCount() {
        return scheduleModels.size();
    }
    /**
     * The three TextViews are looked up once per holder and reused for every bind of that holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        TextView textViewDate,textViewProgram,textViewTime;

        public ViewHolder(View itemView) {
            super(itemView);

            textViewTime=itemView.findViewById(R.id.textViewTime);
            textViewProgram=itemView.findViewById(R.id.textViewProgam);
            textViewDate=itemView.findViewById(R.id.textViewDate);
        }
    }
}
