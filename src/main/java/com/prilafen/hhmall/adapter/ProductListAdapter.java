/*
 * Renders one product row per ProductBean: image, name, current and suggested prices, optional
 * commission, sales count, tags and an action button. The list starts empty and is refilled by
 * replaceProducts. The driver flag from HhMallLoginImp decides whether commission is shown and
 * which button text appears. Each price goes through indexOfDot, so the first character and the
 * digits after the decimal point are drawn smaller than the whole part.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilafen.hhmall.HhMallLoginImp;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.base.CommonAdapter;
import com.prilafen.hhmall.adapter.base.CommonViewHolder;
import com.prilafen.hhmall.model.ProductBean;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.utils.ImageDisplayUtils;
import com.prilafen.hhmall.wiget.tag.Tag;
import com.prilafen.hhmall.wiget.tag.TagView;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends CommonAdapter<ProductBean> {


    public ProductListAdapter(Context context, int layoutId) {
        super(context, layoutId, new ArrayList<ProductBean>());
    }

    @Override
    protected void convert(CommonViewHolder viewHolder, ProductBean bean, int position) {
        ImageView productImage = viewHolder.getView(R.id.category_product_list_image);

        ImageDisplayUtils.loadImage(context, productImage, bean.getImgPath());

        TextView profitText = viewHolder.getView(R.id.category_product_list_profit_money);
        // Commission shows only for drivers and only when there is a value. Otherwise the view is
        // hidden, so a recycled row does not keep an older commission.
        if (HhMallLoginImp.isDriver() && !TextUtils.isEmpty(bean.getCommission())) {
            profitText.setVisibility(View.VISIBLE);
            String money = context.getString(R.string.product_price_rmb_with_space, bean.getCommission());
            int index = indexOfDot(money);
            SpannableString spannableString = new SpannableString(money);
            // Shrinks the first character and everything after the dot to 83%. If the formatted
            // text were "12.50", indexOfDot would give 2, so the second span would cover index 3
            // to the end, "50".
            spannableString.setSpan(new RelativeSizeSpan(0.83f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(0.83f), index + 1,
                    spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            profitText.setText(spannableString);
        } else {
            profitText.setVisibility(View.GONE);
        }
        viewHolder.setText(R.id.category_product_list_name, bean.getGoodsName());
        if (!TextUtils.isEmpty(bean.getGoodsPrice())) {
            String currentPrice = context.getString(R.string.product_price_rmb_with_space, bean.getGoodsPrice());
            int index = indexOfDot(currentPrice);
            SpannableString spannableString = new SpannableString(currentPrice);
            // The current price gets the same split but at 75%. An empty price clears the text, so
            // recycled rows show nothing.
            spannableString.setSpan(new RelativeSizeSpan(0.75f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(0.75f), index + 1,
                    spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.setText(R.id.category_product_list_current_price, spannableString);
        } else {
            viewHolder.setText(R.id.category_product_list_current_price, "");
        }

        if (!TextUtils.isEmpty(bean.getSuggestPrice())) {
            // The suggested price uses the format without a space. It is struck through over its
            // whole length, then sized like the commission.
            String suggestPrice = context.getString(R.string.product_price_rmb, bean.getSuggestPrice());
            int index = indexOfDot(suggestPrice);
            SpannableString spannableString = new SpannableString(suggestPrice);
            spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(0.83f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(0.83f), index + 1,
                    spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.setText(R.id.category_product_list_old_price, spannableString);
        } else {
            viewHolder.setText(R.id.category_product_list_old_price, "");
        }

        // Non-drivers see the buy text and drivers see the share text. It is set on every bind, so
        // recycled rows follow the current login state.
        if (!HhMallLoginImp.isDriver()) {
            viewHolder.setText(R.id.category_product_list_share_button, context.getString(R.string.buy_right_now));
        } else {
            viewHolder.setText(R.id.category_product_list_share_button, context.getString(R.string.share_to_eran));
        }

        TextView saleNum = viewHolder.getView(R.id.category_product_sale_num);
        if (!TextUtils.isEmpty(bean.getSalesCountStr())) {
            saleNum.setVisibility(View.VISIBLE);
            saleNum.setText(bean.getSalesCountStr());
        } else {
            saleNum.setVisibility(View.GONE);
        }

        TagView tagView = viewHolder.getView(R.id.category_product_list_tagView);
        List<Tag> tags = new ArrayList<>();
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so each
        // tag's font color and tag color must be valid color strings.
        if (bean.getTagList() != null && bean.getTagList().size() > 0) {
            for (int i = 0; i < bean.getTagList().size(); i++) {
                Tag tag = new Tag(bean.getTagList().get(i).getTagName());
                tag.tagTextColor = Color.parseColor(bean.getTagList().get(i).getFontColor());
                tag.tagTextSize = 9;
                tag.radius = AppUtils.dpToPx(context, 1.0f);
                tag.layoutColor = Color.parseColor(bean.getTagList().get(i).getTagColor());
                tags.add(tag);
            }
        }
        // Old tags are removed first because the row view may be recycled from another product.
        tagView.removeAllTags();
        tagView.addTags(tags);
    }

    /**
     * Clears and refills the shared data list instead of replacing it, then redraws every row.
     */
    public void replaceProducts(List<ProductBean> mList) {
        data.clear();
        data.addAll(mList);
        notifyDataSetChanged();
    }

    /**
     * Returns the index of the first '.', the last index when there is no dot, or 0 for empty
     * text. With no dot, as in "12", it returns 1, so index + 1 equals the length and the trailing
     * span is empty; only the first character is shrunk.
     */
    private int indexOfDot(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        char[] cs = str.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            if ('.' == cs[i]) {
                return i;
            }
        }
        return cs.length - 1;
    }
}
