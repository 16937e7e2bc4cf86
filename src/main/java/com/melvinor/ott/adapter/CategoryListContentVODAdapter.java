/*
 * Turns a flat list of VOD items into a vertical list of category rows, each row holding its own
 * horizontal RecyclerView of image tiles. createCategoryGroupFromContents splits the list into
 * runs of items with the same category name and stamps each item with its overall position, row
 * and column. Binding a row creates a ListContentVODAdapter for that group, passing the row index
 * and the row count. The row's RecyclerView is recorded in the inherited recyclerViewMap. Tile
 * click and focus handlers write the outer adapter's lastActiveRow and lastActiveCol. The focus
 * handler reads the fragment field, so setFragment must be called before any tile can gain focus.
 */
package com.melvinor.ott.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melvinor.ott.R;
import com.melvinor.ott.activity.OxygenHomeActivity;
import com.melvinor.ott.fragment.VODDescriptionFragment;
import com.melvinor.ott.fragment.VODFragment;
import com.melvinor.ott.helper.ButtonHelper;
import com.melvinor.ott.helper.Config;
import com.melvinor.ott.helper.HorizontalLinearLayoutManager;
import com.melvinor.ott.helper.OxygenAdapter;
import com.melvinor.ott.helper.OxygenSession;
import com.melvinor.ott.helper.OxygenViewHolder;
import com.melvinor.ott.model.ListContent;
import com.melvinor.ott.util.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryListContentVODAdapter extends OxygenAdapter<CategoryListContentVODAdapter.ViewHolder> {

    /**
     * Hash of the no-image bitmap, left at 0 when the conversion returns null. It is handed to
     * every ClsCallBack.
     */
    int noImageHasCode;
    VODFragment fragment;
    List<CategoryGroup> categoryGroups;
    String orieantation;

    public void setFragment(VODFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Groups only consecutive items, and it mutates the items. For example, categories A, A, B, A
     * give four items at row/col 0/0, 0/1, 1/0 and 2/0, in three groups. It returns null rather
     * than an empty list for null or empty input.
     */
    private List<CategoryGroup> createCategoryGroupFromContents(List<ListContent> contents) {

        CategoryGroup categoryGroup = null;

        List<CategoryGroup> groups = null;

        try {
            if (contents != null) {
                if (contents.size() > 0) {
                    groups = new ArrayList<>();
                    int row = 0;
                    int col = 0;

                    String currentCategoryName = "";

                    for (int i = 0; i < contents.size(); i++) {
                        ListContent item = contents.get(i);
                        item.setPosition(i);
                        // The first pass always opens a group because categoryGroup is still null.
                        // The match ignores case, so "Drama" and "drama" share a group.
                        if (categoryGroup == null || currentCategoryName == null || !currentCategoryName.equalsIgnoreCase(item.getCategoryName())) {
                            if (categoryGroup != null) {
                                // A group is stored only when the next one opens, which is why the
                                // last open group is added after the loop.
                                groups.add(categoryGroup);
                            }
                            // The first group starts with no group before it, so it keeps row 0.
                            // Every later group adds one. An item without a category name gets a
                            // group of its own.
                            if (categoryGroup != null)
                                row++;
                            currentCategoryName = item.getCategoryName();

                            categoryGroup = new CategoryGroup();
                            categoryGroup.setCategoryName(currentCategoryName);
                            // Columns restart at 0 in every group, so col counts positions within
                            // a row rather than across the whole list.
                            col = 0;
                        }

                        item.setRow(row);
                        item.setColumn(col);

                        categoryGroup.addContent(item);
                        col++;
                    }

                    groups.add(categoryGroup);
                }
            }
        } catch (Exception e) {
            // On an exception the result holds only the groups added so far. Items stamped before
            // the failure keep their row and column.
            e.printStackTrace();
        }

        return groups;
    }

    public List<CategoryGroup> getCategoryGroups() {
        return categoryGroups;
    }

    /**
     * Replaces the groups without calling any notify method, so the caller has to refresh the
     * list.
     */
    public void setCategoryGroups(List<ListContent> listContents) {
        this.categoryGroups = createCategoryGroupFromContents(listContents);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvGenreVod)
        TextView tvHeading;

        @BindView(R.id.rvGenreVod)
        public RecyclerView rvListContentVOD;

        public ViewHolder(View itemView) {
            super(itemView);
            tvHeading = itemView.findViewById(R.id.tvGenreVod);
            rvListContentVOD = itemView.findViewById(R.id.rvGenreVod);
        }
    }

    public class CategoryGroup {
        private String categoryName;
        private List<ListContent> listContents;

        public CategoryGroup() {

        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public List<ListContent> getListContents() {
            return listContents;
        }

        public void setListContents(List<ListContent> listContents) {
            this.listContents = listContents;
        }

        public void addContent(ListContent content) {
            if (listContents == null)
                listContents = new ArrayList<>();

            listContents.add(content);
        }
    }

    public CategoryListContentVODAdapter(Context context, String orieantation) {
        super();
        this.context = context;
        this.orieantation = orieantation;
        // The rows are built from the session's list when the adapter is created.
        categoryGroups = createCategoryGroupFromContents(OxygenSession.getInstance().getListContent());

        Bitmap noImage = Utils.convertDrawalbeIdToBitmap(R.drawable.no_image);

        if (noImage != null) {
            noImageHasCode = noImage.hashCode();
        }

        // Maps an outer row position to that row's horizontal RecyclerView, filled as rows are
        // bound.
        recyclerViewMap = new HashMap<>();
    }

    @Override
    public CategoryListContentVODAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view

        View v = LayoutInflater.from(context)
                .inflate(R.layout.list_channel_per_genre_vod, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Each outer item is exactly one category group.
        CategoryGroup group = categoryGroups.get(position);

        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.tvHeading.setText(group.categoryName);

        // A new inner adapter is built on every bind. The outer position and group count become
        // the tiles' vertical position and count.
        final ListContentVODAdapter adapter =
                new ListContentVODAdapter(context, group.getListContents(), orieantation, position, categoryGroups.size());

        HorizontalLinearLayoutManager layoutManager =
                new HorizontalLinearLayoutManager(context);

        viewHolder.rvListContentVOD.setLayoutManager(layoutManager);

        viewHolder.rvListContentVOD
                .setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        viewHolder.rvListContentVOD.setAdapter(adapter);

        viewHolder.rvListContentVOD.setHasFixedSize(true);

        layoutManager.setRecyclerView(viewHolder.rvListContentVOD);

        // Rebinding the same position overwrites the entry, so the map points at the latest
        // RecyclerView bound for each row.
        recyclerViewMap.put(position, viewHolder.rvListContentVOD);

    }

    @Override
    public int getItemCount() {
        // A null group list, as left by empty or null input, counts as zero rows.
        return categoryGroups == null ? 0 : categoryGroups.size();
    }

    public CategoryGroup getItem(int position) {
        return categoryGroups.get(position);
    }

    public void clear() {
        // Each pass removes the current first group and sends its own removal notification. A list
        // of three groups produces three notifyItemRemoved(0) calls.
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public void remove(CategoryGroup group) {
        // CategoryGroup does not override equals, so indexOf matches only the same instance. A
        // group not in the list is ignored.
        int position = categoryGroups.indexOf(group);
        if (position > -1) {
            categoryGroups.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Shows one category's items as horizontal tiles. verPosition and verSize hold this row's
     * index and the total row count in the outer list.
     */
    public class ListContentVODAdapter extends RecyclerView.Adapter<ListContentVODAdapter.ViewHolder> {

        List<ListContent> listContents;
        private String orientation;
        int verPosition;
        int verSize;
        Context context;

        String longestTitle = "";


        public ListContentVODAdapter(Context context, List<ListContent> listContents
                , String orientation, int verPosition, int verSize) {
            super();
            this.context = context;
            this.listContents = listContents;
            this.orientation = orientation;
            this.verPosition = verPosition;
            this.verSize = verSize;
            setLongestTitle();
        }

        /**
         * Keeps the first of the longest content names; a later name of equal length does not
         * replace it.
         */
        private void setLongestTitle() {

            for (ListContent content : listContents) {
                if (longestTitle.length() < content.getContentName().length())
                    longestTitle = content.getContentName();
            }

        }

        @Override
        public int getItemCount() {
            return listContents.size();
        }

        public class ViewHolder extends OxygenViewHolder {

            public ImageButton getImageButton() {
                return imageButton;
            }

            ImageView ivLock;
            public TextView txtTitle;

            public ViewHolder(View itemView) {

                super(itemView);

                imageButton = itemView.findViewById(R.id.imagebtnVod);
                ivLock = itemView.findViewById(R.id.imageViewLock_vod);
                txtTitle = itemView.findViewById(R.id.txtContentTitle);

            }
        }

        @Override
        public ListContentVODAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(context)
                    .inflate(R.layout.list_conntent_vod, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {

            // After 100 ms the title is set back to wrap its content in both directions.
            holder.txtTitle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams layoutParams = holder.txtTitle.getLayoutParams();

                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                    holder.txtTitle.setLayoutParams(layoutParams);
                }
            }, 100);

        }

        /**
         * Carries the holder and target height into a Picasso callback. On a failed load it swaps
         * in the no-image drawable at the same height.
         */
        private class ClsCallBack {
            ListContent content;
            ViewHolder holder;
            int height;
            int hascode;

            public ClsCallBack(ViewHolder holder, ListContent content, int height) {
                this.holder = holder;
                this.content = content;
                this.height = height;
            }

            public ClsCallBack setNoImageHasCode(int intHasCode) {
                hascode = intHasCode;
                return this;
            }

            Callback callback = new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {
                    // Width 0 with a height tells Picasso to keep the aspect ratio while scaling
                    // to that height.
                    Picasso.get().load(R.drawable.no_image)
                            .resize(0, height)
                            .into(holder.imageButton);
                }
            };

            public Callback getCallBack() {
                return callback;
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            try {
                // The position is read once from the holder and then captured by the click and
                // focus listeners. Those listeners keep this value until the holder is bound
                // again.
                final int bindingPosition =
                        holder.getBindingAdapterPosition();

                final ListContent listContent = listContents.get(bindingPosition);

                // The height scales a 1920-unit base of 350 by integer division. For example, 1920
                // gives 350 and 1080 gives 196.
                int contentHeight = OxygenSession.getInstance().getMaxLayarResolusi() * 350 / 1920;

                String imageURL = listContent.getImage();

                if (imageURL != null) {
                    if (!imageURL.toLowerCase().startsWith("http")) {
                        imageURL = Config.AuxalaryServer + "/" + imageURL;
                    }
                }

                Log.i("Image : ", String.valueOf(imageURL));

                // An item that already carries a bitmap is shown directly. Otherwise Picasso
                // fetches imageURL, showing the loading drawable until it arrives.
                if (listContent.getBitmap() != null) {
                    // A load still pending for the item this holder showed before is dropped.
                    Picasso.get().cancelRequest(holder.imageButton);
                    holder.imageButton.setImageBitmap(listContent.getBitmap());
                } else {

                    ClsCallBack clsCallBack = new ClsCallBack(holder, listContent, contentHeight)
                            .setNoImageHasCode(noImageHasCode);

                    Picasso.get()
                            .load(imageURL)
                            .placeholder(R.drawable.loading)
                            .resize(0, contentHeight)
                            .into(holder.imageButton,
                                    clsCallBack
                                            .getCallBack()
                            );

                }

                // The button is given the same height used for the image resize, so the tiles in a
                // row line up.
                ViewGroup.LayoutParams layoutParams = holder.imageButton.getLayoutParams();

                layoutParams.height = contentHeight;

                holder.imageButton.setLayoutParams(layoutParams);

                // The tag carries the tile's column and row with their counts, together with the
                // trimmed name.
                ButtonHelper helper = new ButtonHelper();

                String contentName = listContent.getContentName().trim();

                helper.setContentName(contentName);
                helper.setHorizontalPosition(bindingPosition);
                helper.setHorizontalCount(listContents.size());
                helper.setVerticalPosition(verPosition);
                helper.setVerticalCount(verSize);

                holder.imageButton.setTag(helper);

                holder.txtTitle.setText(listContent.getContentName());

                // Only unselected items have their background cleared. A selected one keeps
                // whatever background the reused holder already has.
                if (!listContent.isDecorSelected()) {
                    holder.imageButton.setBackgroundResource(0);
                }

                // The match is exact and case-sensitive: any value other than "no" is treated as
                // locked.
                if (listContent.getLocked().equals("no")) {

                    // The lock icon and both listeners are set in each branch because holders are
                    // reused across locked and unlocked items.
                    holder.ivLock.setVisibility(View.GONE);

                    holder.imageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Recording the row and column before navigating lets the outer
                            // adapter know which tile was last used.
                            lastActiveRow = verPosition;
                            lastActiveCol = bindingPosition;

                            VODDescriptionFragment descriptionFragment
                                    = new VODDescriptionFragment();

                            descriptionFragment.setVod_url(listContent.getUrl());
                            descriptionFragment.setImage(listContent.getImage());

                            descriptionFragment.setTitle("VOD > " + listContent.getContentName());

                            OxygenHomeActivity homeActivity =
                                    (OxygenHomeActivity) context;

                            homeActivity.loadFragment(
                                    descriptionFragment
                            );

                            // The activity's lastKey is cleared after the fragment is loaded.
                            homeActivity.lastKey = "";
                        }
                    });

                    holder.imageButton.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {

                            // The long press moves to row 0, column 0 with the row alpha
                            // animation. Returning true consumes the event so no click follows.
                            moveTo(0, 0, Config.TIPE_ANIMASI_ALPHA_ROW);

                            return true;
                        }
                    });

                } else {

                    holder.ivLock.setVisibility(View.VISIBLE);
                    // This drops a long-press handler left by an unlocked item that previously
                    // used this holder.
                    holder.imageButton.setOnLongClickListener(null);
                    holder.imageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(context,
                                    "You are not a member at this time", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });

                }

                holder.imageButton.setFocusable(true);

                // On focus the title is selected; on losing focus it is deselected.
                holder.imageButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                        if (hasFocus) {

                            OxygenHomeActivity homeActivity =
                                    (OxygenHomeActivity)
                                            context;

                            String className = homeActivity.className;

                            // Position and lastView are recorded only when the activity's
                            // className matches the set fragment's simple class name, so tiles of
                            // another screen leave them untouched.
                            if (fragment.getClass().getSimpleName().equalsIgnoreCase(className)) {

                                lastActiveRow = verPosition;
                                lastActiveCol = bindingPosition;

                                homeActivity.getFragment().lastView = v;

                                holder.txtTitle.setSelected(true);

                            }

                        } else {

                            holder.txtTitle.setSelected(false);

                        }
                    }
                });


            } catch (Exception e) {
                // Any failure while binding is only printed, leaving the holder partly bound.
                e.printStackTrace();
            }

        }
    }

}
