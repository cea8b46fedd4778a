/*
 * Lists AMap PoiItem search results in a RecyclerView followed by one trailing "address not found"
 * row. getItemCount is the POI count plus one and getItemViewType marks only the last position as
 * that row, so a null POI list leaves the not-found row alone. Binding stores each row's position
 * as the tag of its clickable layout; the adapter, as the shared click listener, reads it back and
 * calls onPoiClick with the matching item or onNoneClick for the last row. When showLocate is on,
 * the locate icon shows on the first row only and stays invisible, still taking space, on the
 * others.
 */
package cn.prilafen.android.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilafen.android.user.R;

import com.amap.api.services.core.PoiItem;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class AvailableAddrListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * View-type values compared by createHolder, bindHolder and onClick.
     */
    private int ADDR_TYPE_NORMAL = 0;
    private int ADDR_TYPE_NONE = 1;

    private Context context;
    private List<PoiItem> poiItems;
    private AddrSelectListener listener;
    /**
     * setShowLocate does not redraw, so a change appears only on rows bound afterwards, for
     * example after setPoiItems.
     */
    private boolean showLocate = false;

    public AvailableAddrListAdapter(Context context){
        this.context = context;
    }

    public void setPoiItems(List<PoiItem> poiItems){
        // Null is accepted and leaves only the not-found row.
        this.poiItems = poiItems;
        notifyDataSetChanged();
    }

    public void setListener(AddrSelectListener listener) {
        this.listener = listener;
    }

    public PoiViewHolder createHolder(ViewGroup parent, int viewType){
        // Both layouts are read by the same PoiViewHolder, so each must contain the title, detail,
        // item layout and locate icon ids; the item layout gets a click listener right away.
        if(viewType == ADDR_TYPE_NORMAL){
            PoiViewHolder holder = new PoiViewHolder(LayoutInflater.from(context).inflate(R.layout.user_available_addr_item, parent, false));
            holder.itemLayout.setOnClickListener(this);
            return holder;
        }else{
            PoiViewHolder holder = new PoiViewHolder(LayoutInflater.from(context).inflate(R.layout.user_available_addr_none_item, parent, false));
            holder.itemLayout.setOnClickListener(this);
            return holder;
        }
    }

    public void bindHolder(PoiViewHolder holder, int position){
        if(getItemViewType(position) == ADDR_TYPE_NORMAL){
            if(poiItems == null || poiItems.isEmpty()){
                return;
            }

            // Normal rows occupy positions 0 to size minus 1, so the lookup stays in range.
            PoiItem item = poiItems.get(position);
            if(item == null){
                return;
            }
            // With showLocate on and three POIs, position 0 shows the icon and positions 1 to 3,
            // the not-found row included, keep it invisible; with no POIs the not-found row is
            // position 0 and shows it.
            if(position == 0 && showLocate){
                holder.locateIcon.setVisibility(View.VISIBLE);
            }else if(showLocate){
                holder.locateIcon.setVisibility(View.INVISIBLE);
            }else{
                holder.locateIcon.setVisibility(View.GONE);
            }
            holder.titleView.setText(item.getTitle());
            holder.detailView.setText(item.getSnippet());
            // The position is boxed into the tag and cast back to Integer in onClick.
            holder.itemLayout.setTag(position);
        }else{
            if(position == 0 && showLocate){
                holder.locateIcon.setVisibility(View.VISIBLE);
            }else if(showLocate){
                holder.locateIcon.setVisibility(View.INVISIBLE);
            }else{
                holder.locateIcon.setVisibility(View.GONE);
            }
            holder.titleView.setText(context.getString(R.string.user_address_not_found));
            holder.detailView.setText(context.getString(R.string.user_address_not_found_hint));
            holder.itemLayout.setTag(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PoiViewHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        int count = 1;
        if(poiItems != null){
            count += poiItems.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // With three POIs the count is 4, so only position 3 is the not-found row.
        return position == getItemCount() - 1 ? ADDR_TYPE_NONE : ADDR_TYPE_NORMAL;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The tag is set in bindHolder on both row types, so every clickable row carries its
        // position.
        int position = (Integer) v.getTag();
        if(listener != null){
            if(getItemViewType(position) == ADDR_TYPE_NORMAL){
                // Positions below the last map directly to indices in poiItems.
                listener.onPoiClick(poiItems.get(position));
            }else{
                listener.onNoneClick();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setShowLocate(boolean showLocate) {
        this.showLocate = showLocate;
    }

    public interface AddrSelectListener{
        void onPoiClick(PoiItem item);
        void onNoneClick();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected class PoiViewHolder extends RecyclerView.ViewHolder{
        public TextView titleView;
        public TextView detailView;
        public RelativeLayout itemLayout;
        public ImageView locateIcon;
        public PoiViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.tv_title);
            detailView = (TextView)itemView.findViewById(R.id.tv_detail);
            itemLayout = (RelativeLayout)itemView.findViewById(R.id.ll_addr_item);
            locateIcon = (ImageView)itemView.findViewById(R.id.iv_locate);
        }
    }
}
