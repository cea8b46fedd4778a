/*
 * Shows picked media as rounded thumbnails in a RecyclerView, with one layout for pictures and
 * another for videos. setData swaps in the list and refreshes every row, getItemViewType picks the
 * layout from each item's mime type, and onBindViewHolder fills it. A picture whose path is the
 * text "no picture" is drawn as an add icon instead of a thumbnail. Taps on a thumbnail go to the
 * registered OnItemClickListener with the position, the path and a type of 0 for a picture or 1
 * for a video.
 */
package com.prilafen.hhmall.ugc.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.prilafen.android.lib.base.beans.LocalMedia;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.utils.ImageDisplayUtils;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class UgcTopicImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setData is called; getItemCount then reports 0, so no row is bound.
     */
    private List<LocalMedia> mPictures;
    private OnItemClickListener mOnItemClickListener;
    private Context context;
    private static final int nNums = 10;

    /**
     * With no listener set, taps on thumbnails do nothing.
     */
    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public UgcTopicImageAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // View type 0 inflates the picture layout, which also holds the first-image marker; type 1
        // inflates the video layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_topic_image_item_viewholder, viewGroup, false);
            return new PicViewHolder(view);
        }else if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_topic_image_item_viewholder2, viewGroup, false);
            return new VideoViewHolder(view);
        }
        // getItemViewType only returns 0 or 1, so this return is not reached through it.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final LocalMedia url = mPictures.get(position);
        // 0: 图片，其余按视频处理
        if (url.getMimeType() == 0) {
            PicViewHolder holder1 = (PicViewHolder) holder;
            // The sentinel path "no picture" marks the add slot: Glide loads the add icon drawable
            // into it and the first-image marker stays hidden.
            if (("no picture").equals(mPictures.get(position).getPath())) {
                Glide.with(context).load(R.drawable.icon_topic_add).into(holder1.ugcIv);
                holder1.firstImage.setVisibility(View.GONE);
            } else {
                // Only a real picture at position 0 shows the marker; the else branch hides it so
                // a recycled holder does not keep a marker from an earlier row.
                if (position == 0) {
                    holder1.firstImage.setVisibility(View.VISIBLE);
                } else {
                    holder1.firstImage.setVisibility(View.GONE);
                }
                ImageDisplayUtils.loadRoundedImage(context, holder1.ugcIv, url.getPath(), 4);
            }

            holder1.ugcIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (mOnItemClickListener != null) {
                        // The add slot also reports type 0, with "no picture" as its path.
                        mOnItemClickListener.onItemClick(position,  url.getPath(),0);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            VideoViewHolder holder2 = (VideoViewHolder) holder;
            // Video rows get only a rounded thumbnail loaded from their path, with the same radius
            // argument 4 as pictures.
            ImageDisplayUtils.loadRoundedImage(context, holder2.ugcIv, url.getPath(), 4);
            holder2.ugcIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, url.getPath(),1);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    public void setData(List<LocalMedia> pictures) {
        // The list is kept by reference, so later changes the caller makes to it show up after the
        // next notify.
        mPictures = pictures;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (mPictures != null) {
            // Each row gets the view type of its own item. Mime types
            // other than 0 and 1 fall back to 0. This is never called on an empty list, because
            // getItemCount is then 0.
            if (mPictures.get(position).getMimeType() == 0) {
                return 0;
            } else if(mPictures.get(position).getMimeType() == 1) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return mPictures != null ? mPictures.size() : 0;
    }

    /**
     * 点击事件监听类
     */
    public interface OnItemClickListener {
        /**
         * type is 0 for a picture row and 1 for a video row.
         */
        void onItemClick(int position, String url,int type);
    }

    public class PicViewHolder extends RecyclerView.ViewHolder {
        protected ImageView ugcIv;
        protected LinearLayout firstImage;

        public PicViewHolder(View itemView) {
            super(itemView);
            this.ugcIv = itemView.findViewById(R.id.ugc_iv);
            this.firstImage = itemView.findViewById(R.id.first_image);
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        protected ImageView ugcIv;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.ugcIv = itemView.findViewById(R.id.ugc_iv);
        }
    }
}
