/*
 * Shows one fixed scrolling-message row on the home page. The row is always present and needs no
 * data. Its messages are set and started once, when the view is created. Binding does nothing, so
 * a recycled holder keeps running the messages it started with.
 */
package com.prilafen.hhmall.module.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.HhMallScrollMessageView;

import java.util.Arrays;

/**
 * 公告
 */
public class HomeScrollMessageItemAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter {
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((MessageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public HomeScrollMessageItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        return layoutHelper;
    }

    public MessageViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The inflated layout's root must itself be an HhMallScrollMessageView, because it is cast
        // here and again in the holder. The fixed two-message list is started before the holder is
        // made.
        View view = LayoutInflater.from(context).inflate(R.layout.hh_home_scroll_message_item_layout, parent, false);
        ((HhMallScrollMessageView) view).start(Arrays.asList("恭喜王叔喜提奔驰S63 AMG", "热烈庆祝qtt退市"));
        return new MessageViewHolder(view);
    }

    public void bindItemViewHolder(MessageViewHolder holder, final int position) {

    }

    @Override
    public int getItemCount() {
        // Always exactly one row, whatever the state of any data.
        return 1;
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {
        HhMallScrollMessageView messageView;

        MessageViewHolder(View view) {
            super(view);
            messageView = (HhMallScrollMessageView) view;
        }
    }
}
