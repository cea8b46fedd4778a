/*
 * Binds income entries showing photo, name, a signed amount, time, source and an optional tag
 * whose text and color depend on the entry type. Data is replaced in place through setData, and
 * each bind sets every view again so recycled rows never show stale values.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.prilafen.android.cash.commonview.BFImageView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.base.CommonAdapter;
import com.prilafen.hhmall.adapter.base.CommonViewHolder;
import com.prilafen.hhmall.app.HhMallApplication;
import com.prilafen.hhmall.model.TeamIncomeBean;
import com.prilafen.hhmall.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益条目展示的adapter
 *
 */

public class TeamProfitAdapter extends CommonAdapter<TeamIncomeBean.ProfitBean>{
    public void setData(List<TeamIncomeBean.ProfitBean> datas) {
        data.clear();
        data.addAll(datas);
        notifyDataSetChanged();
    }

    public TeamProfitAdapter() {
    }

    public TeamProfitAdapter(Context context, int layoutId) {
        super(context, layoutId, new ArrayList<TeamIncomeBean.ProfitBean>());
    }

    @Override
    protected void convert(CommonViewHolder h, TeamIncomeBean.ProfitBean t, int position) {
        BFImageView photo = (BFImageView) h.getView(R.id.iv_photo);
        photo.setImageURI(Uri.parse(StringUtils.nullToEmpty(t.image)));
        h.setText(R.id.tc_name, StringUtils.nullToEmpty(t.fromName));

        // Example: "8" shows as "+8元"; a null or empty value leaves the amount blank instead of
        // showing "+元".
        if(!TextUtils.isEmpty(t.profitIncome)){
            h.setText(R.id.tv_amount, "+" + StringUtils.nullToEmpty(t.profitIncome) + "元");
        }else{
            h.setText(R.id.tv_amount, "");
        }

        h.setText(R.id.tv_time, StringUtils.nullToEmpty(t.createTime));
        h.setText(R.id.tv_order, StringUtils.nullToEmpty(t.createTime));
        h.setText(R.id.tv_source, "[" + StringUtils.nullToEmpty(t.desc) + "]");

        TextView allowanceTv = (TextView) h.getView(R.id.item_invite_income_tag);
        // Type 0 and any unknown type hide the tag; 1 and 2 show it with their own color and text.
        // Colors are read through the application context rather than the adapter's context.
        switch (t.type){
            case 0:
                allowanceTv.setVisibility(View.GONE);
                break;
            case 1:
                allowanceTv.setVisibility(View.VISIBLE);
                allowanceTv.setBackgroundColor(ContextCompat.getColor(HhMallApplication.getInstance().getApplicationContext(), R.color.color_BE9D66));
                allowanceTv.setText(R.string.bl_award);
                break;
            case 2://补贴
                allowanceTv.setVisibility(View.VISIBLE);
                allowanceTv.setBackgroundColor(ContextCompat.getColor(HhMallApplication.getInstance().getApplicationContext(), R.color.color_F03030));
                allowanceTv.setText(R.string.extra_allowance);
                break;
            default:
                allowanceTv.setVisibility(View.GONE);
        }

    }

    /**
     * Does not notify; the caller must refresh the RecyclerView itself.
     */
    public void clear() {
        data.clear();
    }
}
