/*
 * Renders one profit record as a vertical list with one row per SKU, and wires each row's
 * logistics and order-number buttons. Every row reads the same ProfitDetailBean given at
 * construction. onBindViewHolder uses position both to pick the SKU and to decide which parts of
 * the shared row layout appear: the header with title tag on the first row, and the order summary
 * with time, item count, paid amount and profit on the last row. The nested ViewHolder receives
 * its view fields from ButterKnife in its constructor.
 */
package com.prilafen.hhmall.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.ProfitDetailBean;
import com.prilafen.hhmall.ui.H5BrowserActivity;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.AppPrefs;
import com.prilafen.hhmall.utils.StringUtils;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.prilafen.hhmall.wiget.SimpleDialog;
import com.prilafen.hhmall.wiget.image.BFImageView;

public class ProfitDetailListAdapterNew extends RecyclerView.Adapter<ProfitDetailListAdapterNew.ViewHolder>
        implements View.OnClickListener {

    private Context context;
    private int sourceType;
    /**
     * The single record whose SKU list forms the rows; getItemCount returns 0 while it is null.
     */
    private ProfitDetailBean detail;

    public ProfitDetailListAdapterNew(Context context, int sourceType, ProfitDetailBean detail) {
        this.context = context;
        this.sourceType = sourceType;
        this.detail = detail;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is still
        // passed so the layout's own layout params are applied.
        View itemView = LayoutInflater.from(context).inflate(R.layout.hh_profit_detail_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ProfitDetailBean profit = detail;

        /*
         * 顶部不变项
         */
        holder.mTitle.setText(StringUtils.nullToEmpty(profit.getLabelDesc()));
        // Status 0, 1 and 2 each select a fixed label. Any other value leaves whatever text the
        // recycled row showed last.
        switch (profit.getStatus()) {
            case 0:
                holder.orderStatus.setText("待到账");
                break;
            case 1:
                holder.orderStatus.setText("已到账");
                break;
            case 2:
                holder.orderStatus.setText("已失效");
                break;
        }

      /*
       * list变化项
       */
        if (position == detail.getSkuList().size() - 1) {

            // The item total sums getNum over all SKUs, e.g. SKUs of 2 and 3 pieces give 5. It is
            // computed only on the last row, where the summary appears.
            int count = 0;
            for (ProfitDetailBean.SkuBean skuBean : detail.getSkuList()) {
                count += skuBean.getNum();
            }
            // The final state of topDivider is set by the position-0 check below, because that
            // check runs later. The divider ends up hidden on the first row and visible on every
            // other row, including the last. A single-SKU record shows both the header and the
            // summary on its one row.
            holder.topDivider.setVisibility(View.GONE);
            holder.orderLayout.setVisibility(View.VISIBLE);
            holder.orderTime.setText(String.format("下单时间：%s", profit.getCreateTime()));
            holder.orderAmount.setText(String.format("共%s件商品", "" + count) + "  " + String.format("实付：%s元", "" + profit.getOrderAmount()));
            // fromType 0 uses one profit label in orange; 1 and 2 share another label in red. Any
            // other value keeps the text and colour of the recycled view.
            if (profit.getFromType() == 0){
                holder.orderProfit.setText(String.format("奖励：%s元", "" + profit.getProfitAmount()));
                holder.orderProfit.setTextColor(Color.parseColor("#FFF89F1C"));
            } else if (profit.getFromType() == 1) {
                holder.orderProfit.setText(String.format("佣金：%s元", "" + profit.getProfitAmount()));
                holder.orderProfit.setTextColor(Color.parseColor("#FFE50012"));
            } else if (profit.getFromType() == 2) {
                holder.orderProfit.setText(String.format("佣金：%s元", "" + profit.getProfitAmount()));
                holder.orderProfit.setTextColor(Color.parseColor("#FFE50012"));
            }
        } else {
            holder.orderLayout.setVisibility(View.GONE);
            holder.topDivider.setVisibility(View.VISIBLE);
        }

        if (position == 0) {
            holder.topLayout.setVisibility(View.VISIBLE);
            holder.topDivider.setVisibility(View.GONE);
            // The tag's background is cast to GradientDrawable. mutate() gives this view its own
            // drawable state, so recolouring one row's tag does not recolour other views inflated
            // from the same drawable resource.
            if (profit.getFromType() == 0) {
                holder.tvTag.setText("出师奖励");
                holder.tvTag.setTextColor(Color.parseColor("#FFFFFFFF"));
                ((GradientDrawable) holder.tvTag.getBackground().mutate()).setColor(Color.parseColor("#FFFFA801"));
            } else if (profit.getFromType() == 1) {
                holder.tvTag.setText("自省收益");
                holder.tvTag.setTextColor(Color.parseColor("#FF222222"));
                ((GradientDrawable) holder.tvTag.getBackground().mutate()).setColor(Color.parseColor("#FFFFE338"));
            } else if (profit.getFromType() == 2) {
                holder.tvTag.setText("分享收益");
                holder.tvTag.setTextColor(Color.parseColor("#FFFFFFFF"));
                ((GradientDrawable) holder.tvTag.getBackground().mutate()).setColor(Color.parseColor("#FFFF6140"));
            }
        } else {
            holder.topLayout.setVisibility(View.GONE);
            holder.topDivider.setVisibility(View.VISIBLE);
        }

        // The SKU block shows only when the list has entries. The SKU taken is the one at this
        // row's position, which getItemCount keeps in range while the list is unchanged.
        if (profit.getSkuList() != null && !profit.getSkuList().isEmpty()) {
            holder.skuLayout.setVisibility(View.VISIBLE);
            ProfitDetailBean.SkuBean item = profit.getSkuList().get(position);
            holder.skuImage.setImageURL(item.getImgPath());
            holder.skuName.setText(item.getName());
            holder.skuPrice.setText("" + item.getPrice());
            // detailFlag 0 hides the per-SKU money line and 1 shows it; any other value leaves its
            // visibility as recycled.
            if (profit.getDetailFlag() == 0){
                holder.skuMoney.setVisibility(View.GONE);
            } else if (profit.getDetailFlag() == 1){
                holder.skuMoney.setVisibility(View.VISIBLE);
                // With an empty after-sale message the SKU profit is shown normally. Otherwise the
                // amount is struck through, greyed, and followed by a note.
                if (TextUtils.isEmpty(item.getAfterSaleMsg())) {
                    holder.skuMoney.setText(String.format("佣金：%s元", item.getProfitAmount()));
                    holder.skuMoney.setTextColor(Color.parseColor("#ffff293e"));
                    holder.skuMoney.setBackgroundColor(Color.parseColor("#FFFFEFEF"));
                } else {
                    SpannableString text = new SpannableString(item.getProfitAmount());
                    // The strikethrough covers only the amount text. TextUtils.concat keeps the
                    // spans of its CharSequence parts, so the prefix and suffix are not struck.
                    text.setSpan(new StrikethroughSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.skuMoney.setText(TextUtils.concat("佣金：", text, "元" + " 发生退货已扣除"));
                    holder.skuMoney.setTextColor(Color.parseColor("#FF999999"));
                    holder.skuMoney.setBackgroundColor(Color.parseColor("#FFE5E5E5"));
                }
            }
            holder.skuSpec.setText(StringUtils.jsonToKeyValueString(item.getSpec()));
            holder.skuCount.setText(String.format("X%d", item.getNum()));
        } else {
            holder.skuLayout.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind, so each one captures the profit of the record
        // bound at that time.
        holder.tvExpress.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AnalyticsTracker.trackEvent("203010600300040000", "销售收益-查看物流");

                // net type 3 opens the staging host
                if (AppPrefs.getNetType() == 3) {
                    // The logistics page URL carries the order id and the order member id of the
                    // first SKU. Only the saved net type decides which host is used.
                    H5BrowserActivity.start(context,
                            "https://staging.mall.example/smm/order/logistics?orderId=" + profit.getOrderId() + "&" + "memberId=" + profit.getSkuList().get(0).getOrderMemberId());
                } else {
                    H5BrowserActivity.start(context,
                            "https://mall.example/smm/order/logistics?orderId=" + profit.getOrderId() + "&" + "memberId=" + profit.getSkuList().get(0).getOrderMemberId());
                }
            }
        });

        holder.tvOrderNum.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AnalyticsTracker.trackEvent("203010600300050000", "销售收益--查看订单编号");

                // The dialog shows the order id with a copy action and a cancel action whose
                // listener does nothing.
                SimpleDialog simpleDialog = new SimpleDialog(context,
                        "订单编号", profit.getOrderId(), "复制编号",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // ClipboardManager.setText puts the order id on the system
                                // clipboard as plain text, and a long toast then confirms the
                                // copy.
                                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                cm.setText(StringUtils.nullToEmpty(profit.getOrderId()));
                                Toast.makeText(context, "复制成功", Toast.LENGTH_LONG).show();
                            }
                        },
                        "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                simpleDialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the SKU count of the one record, so a null record yields an empty list.
        if (detail != null) {
            return detail.getSkuList().size();
        }
        return 0;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The fields are package-private because ButterKnife's binding class in this package assigns
     * them directly.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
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
        @BindView(R.id.tv_title)
        TextView mTitle;
        @BindView(R.id.tv_tag)
        TextView tvTag;
        @BindView(R.id.tv_express)
        TextView tvExpress;
        @BindView(R.id.tv_order_num)
        TextView tvOrderNum;

        @BindView(R.id.order_layout)
        LinearLayout orderLayout;
        @BindView(R.id.top_layout)
        LinearLayout topLayout;
        @BindView(R.id.top_divider)
        View topDivider;
        @BindView(R.id.sku_money)
        TextView skuMoney;

        public ViewHolder(View view) {
            super(view);
            // Binding runs in the constructor so every field is set before onBindViewHolder reads
            // any of them.
            ButterKnife.bind(this, view);
        }
    }
}
