/*
 * Shows profit records in a RecyclerView, one card per record with a status label, order time,
 * paid amount, reward or commission, a colored source tag and the first SKU line. Callers feed
 * pages through appendData and reset with clear. onCreateViewHolder builds rows and bindItem fills
 * them, reading the shared items list by position. Tapping the order-number view opens a dialog
 * that can copy the order id to the clipboard.
 */
package com.prilafen.hhmall.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.ListData;
import com.prilafen.hhmall.model.ProfitDetailBean;
import com.prilafen.hhmall.utils.StringUtils;
import com.prilafen.hhmall.wiget.SimpleDialog;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 订单列表数据适配器
 */

@NBSInstrumented
public class ProfitDetailListAdapter extends RecyclerView.Adapter<ProfitDetailListAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Stays null until the first non-null page arrives, and becomes null again after clear;
     * getItemCount treats null as zero rows, but getItem throws on it.
     */
    private List<ProfitDetailBean> items;

    /**
     * Holds the count reported by the most recent page, not a running sum of rows.
     */
    private int totalCount;
    private int viewType;

    private Context context;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ProfitDetailListAdapter(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    /**
     * 清空数据
     */
    public void clear() {
        // Neither clear nor appendData notifies the RecyclerView, so the caller must do so after
        // changing the data.
        totalCount = 0;
        items = null;
    }

    /**
     * 追加一段数据
     */
    public void appendData(ListData<ProfitDetailBean> data) {
        if (data != null) {
            if (items == null) {
                items = new ArrayList<>();
            }

            // Example: a page with count 50 and 20 rows, then another with count 50 and 20 rows,
            // leaves 40 items and totalCount 50; a page with null rows still updates the count.
            totalCount = data.getCount();
            if (data.getRows() != null) items.addAll(data.getRows());
        }
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves the row unattached so RecyclerView can attach it itself, while the
        // parent still supplies layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.hh_profit_detail_item, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(ViewHolder holder, int position) {
        // 设置数据
        final ProfitDetailBean item = getItem(position);
        holder.mTitle.setText(StringUtils.nullToEmpty(item.getLabelDesc()));
        // Statuses 0, 1 and 2 each set a fixed label; any other value leaves the text unchanged.
        switch (item.getStatus()){
            case 0:
                holder.orderStatus.setText("待到账");
                break;
            case 1:
                holder.orderStatus.setText("已到账");
                break;
            case 2:
                holder.orderStatus.setText("已失效");
                break;
            default:
                break;
        }
        holder.orderTime.setText(String.format("下单时间：%s",item.getCreateTime()));
        holder.orderAmount.setText(String.format("实付：%s元","" + item.getOrderAmount()));
        // fromType picks the wording, text color and tag style: 0 labels the amount as a reward,
        // while 1 and 2 label it as commission with different tags; any other value changes none
        // of these views.
        if (item.getFromType() == 0) {
            holder.orderProfit.setText(String.format("奖励：%s元","" + item.getProfitAmount()));
            holder.orderProfit.setTextColor(Color.parseColor("#FFF89F1C"));
            holder.tvTag.setText("出师奖励");
            // The tag background must be a GradientDrawable; it is mutated before recoloring so
            // the new color stays on this row and does not reach other views that share the same
            // drawable state.
            holder.tvTag.setTextColor(Color.parseColor("#FFFFFFFF"));
            ((GradientDrawable) holder.tvTag.getBackground().mutate()).setColor(Color.parseColor("#FFFFA801"));
        } else if (item.getFromType() == 1) {
            holder.orderProfit.setText(String.format("佣金：%s元","" + item.getProfitAmount()));
            holder.orderProfit.setTextColor(Color.parseColor("#FFE50012"));
            holder.tvTag.setText("自省收益");
            holder.tvTag.setTextColor(Color.parseColor("#FF222222"));
            ((GradientDrawable) holder.tvTag.getBackground().mutate()).setColor(Color.parseColor("#FFFFE338"));
        } else if (item.getFromType() == 2) {
            holder.orderProfit.setText(String.format("佣金：%s元","" + item.getProfitAmount()));
            holder.orderProfit.setTextColor(Color.parseColor("#FFE50012"));
            holder.tvTag.setText("分享收益");
            holder.tvTag.setTextColor(Color.parseColor("#FFFFFFFF"));
            ((GradientDrawable) holder.tvTag.getBackground().mutate()).setColor(Color.parseColor("#FFFF6140"));
        }
        // Only the first SKU in the list is shown; a null or empty list hides the whole block.
        if (item.getSkuList() == null || item.getSkuList().isEmpty()) {
            holder.skuLayout.setVisibility(View.GONE);
        } else {
            holder.skuLayout.setVisibility(View.VISIBLE);
            ProfitDetailBean.SkuBean skuBean = item.getSkuList().get(0);
            holder.skuImage.setImageURL(skuBean.getImgPath());
            holder.skuName.setText(skuBean.getName());
            holder.skuPrice.setText("" + skuBean.getPrice());
            holder.skuSpec.setText(StringUtils.jsonToKeyValueString(skuBean.getSpec()));
            // For example, a num of 3 shows as X3; %d requires getNum to return an integer type.
            holder.skuCount.setText(String.format("X%d",skuBean.getNum()));

        }
        // A new listener is set on each bind and captures this item, so a recycled holder copies
        // the id of the row it currently shows.
        holder.mCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);

                new SimpleDialog(context, "订单编号", item.getOrderId(), "复制编号", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) { // 点击确定
                        // Runs only for the confirm button; the cancel listener is empty.
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(StringUtils.nullToEmpty(item.getOrderId()));

                        Toast.makeText(context, "复制成功", Toast.LENGTH_LONG).show();
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) { // 点击取消
                    }
                }).show();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Requires appendData to have supplied items and position to be in range; there is no guard.
     */
    public ProfitDetailBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);// 统计Click事件
        ProfitDetailBean bean = getItem((Integer) view.getTag());
        if (bean.getSkuList() != null && !bean.getSkuList().isEmpty()) {
            ProfitDetailBean.SkuBean skuBean = bean.getSkuList().get(0);
        }
    NBSActionInstrumentation.onClickEventExit();}

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView mTitle;

        @BindView(R.id.order_status)
        TextView orderStatus;

        @BindView(R.id.sku_layout)
        View skuLayout;
        @BindView(R.id.sku_image)
        BFImageView skuImage;
        @BindView(R.id.sku_name)
        TextView skuName;
        @BindView(R.id.sku_price)
        TextView skuPrice;
        @BindView(R.id.sku_spec)
        TextView skuSpec;
        @BindView(R.id.sku_count)
        TextView skuCount;

        @BindView(R.id.order_time)
        TextView orderTime;
        @BindView(R.id.order_amount)
        TextView orderAmount;
        @BindView(R.id.order_profit)
        TextView orderProfit;

        @BindView(R.id.tv_order_num)
        TextView mCopy;

        @BindView(R.id.tv_tag)
        TextView tvTag;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind hands the row to the generated binding, which fills every @BindView
            // field below or throws if one is missing.
            ButterKnife.bind(this, itemView);
        }
    }
}
