/*
 * Provides a single static title row inside a vlayout DelegateAdapter, which appears or disappears
 * as setVisible toggles it.
 */
package com.prilafen.hhmall.module.profit.businessschool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.prilafen.hhmall.R;

public class BusinessSchoolClassListTitleItemAdapter extends DelegateAdapter.Adapter {

    private Context context;
    private boolean visible;

    public BusinessSchoolClassListTitleItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Switches the item count between one and zero and refreshes, which adds or removes the row
     * rather than hiding it.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TitleViewHolder createHolder(ViewGroup parent, int viewType) {
        TitleViewHolder holder = new TitleViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.business_school_class_list_title_item, parent, false));
        return holder;
    }

    /**
     * Nothing to bind: the inflated layout carries all of the row's content.
     */
    public void bindHolder(TitleViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TitleViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return visible ? 1 : 0;
    }

    /**
     * Holds no view references, since binding never touches the row's children.
     */
    static class TitleViewHolder extends RecyclerView.ViewHolder {
        TitleViewHolder(View itemView) {
            super(itemView);
        }
    }

}
