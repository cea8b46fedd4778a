/*
 * Shows one row per sale attribute, each listing its values as clickable tags, and works out which
 * product matches the values picked across all rows. The constructor records, for each attribute,
 * the product id list and the value of the entry marked selected. Tapping a tag swaps that row's
 * entries, intersects the id lists of all rows and reports the first common id with the joined
 * values to the listener. When no id is common, nothing is reported.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.base.CommonAdapter;
import com.prilafen.hhmall.adapter.base.CommonViewHolder;
import com.prilafen.hhmall.model.ShareGoodsDetail;
import com.prilafen.hhmall.wiget.tag.OnTagClickListener;
import com.prilafen.hhmall.wiget.tag.Tag;
import com.prilafen.hhmall.wiget.tag.TagView;

import java.util.ArrayList;
import java.util.List;

public class SaleAttrTagAdapter extends CommonAdapter<ShareGoodsDetail.AttributeBean> {
    List<ShareGoodsDetail.AttributeBean> attributes;
    /** 已选中商品在所有属性的attrIDList => 取交集获取当前商品id **/
    private final List<List<String>> selectedProductIds;
    private String selectedProductId;
    /** 已选中属性表达值 **/
    private final List<String> selectedValues;
    /**
     * Caches each row's TagView by adapter position. The click handler looks it up by that same
     * position to redraw the row.
     */
    SparseArray<TagView> tagViews = new SparseArray<>();
    /**
     * Stores the id and re-binds every row.
     */
    public void setSelectedProductId(String selectedProductId) {
        this.selectedProductId = selectedProductId;
        notifyDataSetChanged();
    }

    public void setSelectListener(SaleAttrSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    SaleAttrSelectListener selectListener;
    public SaleAttrTagAdapter(Context context, int layoutId, List<ShareGoodsDetail.AttributeBean> attributes) {
        super(context, layoutId, attributes);
        this.attributes = attributes;
        // The click handler replaces entries by row position, so these lists line up with the rows
        // only when every attribute has exactly one value with isSelected equal to 1.
        selectedProductIds =  new ArrayList<>(attributes.size());
        selectedValues = new ArrayList<>(attributes.size());
        // selected商品的产品ID数组
        for(ShareGoodsDetail.AttributeBean attr:attributes){
            for(ShareGoodsDetail.AttributeBean.SaleAttrListBean attribute:attr.getSaleAttrList()){
                if(attribute.getIsSelected() == 1){  // 已选中的特规
                    selectedProductIds.add(attribute.getProductIds());
                    selectedValues.add(attribute.getSaleValue());
                }
            }
        }
    }

    @Override
    protected void convert(CommonViewHolder viewHolder, final ShareGoodsDetail.AttributeBean attribute, final int position) {
        viewHolder.setText(R.id.tv_catagory,attribute.getSaleName());
        // One tag per value of this attribute, in list order, so a tag's click position matches
        // the value's index in getSaleAttrList.
        List<Tag> tags = new ArrayList<>();
        for (int i = 0; i <attribute.getSaleAttrList().size() ; i++) {
            ShareGoodsDetail.AttributeBean.SaleAttrListBean bean = attribute.getSaleAttrList().get(i);
            if(bean.getProductIds().contains(this.selectedProductId))
                tags.add(buildTag(bean.getSaleValue(), "", ""));
            else
                tags.add(buildTag(bean.getSaleValue(), "", ""));
        }
        final TagView tagView;
        if(tagViews.get(position)== null){
             tagView = viewHolder.getView(R.id.flowlayout);
             tagViews.put(position,tagView);
        }else{
            tagView = tagViews.get(position);
        }
        // Clears before adding, since the same TagView can be bound again for this position.
        tagView.removeAllTags();
        tagView.addTags(tags);
        tagView.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(int pos, Tag tag) {
                // Rebuilds this row's tags. For the tapped value, it puts that value in place of
                // the row's previous entry in selectedValues.
                List<Tag> tags = new ArrayList<>();
                for (int i = 0; i <attribute.getSaleAttrList().size() ; i++) {
                    ShareGoodsDetail.AttributeBean.SaleAttrListBean bean = attribute.getSaleAttrList().get(i);
                    if(i == pos){
                        tags.add(buildTag(bean.getSaleValue(), "", ""));
                        selectedValues.remove(position);
                        selectedValues.add(position,bean.getSaleValue());
                    }else{
                        tags.add(buildTag(bean.getSaleValue(), "", ""));
                    }
                }
                tagViews.get(position).removeAllTags();
                tagViews.get(position).addTags(tags);
                // Example: two rows, with picks whose id lists are [A, B] and [B, C]; retainAll
                // leaves [B], and B is reported. The new value and id list stay recorded even when
                // the intersection is empty, so the next tap intersects with them.
                selectedProductIds.remove(position);
                selectedProductIds.add(position,attribute.getSaleAttrList().get(pos).getProductIds());
                List<String> result = new ArrayList<>();
                result.addAll(selectedProductIds.get(0));
                for(int i = 1;i < selectedProductIds.size();i ++){
                    result.retainAll(selectedProductIds.get(i));
                }
                // No product has the picked values together: the last picked product stays.
                if(result.isEmpty()){
                    return;
                }
                // Joins the selected values in row order with nothing between them.
                StringBuilder sb = new StringBuilder();
                for(int i = 0;i<selectedValues.size();i++){
                    sb.append(selectedValues.get(i));
                    if(i < selectedValues.size()){
                        sb.append("");
                    }
                }
                // setSelectListener must have been called before any tag is tapped.
                selectListener.onSelect(result.get(0),sb.toString());
            }
        });

    }
    public interface SaleAttrSelectListener{
        void onSelect(String productId,String selectValue);
    }
    /**
     * Builds a tag with border size 1.0, text size 12 and radius 2. The layout and text colors
     * come from the given strings through Color.parseColor.
     */
    private Tag buildTag(String name, String textPressedColor, String bgPressedColor) {
        Tag tag = new Tag(name);
        tag.layoutBorderColor = Color.parseColor("");
        tag.layoutBorderSize = 1.0f;
        tag.tagTextSize = 12.0f;
        tag.layoutColor = Color.parseColor(bgPressedColor);
        tag.tagTextColor = Color.parseColor(textPressedColor);
        tag.radius = 2f;
        return tag;
    }
}
