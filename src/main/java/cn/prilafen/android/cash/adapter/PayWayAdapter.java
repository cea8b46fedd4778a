/*
 * Binds a list of PayWay payment options into rows of one card-item layout for a vlayout
 * DelegateAdapter and handles row taps. bindItemViewHolder takes each row's title from
 * buildBankDescription, then decides which describe, prompt, right-prompt, open-label and arrow
 * views show by testing payChannel first and payType after, so the order of the branches decides
 * which rule wins. Binding an add-new row also stores its supportCardType, which onClick later
 * reads to build a PayJumpPageEvent; other rows pass their position to the OnItemClickListener.
 * updateSelection recomputes isSelected on every item and rebinds.
 */
package cn.prilafen.android.cash.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.prilafen.android.cash.R;
import cn.prilafen.android.cash.adapter.base.CommonViewHolder;
import cn.prilafen.android.cash.adapter.base.OnItemClickListener;
import cn.prilafen.android.cash.bean.pay.PayWay;
import cn.prilafen.android.cash.event.PayJumpPageEvent;
import cn.prilafen.android.cash.track.CashTracker;
import cn.prilafen.android.cash.util.CardNoFormatter;
import cn.prilafen.android.cash.util.DensityUtil;
import cn.prilafen.android.cash.util.SpannableBuilder;
import cn.prilafen.android.cash.util.StringUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 支付方式adapter
 */
@NBSInstrumented
public class PayWayAdapter extends DelegateAdapter.Adapter implements View.OnClickListener {

    private List<PayWay> payWays;
    private Context context;
    private LayoutHelper layoutHelper;
    private OnItemClickListener itemClickListener;

    /**
     * Overwritten while binding by each add-new row, so a tap uses the value of the most recently
     * bound such row and keeps 3 until one is bound.
     */
    private int supportCardType = 3;// 添加支付方式时支持的卡种，默认值为3，用来判断添加支付方式时应该跳转至哪一页
    /**
     * Stays 0 until setCardTypeOverride is called.
     */
    private int cardTypeOverride;// supportCardType为4时，添加支付方式使用的卡种

    /**
     * payWays may be null; getItemCount then reports zero rows.
     */
    public PayWayAdapter(Context context, List<PayWay> payWays, LayoutHelper layoutHelper) {
        this.context = context;
        this.payWays = payWays;
        this.layoutHelper = layoutHelper;
    }

    /**
     * Replaces the list reference and rebinds every row, since no finer change notification is
     * sent.
     */
    public void setPayWays(List<PayWay> payWays) {
        this.payWays = payWays;
        notifyDataSetChanged();
    }

    public void setCardTypeOverride(int cardTypeOverride) {
        this.cardTypeOverride = cardTypeOverride;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * viewType is ignored, so every row, add-new rows included, uses the same item layout.
     */
    public CommonViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        return new CommonViewHolder(context, LayoutInflater.from(context).inflate(R.layout.cash_list_item_debit_card_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((CommonViewHolder) holder, position);
    }

    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        PayWay payWay = getPayWay(position);
        // A position outside the list returns before any view is touched.
        if (payWay == null) {
            return;
        }

        // The image holder view is shown only for items that are not valid.
        holder.setVisible(R.id.view_image_holder, !payWay.isValid);

        holder.setImage(R.id.bank_icon, 0, R.drawable.cash_icon_default_card, "",
                0, R.drawable.cash_icon_default_card, "");
        holder.setImageUrl(R.id.bank_icon, payWay.logoUrl);

        // Holders are recycled, so views that only some branches use are reset here first; the
        // open-quick-pay label is shown again only by the payType 7 and payType 8 not-opened
        // branches.
        holder.setVisible(R.id.tv_open_quick_pay, false);
        // Add-new rows take bankName as the title as it is; the describe view set here may still
        // be shown, hidden or rewritten by the branches below.
        if (payWay.isAddNewPay) {
            holder.setVisible(R.id.iv_right_jump, true);
            holder.setText(R.id.bank_info, payWay.bankName);

            // 当添加新卡并且提供了添加新卡时的文字信息时
            if (!TextUtils.isEmpty(payWay.methodDesc)) {
                holder.setVisible(R.id.tv_bank_describe, true);
                holder.setText(R.id.tv_bank_describe, payWay.methodDesc);// 描述信息显示
            }
        } else {
            holder.setVisible(R.id.iv_right_jump, false);
            holder.setText(R.id.bank_info, buildBankDescription(payWay));
        }

        // 银行名称字体颜色
        int colorRes = payWay.isValid ? R.color.gray_222222 : R.color.gray_bbbbbb;
        holder.setTextColor(R.id.bank_info, ContextCompat.getColor(context, colorRes));
        // Reset for the same reason; only the channel 137 and payType 10 branches show it.
        holder.setVisible(R.id.tv_bank_right_prompt, false);
        // 当支付渠道是141时显示的文字
        if (payWay.payChannel == 141) {
            holder.setVisible(R.id.tv_bank_describe, true);
            colorRes = payWay.isValid ? R.color.orange_F0AF05 : R.color.gray_bbbbbb;
            holder.setTextColor(R.id.tv_bank_describe, ContextCompat.getColor(context, colorRes));
            holder.setText(R.id.tv_bank_describe, payWay.notValidDesc);
            // With tenor at or below 0 the arrow follows isValid; otherwise it keeps the value set
            // above, on for add-new rows and off for others.
            if (payWay.tenor <= 0) {
                holder.setVisible(R.id.iv_right_jump, payWay.isValid ? true : false);
            }
            holder.setVisible(R.id.tv_bank_prompt, false);
        } else if (payWay.payChannel == 136 || payWay.payChannel == 137
                    || payWay.payChannel == 140 || payWay.payChannel == 145
                    || payWay.payChannel == 152 || payWay.payChannel == 153 || payWay.payChannel == 154
                    || payWay.payType == 9 || payWay.payType == 11) {
            // 通用显示规则：没有methodName则不显示，否则显示，文字取决于methodDesc或notValidDesc
            if (TextUtils.isEmpty(payWay.methodName)) {
                holder.setVisible(R.id.tv_bank_describe, false);
            } else {
                holder.setVisible(R.id.tv_bank_describe, true);
                String text = payWay.isValid ? payWay.methodDesc : payWay.notValidDesc;// 可用时显示methodDesc
                holder.setText(R.id.tv_bank_describe, text);
            }
            holder.setVisible(R.id.tv_bank_prompt, false);

            if (payWay.payChannel == 137) {
                if (payWay.promotFlag && !TextUtils.isEmpty(payWay.promotDesc)) {// 有promotFlag字段，并且描述不为空，则显示promotDesc
                    holder.setVisible(R.id.tv_bank_right_prompt, true);
                    holder.setAlpha(R.id.tv_bank_right_prompt, 1.0f);
                    holder.setText(R.id.tv_bank_right_prompt, payWay.promotDesc);
                } else {// 否则该文字信息位不显示
                    holder.setVisible(R.id.tv_bank_right_prompt, false);
                }
            }
        } else if (payWay.payType == 7) {
            if ((!payWay.isValid && !StringUtils.isEmpty(payWay.notValidDesc))) {// 不可用且有不可用描述
                holder.setVisible(R.id.tv_bank_prompt, false);
                holder.setVisible(R.id.tv_bank_describe, true);
                holder.setText(R.id.tv_bank_describe, payWay.notValidDesc);
            } else if (!payWay.openFlag) {// 未开通
                holder.setVisible(R.id.tv_bank_prompt, true);
                holder.setVisible(R.id.tv_bank_describe, false);
                holder.setVisible(R.id.tv_open_quick_pay, true);
                // 描述字符串为服务端返回的字符串
                holder.setText(R.id.tv_bank_prompt, payWay.methodDesc);
                holder.setVisible(R.id.iv_right_jump, true);
            } else if (payWay.promotFlag) {// openFlag字段为true,并且promotFlag字段为true
                // 新卡直接在描述位置显示描述语
                if (payWay.isAddNewPay) {
                    holder.setVisible(R.id.tv_bank_prompt, false);
                    holder.setVisible(R.id.tv_bank_describe, true);
                    holder.setText(R.id.tv_bank_describe, payWay.methodDesc);
                } else {
                    holder.setVisible(R.id.tv_bank_prompt, true);
                    holder.setVisible(R.id.tv_bank_describe, false);
                    // 描述字符串为服务端返回的字符串
                    holder.setText(R.id.tv_bank_prompt, payWay.promotDesc);
                }
            } else {// 已开通，但promotFlag字段为false,描述信息均不显示
                holder.setVisible(R.id.tv_bank_prompt, false);
                holder.setVisible(R.id.tv_bank_describe, false);
            }
        } else if (payWay.payType == 8 && !payWay.openFlag) {// 明确为false时才需要显示需要去开通
            holder.setVisible(R.id.tv_bank_prompt, true);
            holder.setVisible(R.id.tv_bank_describe, false);
            holder.setVisible(R.id.tv_open_quick_pay, true);
            // 描述字符串为服务端返回的字符串
            holder.setText(R.id.tv_bank_prompt, payWay.methodDesc);
            holder.setVisible(R.id.iv_right_jump, true);
        } else if (payWay.payType == 0) {
            holder.setVisible(R.id.tv_bank_prompt, false);
            if (!TextUtils.isEmpty(payWay.methodDesc)) {
                holder.setVisible(R.id.tv_bank_describe, true);
                holder.setText(R.id.tv_bank_describe, payWay.methodDesc);
            } else {
                holder.setVisible(R.id.tv_bank_describe, false);
            }
        } else if (payWay.payType == 10) {
            holder.setVisible(R.id.tv_bank_prompt, false);
            String text = payWay.isValid ? payWay.methodDesc : payWay.notValidDesc;
            if (!TextUtils.isEmpty(text)) {
                holder.setText(R.id.tv_bank_describe, text);
                holder.setVisible(R.id.tv_bank_describe, true);
            } else {
                holder.setVisible(R.id.tv_bank_describe, false);
            }
            if (payWay.promotFlag && !TextUtils.isEmpty(payWay.promotDesc)) {
                holder.setVisible(R.id.tv_bank_right_prompt, true);
                holder.setAlpha(R.id.tv_bank_right_prompt, payWay.isValid ? 1.0f : 0.5f);
                holder.setText(R.id.tv_bank_right_prompt, payWay.promotDesc);
            } else {
                holder.setVisible(R.id.tv_bank_right_prompt, false);
            }
        } else {
            // Also reached by opened payType 8 items and any payType or channel not matched above.
            if (!payWay.isValid
                    && !StringUtils.isEmpty(payWay.notValidDesc)) {// 不可用时填充不可用描述
                holder.setVisible(R.id.tv_bank_prompt, false);
                holder.setVisible(R.id.tv_bank_describe, true);
                holder.setText(R.id.tv_bank_describe, payWay.notValidDesc);
            } else {
                if (payWay.promotFlag && !TextUtils.isEmpty(payWay.promotDesc)) {
                    holder.setVisible(R.id.tv_bank_prompt, true);
                    holder.setVisible(R.id.tv_bank_describe, false);
                    holder.setText(R.id.tv_bank_prompt, payWay.promotDesc);
                } else {
                    holder.setVisible(R.id.tv_bank_prompt, false);
                    holder.setVisible(R.id.tv_bank_describe, false);
                }
            }
        }

        // Invalid rows are disabled, but the listener and tags below are still attached.
        holder.setEnabled(R.id.ll_bank_root_view, payWay.isValid);
        holder.setOnClickListener(R.id.ll_bank_root_view, this);
        // onClick reads this tag as a Boolean to tell add-new taps from ordinary ones.
        holder.setTag(R.id.ll_bank_root_view, payWay.isAddNewPay);// 判断是否点击的是添加新卡
        if (payWay.isAddNewPay) {// 判断添加新卡需支持哪些卡种
            supportCardType = payWay.supportCardType;
        }
        // Stored under R.id.position, which onClick reads back as an Integer for the item
        // listener.
        holder.setKeyedTag(R.id.ll_bank_root_view, R.id.position, position);// 添加位置对应的tag，用于条目点击
        holder.setVisible(R.id.select_icon, payWay.isSelected);
    }

    @Override
    public int getItemCount() {
        return payWays == null ? 0 : payWays.size();
    }

    public PayWay getPayWay(int position) {
        if (position >= 0 && position < getItemCount()) {
            return payWays.get(position);
        }
        return null;
    }

    /**
     * payWays must already be set here, since the loop does not check for null. A null selection
     * leaves every flag as it is.
     */
    public void updateSelection(PayWay selectedPayWay) {
        if (selectedPayWay == null) {
            return;
        }

        for (PayWay payWay : payWays) {
            if (payWay == null) {
                continue;
            }

            // For payType 1 or 7 only cardBinId is compared; otherwise both payType and payChannel
            // must match. For example, a selection with payType 5 on channel 136 marks every item
            // that has payType 5 and channel 136.
            if (selectedPayWay.payType == 1 ||
                    selectedPayWay.payType == 7) {// 需要判断cardBinId来确定是否选中
                payWay.isSelected = (payWay.cardBinId == selectedPayWay.cardBinId);
            } else {
                payWay.isSelected = (payWay.payType == selectedPayWay.payType)
                        && (payWay.payChannel == selectedPayWay.payChannel);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * An empty bankName yields empty text for every type, so a payType 5 item that has a
     * methodName but no bankName still gets a blank title. payType is tested before channel 141
     * here, the reverse of the binding order.
     */
    private SpannableString buildBankDescription(PayWay payWay) {
        if (payWay == null) {
            return new SpannableString("");
        }

        if (TextUtils.isEmpty(payWay.bankName)) {
            return new SpannableString("");
        }

        if (payWay.payType == 2 || payWay.payType == 3 || payWay.payType == 11 || payWay.payType == 6
                || payWay.payType == 9) {
            return new SpannableString(TextUtils.isEmpty(payWay.methodName) ? "" : payWay.methodName);
        } else if (payWay.payType == 7) {
            if (!payWay.openFlag) {// 未开通为false
                return new SpannableString(TextUtils.isEmpty(payWay.methodName) ? "" : payWay.methodName);
            } else {// 已开通为true
                // A cardType of 2 picks the debit format and any other value the credit one; both
                // are filled with the bank name and the formatted card number suffix.
                int info = payWay.cardType == 2 ? R.string.cash_debit_card_info : R.string.cash_credit_card_info;
                return new SpannableString(context.getString(info, payWay.bankName, CardNoFormatter.format(payWay.cardNoPostFix)));
            }
        } else if (payWay.payType == 5) {
            // methodName followed by the quota text in 12dp gray; the quota part is empty when
            // availableQuota is empty.
            return SpannableBuilder.create()
                    .append(payWay.methodName)
                    .appendStyled(TextUtils.isEmpty(payWay.availableQuota) ? "" : context.getString(R.string.cash_quota_amount, payWay.availableQuota), DensityUtil.dp2px(context, 12f),
                            ContextCompat.getColor(context, R.color.gray_999999))
                    .build();
        } else if (payWay.payType == 8) {
            if (!payWay.openFlag) {// 未开通为false
                return new SpannableString(TextUtils.isEmpty(payWay.methodName) ? "" : payWay.methodName);
            } else {// 已开通为true
                // Opened and valid shows the methodDesc beside the bank name; opened but invalid
                // shows the available quota instead.
                if (payWay.isValid) {
                    return SpannableBuilder.create()
                            .append(payWay.bankName)
                            .appendStyled(TextUtils.isEmpty(payWay.methodDesc) ? "" : "" + payWay.methodDesc + "", DensityUtil.dp2px(context, 12f),
                                    ContextCompat.getColor(context, R.color.gray_999999))
                            .build();
                } else {
                    return SpannableBuilder.create()
                            .append(payWay.bankName)
                            .appendStyled(TextUtils.isEmpty(payWay.availableQuota) ? "" : context.getString(R.string.cash_return_available_quota, payWay.availableQuota), DensityUtil.dp2px(context, 12f),
                                    ContextCompat.getColor(context, R.color.gray_999999))
                            .build();
                }
            }
        } else if (payWay.payType == 10) {
            return SpannableBuilder.create().append(payWay.bankName).build();
        } else if (payWay.payChannel == 141) {
            return SpannableBuilder.create()
                    .append(payWay.methodName)
                    .appendStyled(TextUtils.isEmpty(payWay.availableQuota) ? "" : context.getString(R.string.cash_quota_amount, payWay.availableQuota), DensityUtil.dp2px(context, 12f),
                            ContextCompat.getColor(context, R.color.gray_999999))
                    .build();
        } else {// 银行名称和卡号尾号
            int info = payWay.cardType == 2 ? R.string.cash_debit_card_info : R.string.cash_credit_card_info;
            return new SpannableString(context.getString(info, payWay.bankName, CardNoFormatter.format(payWay.cardNoPostFix)));
        }
    }

    @Override
    public void onClick(View v) {
        // Enter and exit calls wrap all the handling so the click is recorded as one action.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        Object tagObj = v.getTag(R.id.position);
        Object addNewPayObj = v.getTag();
        // Tested first: add-new rows also carry a position tag, but their taps never reach the
        // item listener.
        if (addNewPayObj instanceof Boolean && (boolean) addNewPayObj) {// 点击的是添加新卡
            String eventStr;
            // When supportCardType is 4, the event is built from cardTypeOverride instead.
            if (supportCardType == 4) {
                eventStr = String.format("", cardTypeOverride);
            } else {
                eventStr = String.format("", supportCardType);
            }
            EventBus.getDefault().post(new PayJumpPageEvent(eventStr));
            CashTracker.trackEvent(context, "", "");
        } else if (tagObj instanceof Integer) {
            int position = (int) tagObj;
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
