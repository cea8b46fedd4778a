/*
 * Feeds a list view with one row per BrandItem, each row showing the brand name in a text view.
 * getView reuses rows through a BrandItemHolder stored as the row's tag, so view lookup happens
 * once per inflated row, and it reports a show event every time a row is bound.
 */
package cn.prilafen.android.stages_search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.prilafen.android.lib.base.statistics.ActivityHelper;
import cn.prilafen.android.stages_search.R;
import cn.prilafen.android.stages_search.model.BrandItem;
import cn.prilafen.android.stages_search.utils.TextHelper;

import java.util.List;

public class BrandListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    List<BrandItem> brands;

    public BrandListAdapter(Context context, List<BrandItem> brands){
        this.context = context;
        this.brands = brands;
        inflater = LayoutInflater.from(this.context);

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view draws no rows and never calls getItem.
        return brands != null ? brands.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id follows a row's place in the list rather than the brand
        // in it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BrandItemHolder holder;
        if (convertView == null){
            // A row is inflated only when the list view has none to recycle; the holder goes into
            // the tag so later binds of that row skip findViewById.
            convertView = inflater.inflate(R.layout.stages_search_result_brand_item_view,null);
            holder = new BrandItemHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (BrandItemHolder)convertView.getTag();
        }
        BrandItem brand = (BrandItem)getItem(position);
        if (brand != null) {
            // The event fires on every bind, so a row scrolled away and back reports again; the
            // row position is appended to the event id through TextHelper.formatIndex.
            ActivityHelper.getInstance(context).onEvent("20301040180002"+ TextHelper.formatIndex(position),1,context.getString(R.string.stages_statics_brand_selection_show),0,TextHelper.toJsonPair("brandId",brand.brandId),brand.scm);
            holder.nameView.setText(brand.brandName);
        }
        return convertView;
    }


    public static class BrandItemHolder{
        public TextView nameView;

        public BrandItemHolder(View view){
            nameView = (TextView)view.findViewById(R.id.text_content);
        }
    }

}
