/*
 * Shows a single footer cell at the end of a vlayout list that reflects paging state. The footer
 * is hidden when idle, shows a loading row while the next page loads, and shows an end row once
 * loading is finished. The state lives in loadingNextPage and loadEnd. setLoadState updates these
 * flags and also applies the change at once to the most recently inflated holder, which it reaches
 * through a WeakReference. bindFooter applies the same rules whenever the list rebinds, so both
 * paths must keep identical visibility logic to show the same result.
 */
package com.prilafen.hhmall.adapter;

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

public class HomeFooterAdapter extends DelegateAdapter.Adapter {
    private Context context;
    private boolean loadingNextPage;
    private boolean loadEnd;
    /**
     * The reference is weak so the adapter does not keep the footer view alive by itself. Only the
     * holder inflated last is tracked.
     */
    private WeakReference<FooterViewHolder> holderRef;

    public HomeFooterAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFooter((FooterViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        return layoutHelper;
    }

    public FooterViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.home_prd_list_footer,
                parent, false);
        FooterViewHolder holder = new FooterViewHolder(itemView);
        // This replaces any earlier reference, so setLoadState only ever updates the newest
        // holder.
        holderRef = new WeakReference<>(holder);
        return holder;
    }

    public void bindFooter(FooterViewHolder holder, int position) {
        // When neither flag is set, the whole footer is hidden and the two child rows keep
        // whatever visibility they had.
        if (!(loadEnd || loadingNextPage)) {
            //隐藏rooLayout
            holder.root.setVisibility(View.GONE);
            return;
        }
        if (loadingNextPage) {
            holder.root.setVisibility(View.VISIBLE);
            holder.loadNextPageView.setVisibility(View.VISIBLE);
            holder.loadMoreEndView.setVisibility(View.GONE);
        }
        // This is checked after loadingNextPage with no else, so when both flags are true this
        // branch runs last and wins. For example, (true, true) ends with the loading row gone and
        // the end row visible.
        if (loadEnd) {
            holder.root.setVisibility(View.VISIBLE);
            holder.loadNextPageView.setVisibility(View.GONE);
            holder.loadMoreEndView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The flags are stored first so that any later bind agrees with them. The holder is then
     * updated directly, without notifyDataSetChanged. If no holder has been inflated yet, or the
     * weak reference has been cleared, only the flags change and the next bind shows them.
     */
    public void setLoadState(boolean loadingNextPage, boolean loadEnd) {
        this.loadingNextPage = loadingNextPage;
        this.loadEnd = loadEnd;
        if (holderRef != null) {
            FooterViewHolder holder = holderRef.get();
            if (holder != null) {

                // This repeats bindFooter's rules against the fields that were just assigned, so
                // any change to one copy must be made to the other.
                if (!(this.loadEnd || this.loadingNextPage)) {
                    //隐藏rooLayout
                    holder.root.setVisibility(View.GONE);
                    return;
                }
                if (this.loadingNextPage) {
                    holder.root.setVisibility(View.VISIBLE);
                    holder.loadNextPageView.setVisibility(View.VISIBLE);
                    holder.loadMoreEndView.setVisibility(View.GONE);
                }
                if (this.loadEnd) {
                    holder.root.setVisibility(View.VISIBLE);
                    holder.loadNextPageView.setVisibility(View.GONE);
                    holder.loadMoreEndView.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // There is always one item. The footer disappears through visibility, not through the item
        // count.
        return 1;
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        LinearLayout loadNextPageView;
        LinearLayout loadMoreEndView;

        private FooterViewHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.root);
            loadNextPageView = (LinearLayout) itemView.findViewById(R.id.ll_default_load_next_page);
            loadMoreEndView = (LinearLayout) itemView.findViewById(R.id.ll_load_more_end);
        }
    }
}
