/*
 * Shows a single footer row beneath a paged list, reflecting two flags as a loading-more
 * indicator, an end-of-list notice, or nothing. The flags are set through setLoadingState, which
 * stores them for later binds. It also applies them immediately to the most recently created
 * holder, reached through a weak reference, without notifying the adapter. bindHolder applies the
 * same visibility rules whenever the row is bound.
 */
package com.prilafen.hhmall.module.profit.businessschool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.prilafen.hhmall.R;

import java.lang.ref.WeakReference;

public class BusinessSchoolClassListFooterAdapter extends DelegateAdapter.Adapter {

    private Context context;

    /**
     * When endReached is also true, the end notice wins, since its block runs after the loading
     * block in both bindHolder and setLoadingState.
     */
    private boolean loadingMore;
    private boolean endReached;

    /**
     * Holds the last holder created so setLoadingState can update visibility in place. It is weak
     * so the adapter does not keep a detached view alive; once cleared, the stored flags still
     * take effect on the next bind.
     */
    private WeakReference<BusinessSchoolClassListFooterAdapter.FooterViewHolder> holderRef;

    public BusinessSchoolClassListFooterAdapter(Context context) {
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BusinessSchoolClassListFooterAdapter.FooterViewHolder createHolder(ViewGroup parent, int viewType) {
        BusinessSchoolClassListFooterAdapter.FooterViewHolder holder = new BusinessSchoolClassListFooterAdapter.FooterViewHolder(
                LayoutInflater.from(context)
                        .inflate(R.layout.business_school_class_list_footer_item, parent, false));
        // Only the newest holder is remembered; any earlier one is dropped from the reference.
        holderRef = new WeakReference<>(holder);
        return holder;
    }

    public void bindHolder(BusinessSchoolClassListFooterAdapter.FooterViewHolder holder, int position) {

        // With neither flag set, the root is hidden, but the adapter still reports one item.
        if (!(endReached | loadingMore)) {
            holder.rootLayout.setVisibility(View.GONE);
            return;
        }

        if (loadingMore) {
            holder.rootLayout.setVisibility(View.VISIBLE);
            holder.loadingMoreArea.setVisibility(View.VISIBLE);
            holder.endArea.setVisibility(View.GONE);
        }

        if (endReached) {
            holder.rootLayout.setVisibility(View.VISIBLE);
            holder.loadingMoreArea.setVisibility(View.GONE);
            holder.endArea.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BusinessSchoolClassListFooterAdapter.FooterViewHolder) holder, position);
    }

    /**
     * Changes view visibility directly on the held holder, so, like any Android view change, it
     * belongs on the main thread.
     */
    public void setLoadingState(boolean loadingMore, boolean endReached) {
        this.loadingMore = loadingMore;
        this.endReached = endReached;
        if (holderRef != null) {
            BusinessSchoolClassListFooterAdapter.FooterViewHolder holder = holderRef.get();
            if (holder != null) {
                if (!(this.endReached | this.loadingMore)) {
                    holder.rootLayout.setVisibility(View.GONE);
                    return;
                }

                if (this.loadingMore) {
                    holder.rootLayout.setVisibility(View.VISIBLE);
                    holder.loadingMoreArea.setVisibility(View.VISIBLE);
                    holder.endArea.setVisibility(View.GONE);
                }

                if (this.endReached) {
                    holder.rootLayout.setVisibility(View.VISIBLE);
                    holder.loadingMoreArea.setVisibility(View.GONE);
                    holder.endArea.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // Always one item; the footer is hidden by visibility rather than by item count, so its
        // slot stays in the layout.
        return 1;
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout;
        LinearLayout loadingMoreArea;
        LinearLayout endArea;

        private FooterViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.root);
            loadingMoreArea = (LinearLayout) itemView.findViewById(R.id.business_school_footer_loading_more_area);
            endArea = (LinearLayout) itemView.findViewById(R.id.business_school_footer_end_area);
        }
    }

}
