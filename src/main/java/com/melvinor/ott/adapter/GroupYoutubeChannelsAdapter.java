/*
 * Shows YouTube channels as vertical genre rows, each holding a horizontal strip of channel tiles.
 * setListItems groups a flat channel list into AppGroup rows. Binding a row builds a fresh inner
 * ApplicationAdapter for it, given the row index, and records the row's RecyclerView in the
 * inherited recyclerViewMap. Tiles load images through the shared Picasso instance, carry a
 * ButtonHelper tag with their grid place, and on click or focus write the inherited lastActiveRow
 * and lastActiveCol. setListItems must run before getItemCount, and setFragment before any tile
 * gains focus, since both fields start null.
 */
package com.melvinor.ott.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvinor.ott.R;
import com.melvinor.ott.activity.OxygenHomeActivity;
import com.melvinor.ott.fragment.YoutubeChannelFragment;
import com.melvinor.ott.helper.AppIconRequestHandler;
import com.melvinor.ott.helper.ButtonHelper;
import com.melvinor.ott.helper.Config;
import com.melvinor.ott.helper.HorizontalLinearLayoutManager;
import com.melvinor.ott.helper.OxygenAdapter;
import com.melvinor.ott.helper.OxygenViewHolder;
import com.melvinor.ott.helper.YoutubeWebPlayerActivity;
import com.melvinor.ott.model.YoutubeChannelModel;
import com.melvinor.ott.util.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupYoutubeChannelsAdapter extends OxygenAdapter<GroupYoutubeChannelsAdapter.ApplicationGroupHolder> {
    /**
     * Pixel height given to every tile image and to Picasso's resize, passed down to each inner
     * adapter.
     */
    private int height;
    /**
     * Heading of the row bound most recently; each row bind overwrites it.
     */
    private String judul;
    /**
     * Genre rows built by setListItems; the inner adapter also reads its size as the vertical
     * count.
     */
    private List<AppGroup> listItems;
    Context context;
    /**
     * Built once per outer adapter with an extra request handler, and shared by all rows for loads
     * and cancels.
     */
    Picasso picasso;
    /**
     * Hash of the no_image bitmap; stays 0 when the conversion returns null. Handed to each
     * ClsCallBack.
     */
    int noImageHasCode;
    /**
     * Its class simple name is matched against the activity's className before focus changes are
     * recorded.
     */
    YoutubeChannelFragment fragment;

    public void setFragment(YoutubeChannelFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Replaces all rows at once; this method does not notify the RecyclerView itself.
     */
    public void setListItems(List<YoutubeChannelModel.YoutubeChannel> listItems) {
        this.listItems = CreateYoutubeChannelsPerGenre(listItems);
    }

    public GroupYoutubeChannelsAdapter(Context context, int height) {
        this.context = context;
        this.height = height;

        // The error fallback in ClsCallBack uses the global Picasso.get() rather than this
        // instance.
        picasso = new Picasso.Builder(context).addRequestHandler(new AppIconRequestHandler(context)).build();
        Bitmap noImagebm = Utils.convertDrawalbeIdToBitmap(R.drawable.no_image);
        if (noImagebm != null)
            noImageHasCode = noImagebm.hashCode();
        // Row index to that row's horizontal RecyclerView, filled as rows are bound.
        this.recyclerViewMap = new HashMap<>();


    }

    /**
     * One row: the heading text and the channels shown in that row, in input order.
     */
    public class AppGroup {

        private String groupName;
        private List<YoutubeChannelModel.YoutubeChannel> listApplications;

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public List<YoutubeChannelModel.YoutubeChannel> getListApplications() {
            return listApplications;
        }

        public void setListApplications(List<YoutubeChannelModel.YoutubeChannel> listApplications) {
            this.listApplications = listApplications;
        }


    }

    // Groups consecutive channels sharing the same genre into one row each
    public List<AppGroup> CreateYoutubeChannelsPerGenre(List<YoutubeChannelModel.YoutubeChannel> appLists) {
        // A null input yields an empty list, so the screen shows no rows.
        List<AppGroup> listGroup = new ArrayList<>();
        if (appLists != null) {
            String currentGenre = "";
            for (YoutubeChannelModel.YoutubeChannel app : appLists) {
                String genre = app.getGenre();
                // Only consecutive channels are merged, so input should be ordered by genre.
                // Genres A, A, B, A give three rows: A(2), B(1), A(1). The match ignores case, and
                // the row keeps the first spelling seen. A null genre never matches, so each such
                // channel gets its own row. The first channel always starts a row.
                if (listGroup.isEmpty() || currentGenre == null || !(currentGenre.equalsIgnoreCase(genre))) {
                    AppGroup group = new AppGroup();
                    group.setGroupName(genre);
                    group.setListApplications(new ArrayList<>());
                    listGroup.add(group);
                    currentGenre = genre;
                }
                // Each channel lands in the last row, which is either the one just opened or the
                // current genre's row.
                listGroup.get(listGroup.size() - 1).getListApplications().add(app);
            }
        }
        return listGroup;
    }

    @Override
    public ApplicationGroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.list_channel_per_genre, parent, false);

        return new ApplicationGroupHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ApplicationGroupHolder mHolder = (ApplicationGroupHolder) holder;
        // The row is looked up by binding position, while the inner adapter and map key below use
        // the position parameter.
        final int ver_position = holder.getBindingAdapterPosition();
        AppGroup group = listItems.get(ver_position);
        judul = group.groupName;
        mHolder.tvHeading.setText(judul);
        List<YoutubeChannelModel.YoutubeChannel> singleList = group.getListApplications();
        // A row with no channels gets no new inner adapter and no map entry on this bind.
        if (singleList != null && singleList.size() > 0) {
            // A new inner adapter is made on every bind, so its longest-title scan runs again each
            // time.
            final ApplicationAdapter itemListDataAdapter = new ApplicationAdapter(context, singleList, height, position);
            HorizontalLinearLayoutManager manager = new HorizontalLinearLayoutManager(context);
            mHolder.recyclerView.setLayoutManager(manager);
            mHolder.recyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            mHolder.recyclerView.setAdapter(itemListDataAdapter);
            mHolder.recyclerView.setHasFixedSize(true);
            manager.setRecyclerView(mHolder.recyclerView);
            // Rebinding the same position replaces the stored RecyclerView.
            recyclerViewMap.put(position, mHolder.recyclerView);
        }
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * Holds a row's heading (tvGenre) and its horizontal list (rvGenre) from
     * list_channel_per_genre.
     */
    class ApplicationGroupHolder extends RecyclerView.ViewHolder {
        TextView tvHeading;
        public RecyclerView recyclerView;
        public ApplicationGroupHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.rvGenre);
            tvHeading = view.findViewById(R.id.tvGenre);
        }
    }

    /**
     * Non-static, so it reads the outer adapter's picasso, noImageHasCode, listItems, fragment and
     * last-active fields.
     */
    public class ApplicationAdapter extends RecyclerView.Adapter<ApplicationAdapter.ApplicationHolder> {
        List<YoutubeChannelModel.YoutubeChannel> listApplication;
        Context context;
        int height;
        /**
         * Longest channel title in the row; filled once in the constructor.
         */
        String longestTitle = "";
        /**
         * Index of the row this adapter serves, used for the tile tag and for lastActiveRow.
         */
        int verPosition;

        public ApplicationAdapter(Context context, List<YoutubeChannelModel.YoutubeChannel> listApp, int height, int verPosition) {
            this.context = context;
            this.listApplication = listApp;
            this.height = height;
            this.verPosition = verPosition;
            setLongestTitle();

        }

        //set longestTitle
        private void setLongestTitle() {

            // The strict less-than keeps the earlier title on a tie. Every channel must have a
            // non-null title here.
            for (YoutubeChannelModel.YoutubeChannel app : listApplication) {
                if (this.longestTitle.length() < app.getTitle().length()) {
                    this.longestTitle = app.getTitle();
                }
            }
        }

        @Override
        public ApplicationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.list_channel_existing, parent, false);
            return new ApplicationHolder(view);
        }

        @Override
        public void onViewAttachedToWindow(final ApplicationHolder holder) {
            // Any failure while posting is printed and the tile stays as laid out.
            try {
                // Reset the title to wrap_content shortly after attach so it is measured again
                holder.txtContentTitle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams layoutParams = holder.txtContentTitle.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        holder.txtContentTitle.setLayoutParams(layoutParams);
                    }
                }, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onBindViewHolder(final ApplicationHolder holder, int position) {
            // The channel is taken by adapter position, while the click handler stores the binding
            // position as the column.
            final YoutubeChannelModel.YoutubeChannel channel = listApplication.get(holder.getAdapterPosition());
            final int bind_hor_position = holder.getBindingAdapterPosition();
            try {
                // A load still pending for the channel this holder showed before is dropped.
                // Channels without an image URL show the layout's loading image. A bitmap already
                // held by the model is used instead of a network load.
                picasso.cancelRequest(holder.imageButton);
                if (channel.getImageUrl() != null) {
                    if (channel.getBitmap() != null) {
                        holder.imageButton.setImageBitmap(channel.getBitmap());
                    } else {
                        // The callback carries the holder and height so the error path can load
                        // the fallback into the same view.
                        ClsCallBack ccb = new ClsCallBack(holder, channel, height).setNoImageHasCode(noImageHasCode);
                        // A width of 0 lets Picasso scale to the tile height and keep the image's
                        // aspect ratio.
                        picasso.load(channel.getImageUrl())
                                .placeholder(R.drawable.loading)
                                .resize(0, height)
                                .into(holder.imageButton, ccb.getCallBack());

                    }

                } else {
                    holder.imageButton.setImageResource(R.drawable.loading);
                }
                // The tag gives other code the tile's title and grid place; the third tile of a
                // five-tile second row among four rows gets horizontal 2 of 5, vertical 1 of 4.
                ButtonHelper buttonHelper = new ButtonHelper();
                buttonHelper.setContentName(channel.getTitle().trim());
                buttonHelper.setHorizontalPosition(position);
                buttonHelper.setHorizontalCount(listApplication.size());
                buttonHelper.setVerticalPosition(verPosition);
                buttonHelper.setVerticalCount(listItems.size());
                holder.imageButton.setTag(buttonHelper);
                // Tooltips exist only from API 26.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    holder.imageButton.setTooltipText(channel.getTitle());
                }

                ViewGroup.LayoutParams layoutParams = holder.imageButton.getLayoutParams();
                // Only the height is forced; the width comes from the layout.
                layoutParams.height = height;
                holder.imageButton.setLayoutParams(layoutParams);
                holder.txtContentTitle.setVisibility(View.VISIBLE);
                holder.txtContentTitle.setText(channel.getTitle());

                // The lock icon is always hidden for channels.
                holder.imageViewLock.setVisibility(View.GONE);
                holder.imageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String typeVideo = channel.getType();
                        // A click records this tile as the last active one before leaving the
                        // screen.
                        lastActiveRow = verPosition;
                        lastActiveCol = bind_hor_position;
                        // Type "video", in any case, opens the in-app player with the URL and
                        // video id; any other type goes to the YouTube app or browser.
                        if (typeVideo != null && "video".equalsIgnoreCase(typeVideo)) {
                            Intent i = new Intent(context, YoutubeWebPlayerActivity.class);
                            i.putExtra("url", channel.getUrl());
                            i.putExtra("videoId", channel.getId());
                            context.startActivity(i);
                        } else {
                            watchYoutubeVideoByUrl(channel.getUrl());
                        }
                    }
                });
                holder.imageButton.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Returning true consumes the long press, so no click follows; it calls
                        // moveTo with 0, 0 and the alpha row animation type.
                        moveTo(0, 0, Config.TIPE_ANIMASI_ALPHA_ROW);
                        return true;
                    }
                });
                holder.imageButton.setFocusable(true);
                holder.imageButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus) {
                            // Context must be an OxygenHomeActivity; this cast sits outside the
                            // bind's try block.
                            OxygenHomeActivity homeActivity = (OxygenHomeActivity) context;
                            String classNameThatActive = homeActivity.className;
                            // Focus is recorded only while this adapter's fragment is the one the
                            // activity names as active; selecting the title marks it for the
                            // focused look.
                            if (fragment.getClass().getSimpleName().equalsIgnoreCase(classNameThatActive)) {
                                lastActiveRow = verPosition;
                                lastActiveCol = bind_hor_position;
                                homeActivity.getFragment().lastView = view;
                                holder.txtContentTitle.setSelected(true);
                            }
                        } else {
                            holder.txtContentTitle.setSelected(false);
                        }
                    }
                });

            } catch (Exception e) {
                // Any bind failure is printed and the tile keeps whatever it showed before.
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return listApplication.size();
        }

        public class ApplicationHolder extends OxygenViewHolder {

            TextView txtContentTitle;
            ImageView imageViewLock;


            public ApplicationHolder(View itemView) {
                super(itemView);
                imageButton = itemView.findViewById(R.id.image_btn);
                imageViewLock = itemView.findViewById(R.id.imageViewLock);
                txtContentTitle = itemView.findViewById(R.id.txtContentTitle);

            }
        }

        /**
         * Wraps Picasso's callback: success does nothing, and an error loads no_image at the same
         * height into the holder's view.
         */
        private class ClsCallBack {
            Callback callback = new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(Exception e) {
                    Picasso.get().load(R.drawable.no_image).resize(0, height).into(holder.imageButton);
                }
            };

            ApplicationHolder holder;
            YoutubeChannelModel.YoutubeChannel content;
            int height;
            /**
             * Stored from setNoImageHasCode; the callback does not read it.
             */
            int hasCode;

            public ClsCallBack(ApplicationHolder holder, YoutubeChannelModel.YoutubeChannel content, int height) {
                this.holder = holder;
                this.content = content;
                this.height = height;
            }

            public ClsCallBack setNoImageHasCode(int hasCode) {
                this.hasCode = hasCode;
                return this;
            }

            public Callback getCallBack() {
                return callback;
            }
        }
    }

    /**
     * Tries the vnd.youtube scheme first; if no activity handles it, opens the web watch URL. The
     * fallback start is not guarded.
     */
    public void watchYoutubeVideoById(String id) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + id));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            context.startActivity(webIntent);
        }
    }

    public void watchYoutubeVideoByUrl(String url) {
        if (url == null) return;
        // A URL without "youtube.com" is tried as it is. One ending at the host opens the app's
        // start.
        int dotcom = url.indexOf("youtube.com");
        String query = url.substring(Math.min(dotcom + 12, url.length()));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dotcom < 0 ? url : "vnd.youtube://" + query));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url));
        try {
            // If no app takes the first intent, the unchanged URL is opened as a plain view
            // intent.
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            context.startActivity(webIntent);
        }
    }
}
