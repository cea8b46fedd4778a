/*
 * Shows a list of topics with a check mark on the selected one. index stores the selected topic's
 * id, not its position, so the mark stays with the topic when more pages are appended through
 * setData. A click stores the id, redraws every row and passes the topic's title and id to the
 * listener.
 */
package com.prilafen.hhmall.ugc.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.ugc.bean.TopicBean;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;

public class TopicSelectAdapter extends RecyclerView.Adapter<TopicSelectAdapter.TopicHolder> {

    private OnItemClickListener onItemClickListener;
    private Context context;

    private TopicBean topicBean;
    /**
     * Topic id of the selected row; -1 marks nothing selected unless a topic actually has that id.
     */
    private int index = -1;

    public TopicSelectAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public TopicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TopicHolder topicHolder = new TopicHolder(LayoutInflater.from(context).inflate(R.layout.adapter_topic_select_item, parent, false));
        return topicHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull TopicHolder holder, final int position) {
        final TopicBean.RowsBean rowsBean = topicBean.getRows().get(position);

        // Compares with the topic id, so any row whose id equals index is checked.
        if (index == rowsBean.getTopicId()) {
            holder.topicCheck.setVisibility(View.VISIBLE);
        } else {
            holder.topicCheck.setVisibility(View.GONE);
        }
        holder.topicNum.setText(rowsBean.getDescr());
        holder.topicTitle.setText(rowsBean.getHead());

        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The listener must be set before any click, because it is called without a null
                // check.
                index = rowsBean.getTopicId();
                notifyDataSetChanged();
                onItemClickListener.onItemClick(rowsBean.getHead(), index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return topicBean == null ? 0 : topicBean.getRows().size();
    }


    static class TopicHolder extends RecyclerView.ViewHolder {

        protected ImageView tip;
        protected ImageView topicCheck;
        protected TextView topicTitle;
        protected TextView topicNum;

        public TopicHolder(View itemView) {
            super(itemView);

            tip = (ImageView) itemView.findViewById(R.id.tip);
            topicCheck = (ImageView) itemView.findViewById(R.id.topic_check);
            topicTitle = (TextView) itemView.findViewById(R.id.topic_title);
            topicNum = (TextView) itemView.findViewById(R.id.topic_num);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String title, int index);
    }

    /**
     * index is taken as a topic id. The first bean is adopted, and later beans append their rows
     * into its list.
     */
    public void setData(TopicBean topicBean, int index) {
        if (this.topicBean == null) {
            this.topicBean = topicBean;
        } else {
            this.topicBean.getRows().addAll(topicBean.getRows());
        }
        this.index = index;
        notifyDataSetChanged();
    }

    public TopicBean getData() {
        return topicBean;
    }

    /**
     * Drops the data without notifying, so the list redraws only after the next notify.
     */
    public void clear() {
        this.topicBean = null;
    }

}
