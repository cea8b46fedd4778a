/*
 * Supplies one vlayout section that shows a grid of hot searches. setItems stores the list, capped
 * at 20, and refreshes; getItemCount then reports a single item whenever the list is non-empty,
 * and bindHolder hands the whole list to a SearchFilterAdapter inside that item's grid. A tap on a
 * grid cell reports a click event, with the event id chosen by TextHelper.isSearchResult(), and
 * then passes the tapped entry to the listener set through setListener.
 */
package cn.prilafen.android.stages_search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.prilafen.android.lib.base.statistics.ActivityHelper;
import cn.prilafen.android.stages_search.R;
import cn.prilafen.android.stages_search.customview.CustomGridView;
import cn.prilafen.android.stages_search.model.StagesManySearchInfo;
import cn.prilafen.android.stages_search.utils.TextHelper;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class HotSearchAdapter extends DelegateAdapter.Adapter {
    private List<StagesManySearchInfo> items;
    private OnSearchItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((HotSearchHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newHolder(parent,viewType);
    }

    public void setItems(List<StagesManySearchInfo> items){
        this.items = items;
        // show at most 20 entries
        if (this.items != null && this.items.size() > 20){
            this.items = this.items.subList(0,20);
        }
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // One item laid out alone, matching the count of at most one from getItemCount.
        return new SingleLayoutHelper();
    }

    public HotSearchHolder newHolder(ViewGroup parent, int viewType) {
        return new HotSearchHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.stages_view_search_result_hot_search,parent,false));
    }

    public void bindHolder(final HotSearchHolder holder, final int position){
        // With a null or empty list nothing is bound, but getItemCount is then 0, so no holder is
        // requested.
        if (items != null && !items.isEmpty()) {
            holder.gridView.setAdapter(new SearchFilterAdapter(holder.itemView.getContext(),items));
            // Since getItemCount is at most 1, position here is 0, so this show event always
            // carries the first entry's scm and index.
            if (TextHelper.isSearchResult()) {
                ActivityHelper.getInstance(holder.itemView.getContext()).onEvent("20301040180005" + TextHelper.formatIndex(position), 1, holder.itemView.getContext().getString(R.string.stages_statics_search_result_all_search_click), 0, "", items.get(position).scm);
            }else{
                ActivityHelper.getInstance(holder.itemView.getContext()).onEvent("20301040240010" + TextHelper.formatIndex(position), 1, holder.itemView.getContext().getString(R.string.stages_statics_search_result_change_search_click), 0, "", items.get(position).scm);
            }
            // Inside the listener, position is the tapped grid cell and shadows the adapter
            // position, so items.get picks the entry that was tapped.
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                    // The same event id as the show event is used, with 2 in place of 1 as the
                    // second argument.
                    if (TextHelper.isSearchResult()) {
                        ActivityHelper.getInstance(holder.itemView.getContext()).onEvent("20301040180005" + TextHelper.formatIndex(position), 2, holder.itemView.getContext().getString(R.string.stages_statics_search_result_all_search_click), 0, "", items.get(position).scm);
                    }else{
                        ActivityHelper.getInstance(holder.itemView.getContext()).onEvent("20301040240010" + TextHelper.formatIndex(position), 2, holder.itemView.getContext().getString(R.string.stages_statics_search_result_change_search_click), 0, "", items.get(position).scm);
                    }
                    // The click event is sent before the listener runs; with no listener set, the
                    // tap is only reported.
                    if (listener != null) listener.onClick(items.get(position));
                    NBSActionInstrumentation.onItemClickExit();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The whole list lives in one item whose grid shows every entry, so the count is 1 for any
        // non-empty list and 0 otherwise.
        return items != null && items.size() > 0 ? 1 : 0;
    }

    public static class HotSearchHolder extends RecyclerView.ViewHolder{
        public TextView titleView;
        public CustomGridView gridView;

        public HotSearchHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView)itemView.findViewById(R.id.tv_title);
            this.gridView = (CustomGridView)itemView.findViewById(R.id.gv_hot_search);
        }
    }

    public void setListener(OnSearchItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Receives the hot-search entry whose grid cell was tapped.
     */
    public interface OnSearchItemClickListener{
        void onClick(StagesManySearchInfo searchInfo);
    }
}
