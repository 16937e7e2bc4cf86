/*
 * Shows schedule entries one per row from schedule_list_item, with weekday and date, air time and
 * program name. Each bind parses the entry's "yyyy-MM-dd" date several times: once as a check,
 * once to work out and log the day before, and once for the weekday shown. A parse failure
 * anywhere in the block skips the remaining steps.
 */
package com.melvinor.ott.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvinor.ott.R;
import com.melvinor.ott.model.NewScheduleModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ScheduleChooserAdapter  extends RecyclerView.Adapter<ScheduleChooserAdapter.ViewHolder>{
    Context context;
    List<NewScheduleModel.Datum> datumArrayList;

    public ScheduleChooserAdapter(Context context, List<NewScheduleModel.Datum> datumArrayList) {
        this.context = context;
        this.datumArrayList = datumArrayList;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_list_item, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind builds its formatters afresh, so nothing is shared between rows.
        NewScheduleModel.Datum datum = datumArrayList.get(position);

        SimpleDateFormat sdfDay  = new SimpleDateFormat("EEEE");
        String day =null;
        try {
            String dateInString = datum.getTanggalTayang();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            // The result is discarded; a bad string throws here and skips everything below,
            // leaving day null.
            sdf.parse(dateInString);


            // Previous day of the scheduled date, logged only
            SimpleDateFormat sdfy = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date scheduledDate = sdfy.parse(dateInString);
            Calendar c = Calendar.getInstance();
            c.setTime(scheduledDate);
            // Calendar subtracts one day with month and year rollover, so the first of a month
            // gives the last day of the previous one.
            c.add(Calendar.DATE, -1);
            Date previousDay = c.getTime();
            // No locale is given, so digits follow the device default.
            SimpleDateFormat previousDayFormat = new SimpleDateFormat("yyyy-MM-dd");
            String minusDate = previousDayFormat.format(previousDay);

            Log.d("minus Date",sdfDay.format(previousDay)+", "+minusDate);

            SimpleDateFormat dayNameFormat  = new SimpleDateFormat("EEEE");
            String dateInString2 = datum.getTanggalTayang();
            SimpleDateFormat sds = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            // Default-locale formatter, so the weekday name follows the device language.
            day = dayNameFormat.format(sds.parse(dateInString2));
            Log.d("Day Value ",day+", "+datum.getTanggalTayang());

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The date line is the weekday, a comma and the raw date string.
        holder.textViewDate.setText(day+", "+datum.getTanggalTayang());
        holder.textViewTime.setText(datum.getJamTayang());
        holder.textViewProgram.setText(datum.getProgramName());
    }



    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textViewTime, textViewProgram,textViewDate;

        public ViewHolder(View itemView) {
            super(itemView);
            textViewTime= itemView.findViewById(R.id.textViewTime);
            textViewProgram = itemView.findViewById(R.id.textViewProgam);
            textViewDate = itemView.findViewById(R.id.textViewDate);

        }
    }


    @Override
    public int getItemCount() {

        // The list passed in must be non-null; its size is the row count.
        return datumArrayList.size();
    }
}
