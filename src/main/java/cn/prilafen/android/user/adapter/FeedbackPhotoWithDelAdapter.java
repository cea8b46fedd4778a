/*
 * Drives the feedback form's photo grid: one cell per selected LocalMedia plus a trailing "+" cell
 * that appears only while fewer than maxCount photos are chosen. Each photo cell shows a delete
 * badge that removes the photo from the shared medias list and redraws, while taps on a photo or
 * on "+" go to PhotoActionListener for the host to handle. setMedias must be called before photos
 * appear, and it strips null entries from the caller's list in place.
 */
package cn.prilafen.android.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.prilafen.android.lib.base.beans.LocalMedia;
import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.user.R;

import com.prilafen.app.photoselect_library.view.LoanImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * 意见反馈界面 图片最多5个,其中有+
 */

public class FeedbackPhotoWithDelAdapter extends BaseAdapter {

    private List<LocalMedia> medias;
    private Context context;

    /**
     * Upper limit on photos: the "+" cell shows only while getCount() <= maxCount, that is with at
     * most 4 photos.
     */
    public static int maxCount = 5;

    public FeedbackPhotoWithDelAdapter(Context context) {
        this.context = context;
    }

    public void setMedias(List<LocalMedia> medias) {
        // The list is kept by reference and cleaned in place, so the caller's list loses its nulls
        // too; nothing is notified here, so the caller must refresh the grid.
        this.medias = medias;
        removeNulls(medias);
    }

    private PhotoActionListener listener;

    public void setListener(PhotoActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Always one more than the photo count, the extra being the "+" slot; with no list it is
        // 1.
        return medias != null ? medias.size() + 1 : 1;
    }

    public String getPathAt(int position) {
        // The last position is the "+" slot, so it and any out-of-range position give null.
        if (position >= 0 && position < getCount() - 1)
            return medias.get(position).getPath();
        return null;
    }

    @Override
    public Object getItem(int position) {
        return getPathAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface PhotoActionListener {
        void onAddPhotoClick();

        void onPhotoClick(int position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder;
        if (convertView == null) {
            // The holder is cached as the view's tag so recycled cells skip findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.user_feedback_grid_photo_item, null);
            holder = new PhotoViewHolder();
            holder.photoView = (LoanImageView) convertView.findViewById(R.id.user_feedback_select_photo_iv);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.user_feedback_del_photo_iv);
            // The 8dp corner rounding is applied once at creation because it is the same for every
            // cell.
            holder.photoView.setRoundParams(AppUtils.dp2px(context, 8f), 0, null, 0, 0, null);
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }

        // 判断+号出现
        boolean addPhotoVisible = (position == getCount() - 1) & (getCount() <= maxCount);
        if (addPhotoVisible) {
            holder.photoView.setVisibility(View.VISIBLE);
            holder.photoView.setImageResId(R.drawable.user_feedback_add_photo);
            holder.deleteView.setVisibility(View.GONE);
            holder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null)
                        listener.onAddPhotoClick();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            // Photos occupy every position below getCount()-1.
            if (position < getCount() - 1) {
                holder.photoView.setVisibility(View.VISIBLE);
                holder.photoView.loadImage(medias.get(position).getPath(), 200, 200);
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        listener.onPhotoClick(position);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // position is fixed when the cell is bound.
                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // After removal notifyDataSetChanged rebinds every cell, so the positions
                        // captured by listeners match the shortened list and the "+" cell may
                        // reappear.
                        if (medias != null && position < medias.size())
                            medias.remove(position);
                        notifyDataSetChanged();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                // Reached only for the last slot when the grid is full, leaving that cell blank.
                holder.deleteView.setVisibility(View.GONE);
                holder.photoView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * 去除list 中的null 元素
     */
    public <T> List<T> removeNulls(List<T> data) {
        if (data != null) {
            // Walking backwards keeps unchecked indices valid, since removing index i shifts only
            // later elements that were already checked.
            for (int i = data.size() - 1; i >= 0; i--) {
                if (data.get(i) == null) {
                    data.remove(i);
                }
            }
        }
        return data;
    }

    /**
     * Stored as the convertView tag; the enclosing adapter reads its fields directly.
     */
    private class PhotoViewHolder {
        private LoanImageView photoView;
        private ImageView deleteView;
    }
}
