/*
 * Binds team income rows, showing photo, name, time, reward amount, source and a payment status.
 * Every text passes through nullToEmpty, and the status code selects both the status label and the
 * amount color.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;

import cn.prilafen.android.cash.commonview.BFImageView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.base.CommonAdapter;
import com.prilafen.hhmall.adapter.base.CommonViewHolder;
import com.prilafen.hhmall.model.TeamIncomeBean;
import com.prilafen.hhmall.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队收益列表数据适配器
 *
 */

public class TeamIncomeAdapter extends CommonAdapter<TeamIncomeBean.ProfitBean> {

    public void setData(List<TeamIncomeBean.ProfitBean> datas) {
        data.clear();
        // Refills the base class list in place and redraws all rows.
        data.addAll(datas);
        notifyDataSetChanged();


    }

    public TeamIncomeAdapter() {
    }

    public TeamIncomeAdapter(Context context, int layoutId) {
        super(context, layoutId, new ArrayList<TeamIncomeBean.ProfitBean>());
    }

    @Override
    protected void convert(CommonViewHolder h, TeamIncomeBean.ProfitBean t, int position) {
        BFImageView photo = (BFImageView) h.getView(R.id.iv_photo);
        photo.setImageURI(Uri.parse(StringUtils.nullToEmpty(t.image)));

        h.setText(R.id.tc_name, StringUtils.nullToEmpty(t.fromName));
        h.setText(R.id.tv_time, StringUtils.nullToEmpty(t.createTime));
        // Example: a profitIncome of "12.50" shows as "奖励：12.50元"; a null value shows "奖励：元".
        h.setText(R.id.tv_profit, String.format("奖励：%s", StringUtils.nullToEmpty(t.profitIncome))+"元");

        h.setText(R.id.tv_source, "[" + StringUtils.nullToEmpty(t.desc) + "]");

        // 0 means pending, 1 paid and 2 expired. Any other code sets nothing, so the status text
        // and colors stay as they were for the holder's previous row.
        switch (t.status) {
            case 0:
                //待到账
                h.setText(R.id.tv_status, "待到账");
                h.setTextColor(R.id.tv_status, Color.parseColor("#FF3FD398"));
                h.setTextColor(R.id.tv_profit, Color.parseColor("#FF999999"));
                break;
            case 1:
                //已到账
                h.setText(R.id.tv_status, "已到账");
                h.setTextColor(R.id.tv_status, Color.parseColor("#FF222222"));
                h.setTextColor(R.id.tv_profit, Color.parseColor("#FFE50012"));
                break;
            case 2:
                //已失效
                h.setText(R.id.tv_status, "已失效");
                h.setTextColor(R.id.tv_status, Color.parseColor("#FF999999"));
                h.setTextColor(R.id.tv_profit, Color.parseColor("#FF999999"));
                break;
        }
    }

    /**
     * Does not notify; the caller must refresh the RecyclerView itself.
     */
    public void clear() {
        data.clear();
    }
}
