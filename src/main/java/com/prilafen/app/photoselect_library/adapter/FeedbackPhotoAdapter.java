/*
 * Drives a grid of feedback photos with one extra "add" tile at the end. Each LocalMedia gets a
 * thumbnail and a close button, and the last cell shows an add icon while the cell count stays
 * within maxPhotos. Photo taps go to OnPhotoActionListener as onPhotoClick with the position, and
 * taps on the add tile go to onAddClick. The close button removes the item from the list itself
 * and refreshes. Recycled rows are reused through FeedbackViewHolder, which is stored as the row's
 * tag.
 */
package com.prilafen.app.photoselect_library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.prilafen.android.lib.base.beans.LocalMedia;

import com.prilafen.app.photoselect_library.R;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class FeedbackPhotoAdapter extends BaseAdapter {

	/**
	 * Static, so a change affects every instance. It is the largest getCount (photos plus the add
	 * tile) at which the add tile still appears.
	 */
	public static int maxPhotos = 5;

	private List<LocalMedia> mediaList;
	private OnPhotoActionListener listener;
	private Context context;

	public FeedbackPhotoAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// Always one more than the list size to make room for the add tile; a null list gives just
		// that tile.
		return mediaList == null ? 1 : mediaList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return getMedia(position);
	}

	public LocalMedia getMedia(int position) {
		// Leaves out the last position, the add tile, so getItem returns null there.
		if (position >= 0 && position < getCount() - 1) {
			return mediaList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FeedbackViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.photoselect_item_feedback_photo, null);
			holder = new FeedbackViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.sdv_photo);
			holder.closeView = convertView.findViewById(R.id.iv_close);
			convertView.setTag(holder);
		} else {
			holder = (FeedbackViewHolder) convertView.getTag();
		}

		// Reset here because a recycled view may have been hidden by the last branch.
		holder.image.setVisibility(View.VISIBLE);
		// Example: 3 photos give getCount 4, and since 4 <= 5, position 3 is the add tile. With 5
		// photos, getCount is 6, which is above maxPhotos, so position 5 falls into the hidden
		// branch and no add tile is shown.
		if (position == getCount() - 1 && getCount() <= maxPhotos) {
			Glide.with(context).load(R.drawable.icon_add_photo).into(holder.image);
			holder.closeView.setVisibility(View.GONE);
			holder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					if (listener != null) {
						listener.onAddClick();
					}
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		} else if (position < getCount() - 1) {
			Glide.with(context).asBitmap().load(mediaList.get(position).getPath()).into(holder.image);
			holder.closeView.setVisibility(View.VISIBLE);
			holder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					if (listener != null) {
						// position is captured when the row is bound, so it is only correct until
						// the list changes and getView runs again.
						listener.onPhotoClick(position);
					}
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			holder.closeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					// The size check guards against a captured position that became stale after an
					// earlier removal.
					if (mediaList != null && position < mediaList.size()) {
						mediaList.remove(position);
					}
					notifyDataSetChanged();
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		} else {
			holder.closeView.setVisibility(View.GONE);
			holder.image.setVisibility(View.GONE);
		}
		return convertView;
	}

	public interface OnPhotoActionListener {

		void onPhotoClick(int position);

		void onAddClick();

	}

	private class FeedbackViewHolder {
		private ImageView image;
		private View closeView;
	}
}
