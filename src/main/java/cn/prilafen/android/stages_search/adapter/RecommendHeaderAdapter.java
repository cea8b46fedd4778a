/*
 * Shows an optional single header row whose text comes from one of two strings, or a fixed
 * fallback. setData stores a visibility flag and both texts, then refreshes. getItemCount turns
 * the flag into zero or one rows, and binding decides which of the two TextViews is shown and what
 * it says.
 */
package cn.prilafen.android.stages_search.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prilafen.android.stages_search.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class RecommendHeaderAdapter extends DelegateAdapter.Adapter {

    /**
     * Controls only the item count. The bind step does not read it.
     */
    private boolean visible;
    private String hotSeeText;
    private String recommendText;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHeaderHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeaderHolder((HeaderViewHolder) holder, position);
    }

    public HeaderViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.stages_item_recmmend_header, parent, false);
        HeaderViewHolder holder = new HeaderViewHolder(headerView);
        return holder;
    }

    public void bindHeaderHolder(HeaderViewHolder holder, int position) {
        // recommendText wins over hotSeeText, and TextUtils.isEmpty treats null and "" alike. For
        // example, setData(true, "a", "b") shows "b" in the recommend view, while setData(true,
        // "a", null) shows "a" in the hot-see view.
        if (!TextUtils.isEmpty(recommendText)) {
            // Every branch sets the row VISIBLE, because hiding the header is done through the
            // item count instead.
            holder.itemView.setVisibility(View.VISIBLE);
            holder.recommendText.setVisibility(View.VISIBLE);
            holder.hotSeeText.setVisibility(View.GONE);
            holder.recommendText.setText(recommendText);
        } else if (!TextUtils.isEmpty(hotSeeText)) {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.recommendText.setVisibility(View.GONE);
            holder.hotSeeText.setVisibility(View.VISIBLE);
            holder.hotSeeText.setText(hotSeeText);
        } else {
            // If both texts are null or empty, the hot-see view falls back to a fixed string
            // resource.
            holder.itemView.setVisibility(View.VISIBLE);
            holder.recommendText.setVisibility(View.GONE);
            holder.hotSeeText.setVisibility(View.VISIBLE);
            holder.hotSeeText.setText(R.string.stages_all_people);
        }

    }

    @Override
    public int getItemCount() {
        // When visible is false there are no rows, so no holder is created or bound.
        return this.visible ? 1 : 0;
    }

    public void setData(boolean visible, String hotSeeText, String recommendText) {
        this.visible = visible;
        this.hotSeeText = hotSeeText;
        this.recommendText = recommendText;
        // A full refresh is needed because the item count may switch between 0 and 1 and the bound
        // text may change.
        this.notifyDataSetChanged();
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView hotSeeText;
        public TextView recommendText;

        /**
         * The two TextViews are looked up once per holder and reused on every bind.
         */
        public HeaderViewHolder(View itemView) {
            super(itemView);
            hotSeeText = (TextView) itemView.findViewById(R.id.text_hot_see);
            recommendText = (TextView) itemView.findViewById(R.id.text_search_little_recommend);
        }
    }
}
