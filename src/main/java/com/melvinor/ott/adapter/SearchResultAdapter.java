/*
 * Shows search results (apps, live channels, VOD items, YouTube entries and deep links) as icon
 * buttons with titles, and opens the matching screen when one is clicked. onBindViewHolder tries
 * icon sources in a fixed order: icon id, icon URL (reusing a bitmap cached on the Application),
 * an app drawable saved once to a file, then a pname: package URI. Each load falls back to the
 * no_image drawable on error. For URL loads, ClsCallBack keeps the loaded bitmap on the
 * Application and then, on a shared executor, passes the underlying object to OxygenSession so
 * that its stored entry is replaced. Clicks branch on the Application type; YouTube entries that
 * are not videos go through watchYoutubeVideoByUrl.
 */
package com.melvinor.ott.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvinor.ott.R;
import com.melvinor.ott.activity.App;
import com.melvinor.ott.activity.ExoPlayerActivity;
import com.melvinor.ott.activity.OxygenHomeActivity;
import com.melvinor.ott.activity.SearchableActivity;
import com.melvinor.ott.helper.AppIconRequestHandler;
import com.melvinor.ott.helper.Application;
import com.melvinor.ott.helper.ImageRoundCorners;
import com.melvinor.ott.helper.OxygenSession;
import com.melvinor.ott.helper.ThreadManagerClass;
import com.melvinor.ott.helper.YoutubeWebPlayerActivity;
import com.melvinor.ott.model.BaseChannel;
import com.melvinor.ott.model.ListContent;
import com.melvinor.ott.model.YoutubeChannelModel;
import com.melvinor.ott.util.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter  extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {
    /**
     * Hash of the no_image bitmap, computed in the constructor; it stays 0 if the conversion
     * returns null. ClsCallBack compares a loaded bitmap's hash against it.
     */
    int noImageHasCode;
    /**
     * Backing list for every bind and for getItemCount, so it must be non-null before the
     * RecyclerView asks for its count.
     */
    List<Application> applications;
    Context context;
    Picasso picasso;
    int itemWidth;
    /**
     * Every holder passed to onBindViewHolder is appended here, so a recycled holder that is bound
     * again appears more than once. updateDataset resets the list to empty.
     */
    List<ViewHolder> listViewHolder;

    /**
     * Swaps the data list and starts a fresh holder list. Nothing here notifies the RecyclerView,
     * so rows change only after the caller signals a data change.
     */
    public void updateDataset(List<Application> applications) {
        try {
                    listViewHolder=new ArrayList<>();
                    this.applications = applications;


        }catch (Exception e){
            e.printStackTrace();
        }

    }
            /**
             * itemWidth is the pixel width every icon is resized to and the width the button is set
             * to. This Picasso instance carries AppIconRequestHandler and loads icon ids, local
             * files and pname: URIs; URL loads go through Picasso.get().
             */
            public SearchResultAdapter(List<Application> applications, Context context, final int itemWidth) {
                this.applications = applications;
                this.context = context;
                picasso=new Picasso.Builder(context) .addRequestHandler(new AppIconRequestHandler(context))
                        .build();

                this.itemWidth = itemWidth;
                this.listViewHolder=new ArrayList<>();
                // Decoded once here so that each ClsCallBack gets the same hash through
                // setNoImageHasCode.
                Bitmap bitmap=Utils.convertDrawalbeIdToBitmap(R.drawable.no_image);

                if(bitmap!=null){
                    noImageHasCode=bitmap.hashCode();
                }

            }

            @NonNull
            @Override
            public SearchResultAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                // attachToRoot is false because the RecyclerView attaches the row itself.
                View listItem = inflater.inflate(R.layout.list_content_search, parent, false);
                return new SearchResultAdapter.ViewHolder(listItem);
            }
           /**
            * Bundles the target button, the Application and the resize width for one URL load.
            * setNoImageHasCode returns this so it can be chained onto the constructor before
            * getCallBack is passed to Picasso.
            */
           private class ClsCallBack{
                ImageButton imageButton;
                Application application;
                int width;
                int hascode;
            public ClsCallBack(ImageButton imageButton,Application application,int width){
                    this.imageButton=imageButton;
                    this.application=application;
                    this.width=width;

                }
                public ClsCallBack setNoImageHasCode(int hascode){
                    this.hascode=hascode;
                    return  this;
                }
                    /**
                     * Created when ClsCallBack is constructed, but its methods read imageButton,
                     * application, width and hascode only when Picasso calls them, which is after
                     * setNoImageHasCode has run.
                     */
                    Callback callback=new Callback() {
                        @Override
                        public void onSuccess() {
                            // Reads, on the main thread, the drawable Picasso just set on the
                            // button; the cast expects a BitmapDrawable.
                            final Bitmap bitmap=((BitmapDrawable)imageButton.getDrawable()).getBitmap();
                            // The stored bitmap lets a later bind of the same Application take the
                            // getBitmap() branch and skip the network load.
                            application.setBitmap(bitmap);
                            // The session update runs on the shared executor, so the main thread
                            // returns right after the bitmap is read.
                            ThreadManagerClass.getInstance().getExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // only refresh the cached session item when a real image (not the placeholder) was loaded
                                    if (bitmap!=null&&hascode!=bitmap.hashCode()){
                                        Object object=  application.getObject();

                                        // Only these three object types are passed back to the
                                        // session; a null object or any other type is ignored.
                                        if(object!=null){

                                            if(object instanceof  BaseChannel){
                                                OxygenSession.getInstance().replaceChannel((BaseChannel) object);
                                            }else if(object instanceof  ListContent){
                                                OxygenSession.getInstance().replaceContentVod((ListContent) object);
                                            }
                                            else  if(object instanceof YoutubeChannelModel.YoutubeChannel){
                                                OxygenSession.getInstance().replaceContentYoutube((YoutubeChannelModel.YoutubeChannel) object);
                                            }
                                        }
                                    }
                                }
                            });

                        }

                        @Override
                        public void onError(Exception e) {
                            // The fallback load has no callback, so the Application keeps a null
                            // bitmap and the next bind retries the URL.
                            Picasso.get().load(R.drawable.no_image).resize(width, 0).into(imageButton);
                        }
                    };
                public Callback getCallBack(){
                    return callback;
                }

           }



            @Override
            public void onBindViewHolder(@NonNull final SearchResultAdapter.ViewHolder holder, int position) {
                // The position indexes applications directly, so the list must not change size
                // without the adapter being notified.
                final Application application = applications.get(position);
                holder.getBindingAdapterPosition();
                listViewHolder.add(holder);



                // Any exception in binding (for example, a null name at the tag step) is printed,
                // and the remaining steps are skipped for this row.
                try {

                    Drawable icon = application.getIcon();
                    if (application.getIconId() != null) {
                        // VOD icons from an id are loaded unrounded; all other types get
                        // ImageRoundCorners. resize with a height of 0 lets Picasso keep the
                        // aspect ratio at itemWidth.
                        if (application.getType()==Application.TypeVod)
                        picasso.load(application.getIconId()).placeholder(R.drawable.loading).resize(itemWidth, 0)
                                .into(holder.imageButton, new Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        Picasso.get().load(R.drawable.no_image).resize(itemWidth, 0).into(holder.imageButton);

                                    }
                                });
                        else{
                            picasso.load(application.getIconId()).placeholder(R.drawable.loading).transform(new ImageRoundCorners()).resize(itemWidth, 0)
                                    .into(holder.imageButton, new Callback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            Picasso.get().load(R.drawable.no_image).resize(itemWidth, 0).into(holder.imageButton);

                                        }
                                    });
                        }

                    } else if (application.getIconUrl() != null && !application.getIconUrl().equalsIgnoreCase("")) {
                        // This bitmap was set by an earlier ClsCallBack success, so it is shown
                        // directly without Picasso or its placeholder.
                        if(application.getBitmap()!=null){
                            holder.imageButton.setImageBitmap(application.getBitmap());
                        }else {
                            // A new ClsCallBack is made for each bind, so each load's callback
                            // writes its bitmap to the Application it was created for.
                            ClsCallBack clsCallBack=new ClsCallBack(holder.imageButton,application,itemWidth).setNoImageHasCode(noImageHasCode);
                            if (application.getType()==Application.TypeVod)
                                Picasso.get().load(application.getIconUrl()).placeholder(R.drawable.loading).transform(new ImageRoundCorners()).resize(itemWidth, 0)
                                        .into(holder.imageButton, clsCallBack.getCallBack());
                            else {
                                Picasso.get().load(application.getIconUrl()).placeholder(R.drawable.loading)
                                        .transform(new ImageRoundCorners()).resize(itemWidth, 0)
                                        .into(holder.imageButton, clsCallBack.getCallBack());
                            }
                        }




                    } else if (icon != null) {

                        // The drawable is saved once as a JPEG at quality 80 in the files
                        // directory under the package name. The file is written only if it is
                        // missing or empty (length is 0 for a missing file); an existing non-empty
                        // file is reused as it is.
                        Bitmap iconBitmap = Utils.drawableToBitmap(icon);
                        String packageName = application.getPackages();
                        File file = new File(App.AppContext.getFilesDir() + "/" + packageName);
                        long length = file.length();
                        if (!file.exists() || length == 0) {
                            // try-with-resources closes the stream; a write failure throws to the
                            // outer catch, which skips the rest of this bind.
                            try (FileOutputStream out = new FileOutputStream(file)) {
                                iconBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                                out.flush();
                            }
                        }
                        if (application.getType()==Application.TypeVod)
                            picasso.load(file).placeholder(R.drawable.loading).resize(itemWidth, 0)
                                    .into(holder.imageButton, new Callback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            Picasso.get().load(R.drawable.no_image).resize(itemWidth, 0).into(holder.imageButton);

                                        }
                                    });
                        else{
                            picasso.load(file).placeholder(R.drawable.loading)
                                    .transform(new ImageRoundCorners()).resize(itemWidth, 0)
                                    .into(holder.imageButton, new Callback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            Picasso.get().load(R.drawable.no_image).resize(itemWidth, 0).into(holder.imageButton);

                                        }
                                    });
                        }
                    } else if (application.getPackages() != null) {
                        // This branch is reached only when the Application has no icon id, no
                        // non-empty URL and no drawable.
                        Uri packageUri = Uri.parse("pname:" + application.getPackages());
                        if (application.getType()==Application.TypeVod)
                            picasso.load(packageUri).placeholder(R.drawable.loading).resize(itemWidth, 0)
                                    .into(holder.imageButton, new Callback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            Picasso.get().load(R.drawable.no_image).resize(itemWidth, 0).into(holder.imageButton);

                                        }
                                    });
                        else{
                            picasso.load(packageUri).placeholder(R.drawable.loading)
                                    .transform(new ImageRoundCorners()).resize(itemWidth, 0)
                                    .into(holder.imageButton, new Callback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            Picasso.get().load(R.drawable.no_image).resize(itemWidth, 0).into(holder.imageButton);

                                        }
                                    });
                        }
                    }
                    // The tag has the form name;position;count, for example "News;3;10" for the
                    // fourth of ten results.
                    String tagValue = application.getName().trim() + ";" + position + ";" + getItemCount();
                    holder.imageButton.setTag(tagValue);

                    ViewGroup.LayoutParams lp = holder.imageButton.getLayoutParams();
                    // The button is made exactly itemWidth wide, which matches the width every
                    // icon was resized to.
                    lp.width = itemWidth;
                    holder.imageButton.setLayoutParams(lp);


                        holder.txtContentTitle.setVisibility(View.VISIBLE);
                        holder.txtContentTitle.setGravity(Gravity.CENTER);
                        holder.txtContentTitle.setText(application.getName());


                    // The listener captures this bind's Application, so a click acts on the item
                    // shown when the row was last bound.
                    holder.imageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                           final  Intent intent = application.getIntent();
                           int type=application.getType();

                             // App entries launch their stored intent. Without one, only an entry
                             // named "Play Local Video" (matched ignoring case) does anything.
                             if (type==Application.TypeApps) {

                                if (intent!=null) {
                                    application.getPackages();

                                    context.startActivity(intent);
                                }else {
                                    if ("Play Local Video".equalsIgnoreCase(application.getName())){
                                        Utils.playLocalVideo(context);
                                    }
                                }
                            }else if (type==Application.TypeLive){
                                 // The first session channel whose name equals the result name,
                                 // ignoring case, is used. If none matches, the click does
                                 // nothing.
                                 BaseChannel channel = null;

                                 List<BaseChannel> channels = OxygenSession.getInstance().getChannels();
                                 for(BaseChannel baseChannel: channels){
                                     if (application.getName().equalsIgnoreCase(baseChannel.getChannelName())) {
                                         channel = baseChannel;
                                         break;
                                     }
                                 }

                                 if (channel != null) {
                                     // Both advertisement timers are stopped before the player
                                     // starts. The player receives the trimmed channel id,
                                     // disable_navigasi set to true, and SearchableActivity as
                                     // LastActivity.
                                     OxygenSession oxygenSession = OxygenSession.getInstance();
                                     oxygenSession.setLastChannel(channel);
                                     oxygenSession.getAdvertisementHandler().stopIklanServerTimer();
                                     oxygenSession.getAdvertisementHandler().stopRefreshIklanOnDashboardTimer();
                                     Intent exoPlayerIntent = new Intent(context, ExoPlayerActivity.class);
                                     exoPlayerIntent.putExtra("channel_id", channel.getChannelId().trim());
                                     exoPlayerIntent.putExtra("disable_navigasi", true);
                                     exoPlayerIntent.putExtra("LastActivity",SearchableActivity.class.getName());
                                     context.startActivity(exoPlayerIntent);
                                 }

                            }
                            else if (type==Application.TypeVod){
                                 // The object must be a ListContent; otherwise the cast throws,
                                 // and the try around binding does not cover clicks.
                                 ListContent content = (ListContent)application.getObject();
                                 Intent homeIntent = new Intent(context , OxygenHomeActivity.class);
                                 homeIntent.putExtra("SearchVod",content);
                                 context.startActivity(homeIntent);
                            }else if(type==Application.TypeYoutube){
                                 // Entries whose type is "video" (ignoring case) open in the
                                 // in-app web player with their URL and id. Any other or null type
                                 // is handed to watchYoutubeVideoByUrl.
                                 YoutubeChannelModel.YoutubeChannel youtubeChannel = (YoutubeChannelModel.YoutubeChannel)application.getObject();
                                 String videoType=youtubeChannel.getType();
                                if(videoType!=null&& "video".equalsIgnoreCase(videoType)){
                                    Intent webPlayerIntent = new Intent(context , YoutubeWebPlayerActivity.class);
                                    webPlayerIntent.putExtra("url",youtubeChannel.getUrl());
                                    webPlayerIntent.putExtra("videoId",youtubeChannel.getId());
                                    webPlayerIntent.putExtra("LastActivity",SearchableActivity.class.getName());
                                    context.startActivity(webPlayerIntent);
                                }else {
                                  watchYoutubeVideoByUrl(youtubeChannel.getUrl());
                                }
                            }else if(type==Application.TypeDeepLink){
                                String url=application.getUrl();
                                Intent deepLinkIntent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                // The flag asks for an app other than a browser; with none, a toast
                                // says so.
                                deepLinkIntent.setFlags(Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER);
                                try {
                                    context.startActivity(deepLinkIntent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                    // The toast names the Application's package, even though the
                                    // intent was built from its URL.
                                    Utils.makeToast(context, "Application " + application.getPackages() + " not installed!");
                                }
                            }

                        }
                    });
                    holder.imageButton.setFocusable(true);
                    holder.imageButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {

                            // The title is selected exactly while its button has focus.
                            if(hasFocus){
                               holder.txtContentTitle.setSelected(true);
                            }
                            else {
                               holder.txtContentTitle.setSelected(false);
                            }

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    public void  watchYoutubeVideoByUrl(String url){
        if (url == null) return;
        String prefix="youtube.com";
        // A URL without "youtube.com" is tried as it is. One ending at the host opens the app's
        // start.
        int host=url.indexOf(prefix);
        String  id=  url.substring(Math.min(host+prefix.length()+1, url.length()));
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(host<0 ? url : "vnd.youtube://"+id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url));
        try {
            context.startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            // If no activity handles the web intent either, the exception from this call is not
            // caught here.
            context.startActivity(webIntent);
        }
    }


            @Override
            public int getItemCount() {
                return applications.size();
            }
            /**
             * The fields are filled by ButterKnife through the generated binding. If bind throws,
             * the exception is printed and view is left null, so getView returns null.
             */
            public class ViewHolder extends RecyclerView.ViewHolder {

                private View view;
                public View getView() {
                    return view;
                }

                @BindView(R.id.image_btn)
                public ImageButton imageButton;
                @BindView(R.id.cslayoutChannelExisting)
                public LinearLayout constraintLayout;
                @BindView(R.id.txtContentTitle)
                public TextView txtContentTitle;

                public ViewHolder(View itemView) {
                    super(itemView);
                    try {
                        ButterKnife.bind(this, itemView);

                        this.view=itemView;


                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }

            }

    /**
     * Returns the field itself, so callers see later additions, but not the new list that
     * updateDataset creates.
     */
    public List<ViewHolder> getListViewHolder() {
        return listViewHolder;
    }
}
