/*
 * Shows search filter keys as check boxes, one per StagesManySearchInfo. getView reuses rows
 * through a FilterViewHolder kept in the view tag, logs a show event on every bind, and styles
 * each box as highlighted or plain from the item's light flag. No click handling is attached here.
 */
package cn.prilafen.android.stages_search.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import cn.prilafen.android.stages_search.R;
import cn.prilafen.android.stages_search.model.StagesManySearchInfo;
import cn.prilafen.android.stages_search.utils.TextHelper;
import cn.prilafen.android.lib.base.statistics.ActivityHelper;

import java.util.List;

public class SearchFilterAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Must not be null, because getCount and getItem use it without a check.
     */
    private List<StagesManySearchInfo> searchInfos;

    public SearchFilterAdapter(Context context, List<StagesManySearchInfo> searchInfos) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.searchInfos = searchInfos;
    }

    @Override
    public int getCount() {
        return searchInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return searchInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        FilterViewHolder hodler;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.stages_item_goods_filter, null);
            hodler = new FilterViewHolder(convertView);
            convertView.setTag(hodler);
        } else {
            hodler = (FilterViewHolder) convertView.getTag();
        }
        final StagesManySearchInfo item = (StagesManySearchInfo) getItem(position);
        if (item != null) {
            // Which show event is logged depends on whether TextHelper reports a search-result
            // context; both carry the item's scm value and the position appended to a fixed
            // prefix. Because this runs on every getView, a row scrolled back into view is
            // reported again.
            if (TextHelper.isSearchResult()) {
                ActivityHelper.getInstance(context)
                        .trackShow("20301040180005" + TextHelper.formatIndex(position), 1, context.getString(R.string.stages_statics_search_result_all_search_show), 0, "", item.scm);
            } else {
                ActivityHelper.getInstance(context)
                        .trackShow("20203010010009" + TextHelper.formatIndex(position), 1, context.getString(R.string.stages_statics_search_result_change_search_show), 0, "", item.scm);

            }

            // Both branches set colour, selection, background and text, so a recycled view never
            // keeps the previous item's look; selection is cleared in either case.
            if (item.light) {
                hodler.checkBox.setTextColor(ContextCompat.getColor(context, R.color.stages_red_FD5548));
                hodler.checkBox.setSelected(false);
                hodler.checkBox.setBackgroundResource(R.drawable.stages_icon_search_hot_bg);
                hodler.checkBox.setText(item.key);
            } else {
                hodler.checkBox.setTextColor(ContextCompat.getColor(context, R.color.stages_color_222222));
                hodler.checkBox.setSelected(false);
                hodler.checkBox.setBackgroundResource(R.drawable.stages_item_filter);
                hodler.checkBox.setText(item.key);
            }
        }
        return convertView;
    }

    public class FilterViewHolder {
        public CheckBox checkBox;

        public FilterViewHolder(View view) {
            // The layout must contain a CheckBox with id ck_goods_item; otherwise checkBox stays
            // null and the first setter in getView throws.
            this.checkBox = view.findViewById(R.id.ck_goods_item);
        }

    }
}
