/*
 * Shows the detail page for one video-on-demand item. Once the view exists, it sizes the poster
 * card and fetches the item's details from vod_url. It then fills the title, rating and poster,
 * and fetches the description text from a second URL that the details supply. If the item has a
 * series list, the episodes go into a RecyclerView through SeriesAdapter; otherwise a play button
 * appears, and pressing it calls playVodContent, which opens OxyWebViewPlayerActivity with the
 * stored content fields. Those fields are filled by the detail response and read at play time, so
 * vod_url must be set before the view is created and image before that response arrives.
 */
package com.melvinor.ott.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvinor.ott.R;
import com.melvinor.ott.adapter.SeriesAdapter;
import com.melvinor.ott.helper.Config;
import com.melvinor.ott.helper.MyFragment;
import com.melvinor.ott.helper.OxyWebViewPlayerActivity;
import com.melvinor.ott.helper.OxygenSession;
import com.melvinor.ott.model.ContentDescModel;
import com.melvinor.ott.model.ContentDetailModel;
import com.melvinor.ott.model.ListSeries;
import com.melvinor.ott.network.ApiInterface;
import com.melvinor.ott.network.ServiceGenerator;
import com.melvinor.ott.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VODDescriptionFragment extends MyFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Item list from the latest detail response; an empty list means the server returned nothing
     * for vod_url and the page redirects instead of rendering.
     */
    private List<ContentDetailModel.Datum> DataReload;
    @BindView(R.id.imageViewPlay)
    ImageButton imageViewPlay;
    @BindView(R.id.cardView)
    CardView cardView;
    @BindView(R.id.imageView1)
    ImageView imageViewBg;
    @BindView(R.id.imageView2)
    ImageView imageViewCard;
    @BindView(R.id.textViewTitle)
    TextView textViewTitle;
    @BindView(R.id.textViewDescDetail)
    TextView textViewDescDetail;
    @BindView(R.id.rcViewSeries)
    RecyclerView recyclerViewSeries;
    @BindView(R.id.textViewSeries)
    TextView textViewSeries;
    @BindView(R.id.rating)
    RatingBar ratingBar;
    @BindView(R.id.linearPlay)
    LinearLayout linearLayoutPlay;
    @BindView(R.id.textViewDescTitle)
    TextView textViewDescTitle;
    private int width;
    private int height;
    /**
     * These play fields are overwritten by the detail response, with the last list item winning,
     * and are read again when the play button is pressed.
     */
    private String content_url;
    private String content_id;
    private String content_trailer;
    private String descUrl;
    private String partner;
    private String url;
    private String prefixCode;
    private String image;
    /**
     * Height in pixels shared by the card view and the Picasso resize. It is set by
     * setCardImageHeight and stays 0 if the orientation is neither portrait nor landscape.
     */
    private int imageHight;
    private List<ListSeries> seriesList;
    /**
     * Script name sent to the player; it starts as "playVid" and is replaced by each detail
     * response item and by every playVodContent call.
     */
    private String javascript_onload = "playVid";
    private boolean isIvPlayClicked;
    public boolean isIvPlaySeriesClicked;
    OkHttpClient client;
    ApiInterface apiInterface;
    protected Config config;
    
    /**
     * Detail endpoint passed to getContentDetails; it is read during onViewCreated, so setVod_url
     * has to run before the fragment's view is created.
     */
    public String vod_url;
    public VODDescriptionFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the arguments bundle so they survive fragment recreation; onCreate
     * reads them back into mParam1 and mParam2.
     */
    public static VODDescriptionFragment newInstance(String param1, String param2) {
        VODDescriptionFragment fragment = new VODDescriptionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Keeps a title a caller set earlier and only falls back to "VOD" when none exists.
        if (getTitle() == null)
            setTitle("VOD");
        activity.menuIcon = "vod";
        activity.lastMenuIcon = "vod";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_v_o_d_description, container, false);
    }


    public void setVod_url(String vod_url) {this.vod_url = vod_url;}

    public void setImage(String image){this.image = image; }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The screen size in pixels is read first because setCardImageHeight uses height to size
        // the card in landscape.
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        height = size.y;
        width = size.x;
        // The API client targets the host, protocol and port held in the session's server config.
        apiInterface = ServiceGenerator.createApiInterface(OxygenSession.getInstance().getServerConfig().getHost(),
                OxygenSession.getInstance().getServerConfig().getProtocol(),
                OxygenSession.getInstance().getServerConfig().getPort());
        client = new OkHttpClient();
        // Every detail view starts hidden and is shown only by the response handlers, so no empty
        // widgets appear while the request is in flight.
        imageViewPlay.setVisibility(View.GONE);
        cardView.setVisibility(View.GONE);
        textViewSeries.setVisibility(View.GONE);
        textViewTitle.setVisibility(View.GONE);
        ratingBar.setVisibility(View.GONE);
        textViewDescTitle.setVisibility(View.GONE);
        textViewDescDetail.setVisibility(View.GONE);
        // Runs before the request so imageHight already holds the card height when the response
        // handler resizes the poster.
        setCardImageHeight();
        loadContentDetail();
        imageViewPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isIvPlayClicked = true;
                playVodContent(content_url, content_id, javascript_onload, partner, prefixCode);
            }
        });
    }
    
    @Override
    public void onStart() {
        // Exceptions thrown by the superclass start are printed and swallowed so the fragment
        // keeps running.
        try {
            super.onStart();
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * Copies the arguments into the fragment's fields, except content_id, which only goes into the
     * intent, then launches the web player with five string extras; any failure while building or
     * starting the intent is printed and ignored.
     */
    public void playVodContent(String contentUrl, String content_id, String javascriptOnload,String partnerCode, String prefixCode) {
        try {
            javascript_onload = javascriptOnload;
            partner = partnerCode;
            url = contentUrl;
            this.prefixCode = prefixCode;
            Intent intent = new Intent(activity, OxyWebViewPlayerActivity.class);
            intent.putExtra("script_on_load", javascript_onload);
            intent.putExtra("partner", partner);
            intent.putExtra("prefix_code", prefixCode);
            intent.putExtra("url", url);
            intent.putExtra("contentId",content_id);
            startActivity(intent);
        } catch (Exception e) { e.printStackTrace(); }
      
    }
    
    private void loadContentDetail() {
        // Asynchronous: the callback runs after onViewCreated returns; a failed call is cancelled,
        // its message is logged and the onFailure string is shown as a short toast.
        apiInterface.getContentDetails(vod_url).enqueue(new Callback<ContentDetailModel>() {
            @Override
            public void onResponse(Call<ContentDetailModel> call, Response<ContentDetailModel> response) {
                try {
                    if (response.isSuccessful()) {
                        ContentDetailModel model = response.body();
                        DataReload = model.getData();
                        seriesList = new ArrayList<>();
                        // With no items, everything stays hidden and a tap on the activity's
                        // imgBtnVod button is simulated instead of showing an empty page.
                        if (DataReload.size() == 0){
                            imageViewPlay.setVisibility(View.GONE);
                            cardView.setVisibility(View.GONE);
                            textViewSeries.setVisibility(View.GONE);
                            textViewTitle.setVisibility(View.GONE);
                            ratingBar.setVisibility(View.GONE);
                            textViewDescTitle.setVisibility(View.GONE);
                            textViewDescDetail.setVisibility(View.GONE);
                            activity.imgBtnVod.performClick();
                        } else {
                            List<ContentDetailModel.Datum> data = model.getData();
                            cardView.setVisibility(View.VISIBLE);
                            textViewSeries.setVisibility(View.VISIBLE);
                            textViewTitle.setVisibility(View.VISIBLE);
                            ratingBar.setVisibility(View.VISIBLE);
                            // Each item overwrites the same fields, so with two items the title,
                            // URLs, partner, script and rating all come from the second one.
                            for (int i = 0; i < data.size(); i++) {
                                VODDescriptionFragment.this.prefixCode = data.get(i).getPrefixCode();
                                textViewTitle.setText(data.get(i).getContentName());
                                activity.changeTitle("VOD" + " > " + data.get(i).getContentName());
                                descUrl = data.get(i).getContentDesc();
                                // A null rating shows as five stars; a non-numeric one makes
                                // parseFloat throw, the outer catch prints it, and the rest of
                                // this update is skipped.
                                String rating = "5";
                                if ( data.get(i).getContentRating() != null ) {
                                    rating = data.get(i).getContentRating();
                                }
                                ratingBar.setRating(Float.parseFloat(rating));
                                seriesList = data.get(i).getSeries();
                                content_url = data.get(i).getContentURL();
                                content_id = data.get(i).getContentId();
                                content_trailer = data.get(i).getContentTrailer();
                                partner = data.get(i).getPartnerCode();
                                javascript_onload = data.get(i).getJavascriptOnload();
                            }
                            if ( image != null ) {
                                if (!image.toLowerCase().startsWith("http")) {
                                    image = Config.AuxalaryServer
                                                    + "/" + image;
                                }
                            }
                            // A width of 0 lets Picasso scale the width to keep the aspect ratio
                            // at imageHight; on a load error the no_image drawable is shown at the
                            // same height.
                            Picasso.get().load(image)
                                            .placeholder(R.drawable.loading)
                                            .resize(0, imageHight)
                                            .into(imageViewCard, new com.squareup.picasso.Callback() {
                                                @Override
                                                public void onSuccess() { }
                                                @Override
                                                public void onError(Exception e) {
                                                    Picasso.get().load(R.drawable.no_image)
                                                                    .resize(0, imageHight)
                                                                    .into(imageViewCard);
                                                }
                                            });
                            // The image view's own height is set to the same value so the resized
                            // bitmap fills it vertically.
                            ViewGroup.LayoutParams layoutParams = imageViewCard.getLayoutParams();
                            layoutParams.height = imageHight;
                            imageViewCard.setLayoutParams(layoutParams);
                            // The description comes from a separate request that uses the URL
                            // taken from the last item.
                            runDescUrl(descUrl);
                            // Series content plays per episode through the list, so the single
                            // play button is hidden; without series, the play button appears and
                            // takes focus so remote or keyboard navigation starts on it.
                            if (seriesList != null && seriesList.size() > 0) {
                                textViewSeries.setVisibility(View.VISIBLE);
                                recyclerViewSeries.setVisibility(View.VISIBLE);
                                imageViewPlay.setVisibility(View.GONE);
                                loadDataSeries(seriesList, javascript_onload, vod_url, prefixCode);
                            } else {
                                textViewSeries.setVisibility(View.GONE);
                                recyclerViewSeries.setVisibility(View.GONE);
                                imageViewPlay.setVisibility(View.VISIBLE);
                                imageViewPlay.requestFocus();
                            }
                        }
                    }
                } catch (Exception ex) { ex.printStackTrace(); }
            }
            @Override
            public void onFailure(Call<ContentDetailModel> call, Throwable t) {
                try {
                    call.cancel();
                    Log.i(TAG, "onFailure: " + t.getMessage());
                    Utils.showToastOnUiThread(context, context.getResources().getString(R.string.onFailure), Toast.LENGTH_SHORT);
                } catch (Exception ex) { ex.printStackTrace(); }
            }
        });
    }

    /**
     * Builds a vertical list whose adapter receives this fragment, the current partner field, the
     * detail URL and the prefix code, and lets focus pass to the rows before the list itself.
     */
    private void loadDataSeries(List<ListSeries> seriesList, String javascript_onload, String url_detail, String prefixCode) {
        SeriesAdapter seriesAdapter = new SeriesAdapter(context, seriesList, partner, javascript_onload, VODDescriptionFragment.this, url_detail, prefixCode);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerViewSeries.setLayoutManager(layoutManager);
        recyclerViewSeries.setAdapter(seriesAdapter);
        recyclerViewSeries.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        recyclerViewSeries.setHasFixedSize(true);
        seriesAdapter.notifyDataSetChanged();
    }

    private void runDescUrl(String tempUrl) {
        apiInterface.getContentDesc(tempUrl).enqueue(new Callback<ContentDescModel>() {
            @Override
            public void onResponse(Call<ContentDescModel> call, Response<ContentDescModel> response) {
                try {
                    if (response.isSuccessful()) {
                        // Each item overwrites the text, so only the last description shows; the
                        // title and detail views become visible only when at least one item
                        // exists.
                        List<ContentDescModel.Datum> data = response.body().getData();
                        for (int i = 0; i < data.size(); i++) {
                            textViewDescTitle.setVisibility(View.VISIBLE);
                            textViewDescDetail.setVisibility(View.VISIBLE);
                            textViewDescDetail.setText(data.get(i).getContentDesc());
                        }
                    }
                } catch (Exception ex) { ex.printStackTrace(); }
            }
            @Override
            public void onFailure(Call<ContentDescModel> call, Throwable t) {
                try {
                    call.cancel();
                    Log.i(TAG, "onFailure: " + t.getMessage());
                    Utils.showToastOnUiThread(context, context.getResources().getString(R.string.onFailure), Toast.LENGTH_SHORT);
                } catch (Exception ex) { ex.printStackTrace(); }
            }
        });
    }
    /**
     * Portrait keeps whatever height the layout gives the card; landscape sets it to half the
     * screen height, so a 1080 px tall screen gives 540. Other orientations leave imageHight
     * unchanged.
     */
    private void setCardImageHeight() {
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
        int orientation = VODDescriptionFragment.this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            imageHight = marginParams.height;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            marginParams.height = height/2;
            imageHight = marginParams.height;
        }
        cardView.setLayoutParams(marginParams);
    }
}
