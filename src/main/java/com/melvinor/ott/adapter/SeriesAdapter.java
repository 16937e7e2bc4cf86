/*
 * Lists a series' episodes for VODDescriptionFragment, each row with an image, a name and a play
 * button. Binding resolves relative image paths against Config.AuxalaryServer and loads them with
 * Picasso. It tags the image with name;position and reads the position back from that tag so the
 * first row's play button requests focus. Clicking play sets a flag on the fragment and passes the
 * episode's URL and id, along with the partner, javascript and prefix code given to the
 * constructor, to fragment.playVodContent.
 */
package com.melvinor.ott.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvinor.ott.R;
import com.melvinor.ott.fragment.VODDescriptionFragment;
import com.melvinor.ott.helper.Config;
import com.melvinor.ott.model.ListSeries;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SeriesAdapter  extends RecyclerView.Adapter<SeriesAdapter.ViewHolder>{
    Context context;
    List<ListSeries>seriesList;
    private String partner,javascript,prefixCode,url_detail;
    private String TAG = "SeriesAdapter";

    VODDescriptionFragment fragment;

    public SeriesAdapter(Context context, List<ListSeries> listSeries,String partner,
                         String javascript, VODDescriptionFragment fragment,String url_detail,String prefixCode){
        this.context= context;
        this.seriesList = listSeries;
        this.partner=partner;
        this.javascript=javascript;
        this.prefixCode=prefixCode;
        this.fragment=fragment;
        this.url_detail=url_detail;
    }
    @NonNull
    @Override
    public SeriesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflation uses the adapter's context, not the parent's; attachToRoot is false because
        // the RecyclerView attaches the row itself.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view=layoutInflater.inflate(R.layout.series_list_layout,parent,false);

        return new SeriesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SeriesAdapter.ViewHolder holder, int position) {

        ListSeries listSeries =seriesList.get(position);

            String image_url=listSeries.getImage();
        // Only paths not starting with "http" (ignoring case) get the prefix; for example,
        // "img/a.jpg" becomes AuxalaryServer + "/img/a.jpg". A null image is passed on unchanged.
        if (image_url!=null&&!image_url.toLowerCase().startsWith("http")){
            image_url=  Config.AuxalaryServer+"/"+listSeries.getImage();
        }
        Picasso.get().load(image_url).placeholder(R.drawable.loading).error(R.drawable.no_image).into(holder.imageViewSeries);
        holder.textViewContentName.setText(listSeries.getContentName());

        // For example, "Episode 1;0" for the first row. A null content name throws here.
        String tagValue=listSeries.getContentName().trim()+";"+position;
        holder.imageViewSeries.setTag(tagValue);
        holder.imageButtonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before playVodContent so that the fragment can see the call came
                // from a series play button.
                fragment.isIvPlaySeriesClicked = true;
                fragment.playVodContent(listSeries.getContentURL(),listSeries.getContentId(),
                        javascript,partner,prefixCode);
            }
        });
        Log.i(TAG, "onBindViewHolder: "+holder.imageViewSeries
                .getTag());
        // The tag was just set, so it is non-null here, and its last piece is the position (a name
        // may itself hold ";").
        Object tagObject= holder.imageViewSeries
                .getTag() ;
        if(tagObject!=null) {
            String tag =String.valueOf( holder.imageViewSeries.getTag());
            String [] data = tag.split(";");
            if(data.length >=2){
                try {
                    int tagPosition=Integer.parseInt(data[data.length - 1]);
                    Log.d(TAG, "onBindViewHolder count: "+tagPosition);
                    // the first item takes the initial focus
                    if (tagPosition==0){
                        holder.imageButtonPlay.requestFocus(tagPosition);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return seriesList.size();
    }
    class ViewHolder extends  RecyclerView.ViewHolder {
        @BindView(R.id.content_name)
        TextView textViewContentName;
        @BindView(R.id.image_series)
        ImageView imageViewSeries;
        @BindView(R.id.imageButtonPlaySerial)
        ImageButton imageButtonPlay;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    /**
     * The mask isolates the device-type bits of uiMode, so night-mode bits do not affect the
     * comparison with UI_MODE_TYPE_TELEVISION.
     */
    public boolean checkIsTelevision() {
        return ((context.getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK)
                == Configuration.UI_MODE_TYPE_TELEVISION);
    }
}
