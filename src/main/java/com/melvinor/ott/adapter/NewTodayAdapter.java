/*
 * Shows schedule entries one per row from schedule_list_item: a date line headed by its weekday
 * name, the air time and the program name. Each bind parses the entry's date string and formats
 * the weekday, and the list is held as given.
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
import com.melvinor.ott.model.NewSchedulesModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class NewTodayAdapter extends RecyclerView.Adapter<NewTodayAdapter.ViewHolder> {
    Context context;
    List<NewSchedulesModel.Datum> datumList;

    public NewTodayAdapter(Context context, List<NewSchedulesModel.Datum> datumList) {
        this.context = context;
        this.datumList = datumList;

    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_list_item, parent, false);
        return new ViewHolder(view);
    }



    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        NewSchedulesModel.Datum datum = datumList.get(position);
        // No locale is passed, so the weekday name follows the device language while parsing uses
        // English.
        SimpleDateFormat sdfDay  = new SimpleDateFormat("EEEE");
        String day =null;
        try {
            String dateInString = datum.getTanggalTayang();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            // A "yyyy-MM-dd" string is parsed and only the full weekday name is kept, such as
            // "Tuesday".
            day = sdfDay.format(sdf.parse(dateInString));
            Log.d("Day Value ",day+", "+datum.getTanggalTayang());
        } catch (ParseException e) {
            // A bad date string is printed and day stays null.
            e.printStackTrace();
        }

        // If parsing failed, day is still null and the text shows the raw date alone.
        holder.textViewDate.setText(day != null ? day+", "+datum.getTanggalTayang() : datum.getTanggalTayang());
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
        return datumList.size();
    }
}
