/*
 * Shows the user's upload tasks as rows with a thumbnail of the first image, a status text, a
 * progress bar, and close and retry buttons. Status 2 means failed and shows an error text and
 * both buttons; any other status shows the progress text and hides the buttons. Button taps go
 * through OnNoDoubleClickListener to the adapter's OnItemClickListener with the row's position.
 * setData copies a new list in and refreshes, while clear drops the list without refreshing.
 */
package com.prilafen.hhmall.ugc.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.prilafen.android.lib.base.beans.LocalMedia;
import cn.prilafen.android.lib.base.common.util.BitmapUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.ugc.service.UploadImageInfo;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class OwnTasksAdapter extends RecyclerView.Adapter<OwnTasksAdapter.TaskHolder> {


    /**
     * Null until the first setData and again after clear; getItemCount reports 0 while it is null.
     */
    private List<UploadImageInfo> uploadImageInfos;
    private int index = -1;

    private Context context;

    /**
     * Not checked for null when a button is tapped, so it must be set before a failed row can be
     * clicked.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OwnTasksAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public TaskHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TaskHolder(LayoutInflater.from(context).inflate(R.layout.adapter_own_task_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TaskHolder holder, final int position) {
        LogUtils.debug("upload", "onBindViewHolder +++");
        // Items with no images show an empty row: the holder's views are reset and the buttons
        // hidden.
        if (uploadImageInfos.get(position).getImages() == null
                || uploadImageInfos.get(position).getImages().size() == 0) {
            // Holders are recycled, so each view and listener is reset here; otherwise a previous
            // task's thumbnail, text or buttons would show on this row.
            holder.img.setImageBitmap(null);
            holder.topicTitle.setText("");
            holder.progressBar.setProgress(0);
            holder.taskClose.setVisibility(View.GONE);
            holder.taskRetry.setVisibility(View.GONE);
            holder.taskClose.setOnClickListener(null);
            holder.taskRetry.setOnClickListener(null);
            return;
        }
        LogUtils.debug("upload", "onBindViewHolder");
        UploadImageInfo uploadImageInfo = uploadImageInfos.get(position);
        // Only the first image is shown, and the element is cast to LocalMedia, so a list holding
        // another type throws here; the bitmap is decoded from the path synchronously on each
        // bind.
        String imgPath = ((LocalMedia) uploadImageInfo.getImages().get(0)).getPath();
        holder.img.setImageBitmap(BitmapUtils.getBitmap(imgPath));
        //正在上传
        if (uploadImageInfo.getStatus() == 1) {
            holder.topicTitle.setText("正在上传中(" + uploadImageInfo.getProgress() + "%)");
        }//失败
        else if (uploadImageInfo.getStatus() == 2) {
            holder.topicTitle.setText("发布遇到了点问题，请稍后再试");
        } else {
            holder.topicTitle.setText("正在上传中(" + uploadImageInfo.getProgress() + "%)");
        }

        // The bar takes the info's progress for every status, so a failed task at 40 shows a bar
        // at 40 beside the error text.
        holder.progressBar.setProgress(uploadImageInfo.getProgress());
        if (uploadImageInfo.getStatus() == 1) {//非失败 进行中隐藏掉所有按钮
            holder.taskClose.setVisibility(View.GONE);
            holder.taskRetry.setVisibility(View.GONE);
        } else if (uploadImageInfo.getStatus() == 2) {
            holder.taskClose.setVisibility(View.VISIBLE);
            holder.taskRetry.setVisibility(View.VISIBLE);
        } else {
            holder.taskClose.setVisibility(View.GONE);
            holder.taskRetry.setVisibility(View.GONE);
        }
        // Listeners are attached for every status, but GONE buttons take no taps. The captured
        // position comes from this bind, and setData's notifyDataSetChanged rebinds every row
        // after the list changes.
        holder.taskClose.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AnalyticsTracker.trackEvent("102010014700150000", "关闭上传-点击");
                onItemClickListener.onDeleteClick(position);
            }
        });

        holder.taskRetry.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AnalyticsTracker.trackEvent("102010014700160000", "刷新重新上传-点击");
                // The first argument is always the empty string here.
                onItemClickListener.onRetryClick("", position);
            }
        });

        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
            }
        });

    }

    @Override
    public int getItemCount() {
        if (uploadImageInfos == null) {
            return 0;
        }
        return uploadImageInfos.size();
    }

    /**
     * Copies the entries into the adapter's own list, so later edits to the argument are not seen;
     * a null argument makes addAll throw.
     */
    public void setData(List<UploadImageInfo> uploadImageInfoList) {
        if (uploadImageInfos == null) {
            uploadImageInfos = new ArrayList<>();
        } else {
            uploadImageInfos.clear();
        }
        uploadImageInfos.addAll(uploadImageInfoList);
        notifyDataSetChanged();
    }

    public List<UploadImageInfo> getData() {
        return uploadImageInfos;
    }

    /**
     * No notify call is made, so the RecyclerView keeps its current rows until the caller triggers
     * a refresh or calls setData, which recreates the list.
     */
    public void clear() {
        uploadImageInfos = null;
    }

    static class TaskHolder extends RecyclerView.ViewHolder {
        protected ImageView img;
        protected TextView topicTitle;
        protected ImageView taskRetry;
        protected ImageView taskClose;
        protected ProgressBar progressBar;

        public TaskHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            topicTitle = itemView.findViewById(R.id.topic_title);
            taskRetry = itemView.findViewById(R.id.task_retry);
            taskClose = itemView.findViewById(R.id.task_close);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String index, int position);

        void onRetryClick(String index, int position);

        void onDeleteClick(int position);
    }

}
