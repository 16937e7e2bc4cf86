/*
 * Shows a grid of launchable entries (installed apps, live channels, VOD items, YouTube entries
 * and deep links) as icon buttons with titles, each sized from the constructor's width at a
 * 320:180 ratio. Binding loads the icon through one shared Picasso instance from one of three
 * sources and shows no_image when a load fails; a click dispatches on the entry's type to start an
 * app, the player, a VOD screen, YouTube or a deep link. Every bound holder is collected in
 * listViewHolder, which getListViewHolder exposes and updateDataset resets.
 */
package com.melvinor.ott.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvinor.ott.R;
import com.melvinor.ott.activity.App;
import com.melvinor.ott.activity.ApplicationActivity;
import com.melvinor.ott.activity.ExoPlayerActivity;
import com.melvinor.ott.activity.OxygenHomeActivity;
import com.melvinor.ott.helper.AppIconRequestHandler;
import com.melvinor.ott.helper.Application;
import com.melvinor.ott.helper.ImageRoundCorners;
import com.melvinor.ott.helper.OxygenSession;
import com.melvinor.ott.helper.YoutubeWebPlayerActivity;
import com.melvinor.ott.model.BaseChannel;
import com.melvinor.ott.model.ListContent;
import com.melvinor.ott.model.YoutubeChannelModel;
import com.melvinor.ott.util.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class GridApplicationAdapter extends RecyclerView.Adapter<GridApplicationAdapter.ViewHolder> {

    List<Application> applications;
    Context context;
    static Picasso picasso;
    List<ViewHolder> listViewHolder;
    int itemWidth;
    int itemHeight;

    /**
     * Replaces the entries and empties the bound-holder list but sends no change notification, so
     * the grid shows the new entries only once the RecyclerView rebinds.
     */
    public void updateDataset(List<Application> applications)
    {
        try {
            listViewHolder = new ArrayList<>();
            this.applications = applications;
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public GridApplicationAdapter(List<Application> applications, Context context, int width) {
        this.applications = applications;
        this.context = context;

        // One Picasso instance, built by the first grid and kept for every later one, carries
        // AppIconRequestHandler and receives the "pname:" URIs below. The no_image fallbacks use
        // the shared Picasso.get() instead.
        if (picasso == null) {
            Picasso.Builder builder = new Picasso.Builder(context.getApplicationContext());
            builder.addRequestHandler(new AppIconRequestHandler(context.getApplicationContext()));

            picasso = builder.build();
        }

        itemWidth = width;
        // Height keeps 320:180: a width of 320 gives 180, 400 gives 225, and 250 gives 140 since
        // integer division drops the fraction.
        itemHeight = (width * 180) / 320;

        listViewHolder = new ArrayList<>();
    }

    @Override
    public GridApplicationAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_content_search, parent, false);



        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GridApplicationAdapter.ViewHolder holder, final int position) {
        try
        {
            final Application application = applications.get(position);
            holder.getBindingAdapterPosition();
            ViewGroup.LayoutParams param = holder.imageButton.getLayoutParams();
            param.width = itemWidth;
            param.height = itemHeight;
            holder.imageButton.setLayoutParams(param);

            // Each bind appends, so a holder that is rebound for another position is listed again.
            listViewHolder.add(holder);

            Drawable iconDrawable = application.getIcon();
            // Icon sources are tried in order: getIconId through picasso, then a drawable cached
            // to a file, then the package icon through the pname: scheme; an entry with none of
            // them keeps whatever image the button already had.
            if(application.getIconId() != null) {
                RequestCreator creator = picasso.load(application.getIconId())
                        .fit()
                        .centerInside();

                // VOD posters keep square corners; every other type is rounded.
                if(application.getType() != Application.TypeVod)
                    creator = creator.transform(new ImageRoundCorners());

                creator.into(holder.imageButton, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        // A failed load shows the bundled no_image drawable, fitted the same way
                        // through the default Picasso.
                        Picasso.get().load(R.drawable.no_image)
                                .fit()
                                .centerInside()
                                .into(holder.imageButton);
                    }
                });
            }
            else if(iconDrawable != null)
            {
                // The drawable is turned into a bitmap and cached in the files directory under the
                // package name; it is written as JPEG at quality 80 only when that file is absent
                // or empty, so later binds reuse it.
                Bitmap bitmapImage = Utils.drawableToBitmap(iconDrawable);

                String packagename = application.getPackages();
                File fileImage = new File(App.AppContext.getFilesDir() + "/" + packagename);
                long fileSize = fileImage.length();

                if (!fileImage.exists() || fileSize == 0) {
                    // try-with-resources closes the stream even when compress throws; that
                    // exception then reaches the outer catch.
                    try (FileOutputStream out = new FileOutputStream(fileImage)) {
                        bitmapImage.compress(Bitmap.CompressFormat.JPEG, 80, out);
                        out.flush();
                    }
                }

                RequestCreator creator = picasso.load(fileImage)
                        .fit()
                        .centerInside();

                if(application.getType() != Application.TypeVod)
                    creator = creator.transform(new ImageRoundCorners());

                creator.into(holder.imageButton, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        Picasso.get().load(R.drawable.no_image)
                                .fit()
                                .centerInside()
                                .into(holder.imageButton);
                    }
                });
            }
            else if(application.getPackages() != null) {
                // The pname: scheme is the form passed to AppIconRequestHandler, registered on
                // this Picasso, for package icons.
                Uri uriPackage = Uri.parse("pname:" + application.getPackages());

                RequestCreator creator = picasso.load(uriPackage)
                        .fit()
                        .centerInside();

                if(application.getType() != Application.TypeVod)
                    creator = creator.transform(new ImageRoundCorners());

                creator.into(holder.imageButton, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        Picasso.get().load(R.drawable.no_image)
                                .fit()
                                .centerInside()
                                .into(holder.imageButton);
                    }
                });
            }
            // The tag has the form name;position;count, e.g. "Notes;3;12" for the fourth of twelve
            // entries.
            String tag = application.getName().trim() + ";" + position + ";" + getItemCount();
            holder.imageButton.setTag(tag);
            {
                holder.txtContentTitle.setVisibility(View.VISIBLE);
                holder.txtContentTitle.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
                holder.txtContentTitle.setText(application.getName());
            }

            holder.imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = application.getIntent();
                    int appType = application.getType();

                    // TypeApps starts the stored intent; without one, only an entry named "Play
                    // Local Video" does anything, and only when the session's home activity is an
                    // OxygenHomeActivity.
                    if(appType == Application.TypeApps)
                    {
                        if(intent != null) {
                            String packageName = application.getPackages();
                            Uri intentUri = intent.getData();

                            Log.i("PACKAGE NAME ", packageName);
                            if(intentUri != null) Log.i("Uri ", intentUri.toString());

                            context.startActivity(intent);
                        } else
                        {
                            if("Play Local Video".equalsIgnoreCase(application.getName()))
                            {
                                Activity oActivity = OxygenSession.getInstance().getHomeActivity();
                                // context must be an Activity, since it is finished after local
                                // playback starts.
                                if(oActivity != null && oActivity instanceof OxygenHomeActivity) {
                                    ((OxygenHomeActivity) oActivity).playLocalVideo();
                                    ((Activity) (context)).finish();
                                }
                            }
                        }
                    } else if (appType == Application.TypeLive)
                    {
                        BaseChannel searchedChannel = null;

                        // A live entry matches the first session channel whose name equals the
                        // entry name ignoring case; with no match the click does nothing.
                        List<BaseChannel> allchannels = OxygenSession.getInstance().getChannels();
                        for(BaseChannel chanel : allchannels)
                        {
                            if(application.getName().equalsIgnoreCase(chanel.getChannelName()))
                            {
                                searchedChannel = chanel;
                                break;
                            }
                        }
                        if(searchedChannel != null)
                        {
                            OxygenSession oSession = OxygenSession.getInstance();

                            oSession.setLastChannel(searchedChannel);
                            // Both advertisement handler timers are stopped before the player
                            // opens.
                            oSession.getAdvertisementHandler().stopIklanServerTimer();
                            oSession.getAdvertisementHandler().stopRefreshIklanOnDashboardTimer();

                            Intent playerIntent = new Intent(context, ExoPlayerActivity.class);
                            playerIntent.putExtra("channel_id",searchedChannel.getChannelId().trim());
                            // disable_navigasi is set true and LastActivity names
                            // ApplicationActivity, and the session also records the calling
                            // activity's class.
                            playerIntent.putExtra("disable_navigasi", true);
                            playerIntent.putExtra("LastActivity",ApplicationActivity.class.getName());

                            OxygenSession.getInstance()
                                        .setLastActivity(((Activity) context).getClass());

                            context.startActivity(playerIntent);
                        }
                    } else if (appType == Application.TypeVod)
                    {
                        // getObject must hold a ListContent here, and it is sent whole as the
                        // SearchVod extra to the home activity.
                        ListContent oContent = (ListContent)application.getObject();
                        Intent homeIntent = new Intent(context, OxygenHomeActivity.class);
                        homeIntent.putExtra("SearchVod", oContent);
                        context.startActivity(homeIntent);
                    } else if(appType == Application.TypeYoutube)
                    {
                        YoutubeChannelModel.YoutubeChannel oYtChannel = (YoutubeChannelModel.YoutubeChannel)application.getObject();
                        String videoType = oYtChannel.getType();
                        // Entries of type "video" open the in-app web player with their URL and
                        // id; any other type goes through watchYoutubeVideoByUrl.
                        if(videoType != null && "video".equalsIgnoreCase(videoType))
                        {
                            Intent videoIntent = new Intent(context, YoutubeWebPlayerActivity.class);
                            videoIntent.putExtra("url", oYtChannel.getUrl());
                            videoIntent.putExtra("videoId", oYtChannel.getId());
                            videoIntent.putExtra("LastActivity",ApplicationActivity.class.getName());
                            context.startActivity(videoIntent);
                        }
                        else
                            watchYoutubeVideoByUrl(oYtChannel.getUrl());
                    } else if (appType == Application.TypeDeepLink)
                    {
                        String deeplink = application.getUrl();

                        Intent videoIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(deeplink));

                        // setFlags replaces every flag on the intent instead of adding to them.
                        // The flag asks for an app other than a browser; with none, a toast says so.
                        videoIntent.setFlags(Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER);
                        try {
                            context.startActivity(videoIntent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            // The toast names the entry's package, not the deep link.
                            Utils.makeToast(context, "Application " + application.getPackages() + " not installed!");
                        }
                    }
                }
            });

            holder.imageButton.setFocusable(true);


            holder.imageButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        // The title's selected state follows the button's focus.
                        holder.txtContentTitle.setSelected(true);
                    }
                    else {
                        holder.txtContentTitle.setSelected(false);
                    }
                }
            });

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // applications must not be null here.
        return applications.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_btn)
        public ImageButton imageButton;
        @BindView(R.id.txtContentTitle)
        public TextView txtContentTitle;
        @BindView(R.id.cslayoutChannelExisting)
        public LinearLayout constraintLayout;
        private View view;

        public ViewHolder(View view) {
            super(view);
            try {
                // ButterKnife fills the three @BindView fields; a failure is printed and leaves
                // them null.
                ButterKnife.bind(this, view);
                this.view = view;
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        public View getView() {
            return view;
        }
    }

    /**
     * Returns the live list, including repeats left by rebinding.
     */
    public List<ViewHolder> getListViewHolder() {
        return listViewHolder;
    }

    public void watchYoutubeVideoByUrl(String url) {
        if (url == null) return;
        String YOUTUBE = "youtube.com";

        // A URL without "youtube.com" is tried as it is. One ending at the host opens the app's
        // start.
        int host = url.indexOf(YOUTUBE);
        String video_path = url.substring(Math.min(host + YOUTUBE.length() + 1, url.length()));

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(host < 0 ? url : "vnd.youtube://" + video_path));
        Intent web_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            context.startActivity(web_intent);
        }
    }
}
