/*
 * Builds a vertical list of genre rows from a flat channel list, each row holding its own
 * horizontal RecyclerView of channel tiles. The constructor groups the channels once with
 * Utils.createGenreGroupfFromChannels, and each row bind creates a fresh ChannelAdapter that knows
 * its row index and the total row count. When a tile is clicked or focused, it records its row and
 * column in lastActiveRow and lastActiveCol and drives the Livefragment given through setFragment:
 * focus starts or cancels a preview, and a click opens ExoPlayerActivity for that channel. Locked
 * channels show a lock icon and a login dialog instead.
 */
package com.melvinor.ott.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinor.ott.R;
import com.melvinor.ott.activity.ExoPlayerActivity;
import com.melvinor.ott.activity.OxygenHomeActivity;
import com.melvinor.ott.fragment.Livefragment;
import com.melvinor.ott.helper.ButtonHelper;
import com.melvinor.ott.helper.Config;
import com.melvinor.ott.helper.HorizontalLinearLayoutManager;
import com.melvinor.ott.helper.ImageRoundCorners;
import com.melvinor.ott.helper.OxygenAdapter;
import com.melvinor.ott.helper.OxygenSession;
import com.melvinor.ott.helper.OxygenViewHolder;
import com.melvinor.ott.model.BaseChannel;
import com.melvinor.ott.model.GenreGroup;
import com.melvinor.ott.util.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class GenreAdapter extends OxygenAdapter<GenreAdapter.ViewHolder> {
	private String TAG = GenreAdapter.class.getSimpleName();
	List<GenreGroup> genreGroups;
	List<BaseChannel> channelList;
	int noImageHasCode;
	String orientation;
	Livefragment fragment;

	public GenreAdapter(Context context, List<BaseChannel> channelList, String orientation) {
		super();
		this.context = context;
		this.channelList = channelList;
		this.orientation = orientation;
		// Grouping happens only here, and getItemCount and onBindViewHolder read genreGroups, not
		// channelList.
		genreGroups=Utils.createGenreGroupfFromChannels(channelList);
		// The hash of the bundled no_image bitmap is kept for the tile callbacks; when the
		// conversion returns null it stays 0.
		Bitmap noImageBitmap=Utils.convertDrawalbeIdToBitmap(R.drawable.no_image);
		if(noImageBitmap!=null){
			noImageHasCode=noImageBitmap.hashCode();
		}
		recyclerViewMap= new HashMap<>();
	}

	public List<GenreGroup> getGenreGroups() {
		return genreGroups;
	}

	public List<BaseChannel> getChannelList() {
		return channelList;
	}

	public void setChannelList(List<BaseChannel> channelList) {
		this.channelList = channelList;
	}

	public void setFragment(Livefragment fragment) {
		this.fragment = fragment;
	}

	@NonNull

	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.list_channel_per_genre, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull final androidx.recyclerview.widget.RecyclerView.ViewHolder _holder, final int position) {
		// RecyclerView passes back holders made by onCreateViewHolder above, so the cast holds.
		ViewHolder holder=(ViewHolder) _holder;
		final GenreGroup genreGroup = genreGroups.get(position);
		holder.tvHeading.setText(genreGroup.getGenreName());
		// Each bind builds a new ChannelAdapter from this genre's channels and passes the row
		// index and the row count, so each tile can place itself in the two-dimensional grid.
		final ChannelAdapter channelAdapter = new ChannelAdapter(context, genreGroup.getChannels(),orientation,position,genreGroups.size());
		HorizontalLinearLayoutManager horizontalLinearLayoutManager=new HorizontalLinearLayoutManager(context);
		holder.recyclerView.setLayoutManager(horizontalLinearLayoutManager);
		// FOCUS_AFTER_DESCENDANTS gives focus to the tiles before the row RecyclerView itself, so
		// D-pad focus lands on a channel.
		holder.recyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		holder.recyclerView.setAdapter(channelAdapter);
		holder.recyclerView.setHasFixedSize(true);
		horizontalLinearLayoutManager.setRecyclerView(holder.recyclerView);
		// The row's RecyclerView is stored under its row index, replacing the entry an earlier
		// bind of that position left.
		recyclerViewMap.put(position,holder.recyclerView);
	}

	@Override
	public int getItemCount() {
		// Null groups count as zero rows.
		return genreGroups == null ? 0 : genreGroups.size();
	}

	class ChannelAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<ChannelAdapter.ViewHolderChild> {

		public ChannelAdapter(final Context context, List<BaseChannel> channelList, final String orientation, final int verPos, int verSize) {
            this.context = context;
            this.channelList = channelList;
			this.orientation = orientation;
			verPosition=verPos;
			this.verSize=verSize;

        }

        private final String TAG = this.getClass().getSimpleName();
        Config config;
		String longestTitle = "";
        Context context;
        List<BaseChannel> channelList;
		String orientation;
		private String chooseDate;
		int verPosition;
		int verSize;
		private String mode_player;

		@Override
		public int getItemCount() {
			return channelList.size();
		}

		@Override
		public int getItemViewType(int position) {
			// Returning the position as the view type gives every column its own type, so
			// RecyclerView reuses a holder only for the column it was made for; onCreateViewHolder
			// ignores the type.
			return position;
		}

		@Override
		public ViewHolderChild onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.
					from(parent.getContext()).
					inflate(R.layout.list_channel_existing, parent, false);
			return new ViewHolderChild(itemView);
		}

		@Override
		public void onViewAttachedToWindow(@NonNull ViewHolderChild holder) {
		}

		@Override
		public void onBindViewHolder(ViewHolderChild holder, final int position) {
			config = new Config();
			// column is read from the holder and captured by the listeners below, so clicks and focus
			// report this column.
			final int column = holder.getBindingAdapterPosition();

			try {
				// Any exception from here on, such as a null name or status, goes to the catch
				// below and leaves the tile partly bound.
				final BaseChannel channel = channelList.get(column);
				holder.code = channel.getChannelCode();

				// The tag carries the channel name, its column and row, and both counts, so code
				// reading the button tag can tell where the tile sits, e.g. column 2 of 10 in row
				// 1 of 5.
				ButtonHelper oButtonH = new ButtonHelper();
				oButtonH.setContentName(channel.getChannelName().trim());
				oButtonH.setHorizontalPosition(column);
				oButtonH.setHorizontalCount(channelList.size());
				oButtonH.setVerticalPosition(verPosition);
				oButtonH.setVerticalCount(verSize);
				holder.imageButton.setTag(oButtonH);
				if (channel.getIcon() != null && !"".equalsIgnoreCase(channel.getIcon())) {
					String iconUrl = channel.getIcon();
					// Icons not starting with "http" in any case, which also covers https, are
					// taken as paths on Config.AuxalaryServer and joined with a slash.
					if (iconUrl != null && !iconUrl.toLowerCase().startsWith("http")) {
						iconUrl = Config.AuxalaryServer + "/" + iconUrl;
					}

					int maxLayarResolusi = OxygenSession.getInstance().getMaxLayarResolusi();
					// Tile height scales the largest screen dimension against 1920 with integer
					// division: 1920 gives 135, 3840 gives 270, 1280 gives 90.
					int layarHeight = maxLayarResolusi * 135 / 1920;
					// A bitmap already held on the channel is used directly; otherwise Picasso
					// loads the URL at layarHeight with width 0 so the aspect ratio is kept,
					// rounds it, and shows the loading drawable meanwhile.
					if (channel.getBitmap() != null) {
						holder.imageButton.setImageBitmap(channel.getBitmap());
					} else {
						ClsCallBack oCallBack = new ClsCallBack(holder, channel).setNoImageHasCode(noImageHasCode);
						Picasso.get()
								.load(iconUrl)
								.resize(0, layarHeight)
								.placeholder(R.drawable.loading) //this is optional the image to display while the url image is downloading
								.transform(new ImageRoundCorners())
								.into(holder.imageButton, oCallBack.getCallBack());
					}

					// The button height is set only for channels with an icon; tiles without one
					// keep the layout's height.
					ViewGroup.LayoutParams params = holder.imageButton.getLayoutParams();
					params.height = layarHeight;
					holder.imageButton.setLayoutParams(params);
				}

				// Status "1" marks a locked channel; a null status makes equals throw, which the
				// catch below swallows.
				if (channel.getChannelStatus().equals("1")) {
					holder.imageViewLock.setVisibility(View.VISIBLE);
					holder.imageButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							lastActiveRow=verPosition;
							lastActiveCol=column;

							// The dialog is built on each click but shown only when
							// Utils.checkIsTelevision returns true, and then the OK button takes
							// focus so a remote can dismiss it.
							AlertDialog.Builder dialog = new AlertDialog.Builder(context);
							dialog.setTitle("Not Member").setMessage("Please login to watch the channel!")
									.setIcon(android.R.drawable.ic_dialog_alert)
									.setPositiveButton("OK", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
							dialog.setCancelable(false);
							if(Utils.checkIsTelevision()) {
								AlertDialog alert = dialog.show();
								alert.getButton(DialogInterface.BUTTON_POSITIVE).requestFocus();
							}
						}
					});
				} else {
					holder.imageViewLock.setVisibility(View.GONE);
					// Only unlocked tiles are made focusable here and get the long-click and focus
					// listeners.
					holder.imageButton.setFocusable(true);
					holder.imageButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {

							Log.i(TAG, "onClick: " + channel.getChannelUrl().trim());
							Log.i(TAG, "ChannelId: " + channel.getChannelId());
							OxygenSession oSession = OxygenSession.getInstance();
							// The channel becomes OxygenSession's last channel before the player
							// starts; fragment must have been set through setFragment or the final
							// call throws.
							oSession.setLastChannel(channel);
							Log.i(TAG, "onClick: " + oSession.getLastChannel().getChannelUrl());
							lastActiveRow=verPosition;
							lastActiveCol=column;
							Intent i = new Intent(context, ExoPlayerActivity.class);
							i.putExtra("channel_id",channel.getChannelId().trim());
							context.startActivity(i);
							fragment.setCurrentChannel(channel);
						}
					});
					holder.imageButton.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View view) {
							// Calls moveTo with (0, 0) and the alpha row animation type, and
							// returns true so the long press is consumed and no click follows.
							moveTo(0, 0, Config.TIPE_ANIMASI_ALPHA_ROW);
							return true;
						}
					});
					holder.imageButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						View view = holder.itemView;
						@Override
						public void onFocusChange(final View v, boolean hasFocus) {
							if (hasFocus) {
								// context must be an OxygenHomeActivity here; the focused view is
								// stored as lastView on its fragment.
								OxygenHomeActivity oActivity = (OxygenHomeActivity) context;
								String className = oActivity.className;
								lastActiveRow=verPosition;
								lastActiveCol=column;
								Log.d(TAG, "Nusu Row " + lastActiveRow + ", col " + lastActiveCol);
								oActivity.getFragment().lastView = v;

								BaseChannel oBaseChannel=OxygenSession.getInstance().getLastChannel();
								boolean isFirst=fragment.isFirst;
								// A preview restarts only when there is no last channel, the
								// fragment reports isFirst, or the focused name differs from the
								// last channel's name ignoring case, so refocusing the current
								// channel leaves it alone; startPreview then gets a 2000 delay
								// with the row and column.
								if(oBaseChannel==null||isFirst||!oBaseChannel.getChannelName().equalsIgnoreCase(channel.getChannelName())){
									fragment.cancelPreview();

									fragment.startPreview(channel, 2000,verPosition,column);
								}
							} else {
								fragment.cancelPreview();
							}
						}
					});
				}
			} catch (Exception e) {
				// Errors are only printed; the holder keeps whatever was set before the failure.
				e.printStackTrace();
			}
		}

		/**
		 * Holder for one tile of list_channel_existing; code holds the bound channel's code.
		 */
		class ViewHolderChild extends OxygenViewHolder {
			ImageView imageViewLock;
			TextView txtContentTitle;
			public String code;

			public ViewHolderChild(View itemView) {
				super(itemView);
				imageButton = itemView.findViewById(R.id.image_btn);
				imageViewLock = itemView.findViewById(R.id.imageViewLock);
				txtContentTitle = itemView.findViewById(R.id.txtContentTitle);

			}
		}
		/**
		 * Carries the holder, the channel and the no-image hash from setNoImageHasCode, which
		 * returns the same object for chaining; getCallBack returns the Callback handed to
		 * Picasso's into.
		 */
		private class ClsCallBack {
			int hascode;
			public ClsCallBack(ViewHolderChild vholder,BaseChannel oChannel){
				holder=vholder;
				channel=oChannel;
			}

			public ClsCallBack setNoImageHasCode(int intHasCode){
				hascode=intHasCode;
				return this;
			}
			ViewHolderChild holder;
			BaseChannel channel;
			Callback callback =new  Callback() {
				@Override
				public void onSuccess() {
				}
				@Override
				public void onError(Exception e) {
				}
			};
			public Callback getCallBack(){
				return callback;
			}
		}
	}

	/**
	 * Row holder for list_channel_per_genre, with the genre title and the horizontal RecyclerView.
	 */
	public class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
		public boolean isDrawingValid;
		public androidx.recyclerview.widget.RecyclerView recyclerView;
		TextView tvHeading;
		public ViewHolder(View v) {
			super(v);
			recyclerView = v.findViewById(R.id.rvGenre);
			tvHeading= v.findViewById(R.id.tvGenre);
		}
	}
}
