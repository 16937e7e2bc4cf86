/*
 * Shows one schedule_list_item row per entry in the given list, with a date label, the show time
 * and the program name. The label pairs the full weekday name with the raw date text. The weekday
 * comes from parsing the entry's date as yyyy-MM-dd and formatting it again. A date that does not
 * parse leaves the weekday part null.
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
import com.melvinor.ott.model.NewSchedulesModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lists schedule rows and labels each with the weekday of its listed date.
 */
public class TomorrowAdapter extends RecyclerView.Adapter<TomorrowAdapter.ViewHolder> {

    /**
     * Holds the same list the constructor received, not a copy; getItemCount and onBindViewHolder
     * read it directly.
     */
    List<NewSchedulesModel.Datum> datumList ;
    Context context;
    ArrayList<NewScheduleModel.Datum> scheduleModels ;
    TabScheduleAdapter tabScheduleAdapter ;

    public TomorrowAdapter(Context context,List<NewSchedulesModel.Datum> scheduleModels){
        super();
        this.context = context;
        this.datumList = scheduleModels ;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_list_item, parent, false) ;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NewSchedulesModel.Datum datum = datumList.get(position);
        // With no Locale given, the weekday name follows the device default locale, while the
        // parsers below fix English.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE"); // the day of the week spelled out completely
        String date = datum.getTanggalTayang() ;
        String day_value = null;
        try {
            // The date must be "yyyy-MM-dd".
            Date parsedDate=new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date);
            // Parsing again with the same pattern gives back the instant in parsedDate, and so
            // does the Calendar round trip: midnight of that day in the default time zone.
            String desiredFormat = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(desiredFormat, Locale.ENGLISH);
            Date result = sdf.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(parsedDate);
            result = cal.getTime();

            String preDate = new SimpleDateFormat("yyyy-MM-dd").format(result);
            day_value = simpleDateFormat.format(result);
            Log.d("Day Value ", day_value+", "+preDate);
        } catch (ParseException e) {
            e.printStackTrace();

        }
        // After a ParseException, day_value is still null and concatenation writes it as "null",
        // so the label reads "null, " followed by the raw text.
        holder.textViewDate.setText(day_value + ", " +datum.getTanggalTayang());
        holder.textViewTime.setText(datum.getJamTayang());
        holder.textViewProgram.setText(datum.getProgramName());
    }

    @Override
    public int getItemCount() {
        return datumList.size();
    }

    /**
     * Finds the three text views once per inflated row, so each bind only sets text.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView textViewDate,textViewTime,textViewProgram ;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewTime = itemView.findViewById(R.id.textViewTime) ;
            textViewProgram = itemView.findViewById(R.id.textViewProgam);
            textViewDate = itemView.findViewById(R.id.textViewDate) ;
        }
    }
}
