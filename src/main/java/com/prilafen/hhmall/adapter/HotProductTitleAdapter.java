/*
 * Supplies a single header row for a vlayout DelegateAdapter section, showing a main title and a
 * subtitle. setTitles stores both strings and redraws, and bindViewHolder writes them into the
 * row's two TextViews, showing null as empty text.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.utils.StringUtils;

public class HotProductTitleAdapter extends DelegateAdapter.Adapter {
    private String title;
    private String subTitle;

    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((TitleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public HotProductTitleAdapter(Context context) {
        this.context = context;
    }

    /**
     * May be called before or after the row is shown; notifyDataSetChanged rebinds the header with
     * the new strings.
     */
    public void setTitles(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public TitleViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching, since RecyclerView adds the row itself.
        return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.hh_home_productlist_title, parent, false));
    }

    public void bindViewHolder(TitleViewHolder holder, int position) {
        // nullToEmpty keeps a null title from reaching setText, so an unset header shows blank.
        holder.mainTitle.setText(StringUtils.nullToEmpty(title));
        holder.subTitle.setText(StringUtils.nullToEmpty(subTitle));

    }

    @Override
    public int getItemCount() {
        // Always one row, even before setTitles is called.
        return 1;
    }

    /**
     * Holds the two title views, found once at inflation.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView mainTitle;
        TextView subTitle;

        private TitleViewHolder(View itemView) {
            super(itemView);
            mainTitle = (TextView) itemView.findViewById(R.id.home_product_list_title_item_main_title);
            subTitle = (TextView) itemView.findViewById(R.id.home_product_list_title_item_sub_title);
        }
    }

}
