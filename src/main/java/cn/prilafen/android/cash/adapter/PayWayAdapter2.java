/*
 * Renders a list of PayWay payment options as rows of one card-item layout inside a vlayout
 * DelegateAdapter. Each row's title, description, promotion text, icons and colors are chosen from
 * the option's payType, payChannel and validity flags. Callers supply the list and layout helper,
 * and may call updateSelection, which rewrites isSelected on every non-null entry and rebinds.
 * Binding stores two tags on each row's root view: a Boolean marking the add-new entry, and an
 * Integer position. onClick reads these tags to either post a PayJumpPageEvent for adding a card
 * or pass the position to the OnItemClickListener.
 */
package cn.prilafen.android.cash.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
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

@NBSInstrumented
public class PayWayAdapter2 extends DelegateAdapter.Adapter<CommonViewHolder> implements View.OnClickListener {

    private Context context;
    private List<PayWay> payWays;
    //跳转到添加银行卡界面的卡类型
    private int supportCardType = 3;

    private LayoutHelper layoutHelper;
    private OnItemClickListener clickListener;
    /**
     * Read only when supportCardType is 4, and stays 0 until setJumpCardType is called.
     */
    private int jumpCardType;


    public PayWayAdapter2(Context context, List<PayWay> payWays, LayoutHelper layoutHelper) {
        this.context = context;
        this.payWays = payWays;
        this.layoutHelper = layoutHelper;
    }

    /**
     * Keeps the given list reference and rebinds all rows; a null list yields zero rows.
     */
    public void setPayWays(List<PayWay> payWays) {
        this.payWays = payWays;
        notifyDataSetChanged();
    }

    public void setJumpCardType(int jumpCardType) {
        this.jumpCardType = jumpCardType;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position inflates the same layout, so viewType is not consulted.
        CommonViewHolder viewHolder = new CommonViewHolder(context,
                LayoutInflater.from(context).inflate(
                R.layout.cash_list_item_debit_card_layout, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {

        // Positions outside the list give null, and the row is then left unbound.
        PayWay payWay = getPayWay(position);
        if (payWay == null) {
            return;
        }
        // The image holder view is shown only for invalid options.
        holder.setVisible(R.id.view_image_holder, !payWay.isValid);

        // The default card drawable is set before the URL load, so a recycled row starts from the
        // placeholder rather than the previous bank's icon.
        holder.setImage(R.id.bank_icon, 0, R.drawable.cash_icon_default_card, "", 0,
                R.drawable.cash_icon_default_card, "");
        //这是通过网络加载的图片
        holder.setImageUrl(R.id.bank_icon, payWay.logoUrl);

        // Hidden on every bind because holders are reused; only the unopened payType 7 branch
        // below shows it again.
        holder.setVisible(R.id.tv_open_quick_pay, false);

        //显示跳转到输入新卡的图标
        if (payWay.isAddNewPay) {
            //添加新卡右侧显示跳转图标
            holder.setVisible(R.id.iv_right_jump, true);
            holder.setText(R.id.bank_info, payWay.bankName);

            // This text can be replaced by the channel branches below, which run for every row,
            // add-new or not.
            if (payWay.payType == 7) {
                holder.setVisible(R.id.tv_bank_describe, true);
                holder.setText(R.id.tv_bank_describe, payWay.methodDesc);
            }

        } else {
            holder.setVisible(R.id.iv_right_jump, false);
            // Other rows get a composed title from buildBankInfo, which depends on payType,
            // payChannel and openFlag.
            holder.setText(R.id.bank_info, buildBankInfo(payWay));
        }
        holder.setTextColor(R.id.bank_info,
                ContextCompat.getColor(context, payWay.isValid ? R.color.gray_222222 : R.color.gray_bbbbbb));

        // Channel 141 is tested before any payType branch, so such a row always shows notValidDesc
        // as its description, in orange when valid and grey when not.
        if (payWay.payChannel == 141) {
            holder.setVisible(R.id.tv_bank_describe, true);

            holder.setTextColor(R.id.tv_bank_describe,
                    ContextCompat.getColor(
                            context, payWay.isValid ? R.color.orange_F0AF05 : R.color.gray_bbbbbb));
            holder.setText(R.id.tv_bank_describe, payWay.notValidDesc);

            // With no tenor chosen, the jump icon follows validity; with a positive tenor it keeps
            // the state set above, which is hidden for rows that are not add-new.
            if (payWay.tenor <= 0) {
                //未选择分期数，添加跳转图标
                holder.setVisible(R.id.iv_right_jump, payWay.isValid);
            }

            holder.setVisible(R.id.tv_bank_prompt, false);

        } else if (payWay.payChannel == 136 ||
                payWay.payChannel == 137 ||
                payWay.payChannel == 140 ||
                payWay.payChannel == 145 ||
                payWay.payChannel == 152 ||
                payWay.payChannel == 153 ||
                payWay.payChannel == 154) {
            // For these channels, visibility depends on methodName being non-empty, while the text
            // shown is methodDesc when valid and notValidDesc otherwise.
            if (TextUtils.isEmpty(payWay.methodName)) {
                holder.setVisible(R.id.tv_bank_describe, false);
            } else {
                holder.setVisible(R.id.tv_bank_describe, true);
                holder.setText(R.id.tv_bank_describe, payWay.isValid ? payWay.methodDesc : payWay.notValidDesc);
            }

            holder.setVisible(R.id.tv_bank_prompt, false);  //优惠提示文案
        } else if (payWay.payType == 7) {
            // For payType 7 the order is: invalid with a reason, then not opened, then promotion,
            // else both lines hidden. For example, an invalid row with an empty notValidDesc and
            // openFlag true falls through to the promotion check.
            if (!payWay.isValid && !StringUtils.isEmpty(payWay.notValidDesc)) {   //不可用
                holder.setVisible(R.id.tv_bank_prompt, false);
                holder.setVisible(R.id.tv_bank_describe, true);
                holder.setText(R.id.tv_bank_describe, payWay.notValidDesc);
            } else if (!payWay.openFlag) {  //未开通
                holder.setVisible(R.id.tv_bank_prompt, true);
                holder.setVisible(R.id.tv_bank_describe, false);
                holder.setVisible(R.id.tv_open_quick_pay, true);
                holder.setText(R.id.tv_bank_prompt, payWay.methodDesc);
                holder.setVisible(R.id.iv_right_jump, true);
            } else if (payWay.promotFlag) { //有优惠信息
                if (payWay.isAddNewPay) {
                    holder.setVisible(R.id.tv_bank_prompt, false);
                    holder.setVisible(R.id.tv_bank_describe, true);
                    holder.setText(R.id.tv_bank_describe, payWay.methodDesc);
                } else {
                    holder.setVisible(R.id.tv_bank_prompt, true);
                    holder.setVisible(R.id.tv_bank_describe, false);
                    holder.setText(R.id.tv_bank_prompt, payWay.promotDesc);
                }
            } else {
                holder.setVisible(R.id.tv_bank_prompt, false);
                holder.setVisible(R.id.tv_bank_describe, false);
            }
        } else {
            // An invalid option with a reason shows only that reason. Otherwise the description
            // comes from methodDesc and the prompt from promotDesc, each decided on its own.
            if (!payWay.isValid && !StringUtils.isEmpty(payWay.notValidDesc)) {
                //不可用
                holder.setText(R.id.tv_bank_describe, payWay.notValidDesc);
                holder.setVisible(R.id.tv_bank_describe, true);

                holder.setVisible(R.id.tv_bank_prompt, false);
            } else {
                if (!TextUtils.isEmpty(payWay.methodDesc)) {
                    //说明
                    holder.setText(R.id.tv_bank_describe, payWay.methodDesc);
                    holder.setVisible(R.id.tv_bank_describe, true);
                } else {
                    holder.setVisible(R.id.tv_bank_describe, false);
                }

                if (payWay.promotFlag && !TextUtils.isEmpty(payWay.promotDesc)) {
                    //有优惠
                    holder.setVisible(R.id.tv_bank_prompt, true);
                    holder.setText(R.id.tv_bank_prompt, payWay.promotDesc);
                } else {
                    holder.setVisible(R.id.tv_bank_prompt, false);
                }
            }
        }

        // Disabling the root view for invalid options means Android does not deliver onClick for
        // them.
        holder.setEnabled(R.id.ll_bank_root_view, payWay.isValid);

        holder.setOnClickListener(R.id.ll_bank_root_view, this);
        // Both tags are rewritten on every bind so that a recycled view carries the current row's
        // values. onClick reads this untagged value with getTag() and the position with
        // getTag(R.id.position).
        holder.setTag(R.id.ll_bank_root_view, Boolean.valueOf(payWay.isAddNewPay));

        if (payWay.isAddNewPay) { //保存要跳转到输入新卡的类型
            // The field is shared by all rows, so with several add-new rows the last one bound
            // wins.
            supportCardType = payWay.supportCardType;
        }

        holder.setKeyedTag(R.id.ll_bank_root_view, R.id.position, Integer.valueOf(position));


        // Mirrors the isSelected flags maintained by updateSelection.
        holder.setVisible(R.id.select_icon, payWay.isSelected);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return payWays == null ? 0 : payWays.size();
    }

    public PayWay getPayWay(int position) {
        // Both bounds are checked, so callers get null instead of an IndexOutOfBoundsException.
        if (position < 0 || position >= getItemCount()) {
            return null;
        }

        return payWays.get(position);
    }

    public void updateSelection(PayWay currentPayWay) {
        // A null argument leaves the current selection untouched and skips the rebind.
        if (currentPayWay == null) {
            return;
        }

        for (PayWay payWay : payWays) {
            if (payWay == null) {
                continue;
            }

            // For payType 1 or 7, rows match by cardBinId alone, whatever their own type. Other
            // types match on payType and payChannel together: a current option of type 5 with
            // channel 141 selects every row with that pair. More than one row can therefore end up
            // selected.
            if (currentPayWay.payType == 1 ||
                    currentPayWay.payType == 7) {
                //直接比对CardBinId
                payWay.isSelected = (payWay.cardBinId == currentPayWay.cardBinId);
            } else {
                //其他情况比较当前类型
                payWay.isSelected = (payWay.payType == currentPayWay.payType &&
                        payWay.payChannel == currentPayWay.payChannel);
            }
        }

        notifyDataSetChanged();
    }

    private SpannableString buildBankInfo(PayWay payWay) {
        // An empty bankName gives an empty title even for the types below that would display
        // methodName.
        if (payWay == null || TextUtils.isEmpty(payWay.bankName)) {
            return new SpannableString("");
        }

        // Types 2, 3 and 6 show methodName only, or empty text when it is missing.
        if (payWay.payType == 2 ||
                payWay.payType == 3 ||
                payWay.payType == 6) {
            return new SpannableString(TextUtils.isEmpty(payWay.methodName) ? "" : payWay.methodName);            //直接显示方法名称

        } else if (payWay.payType == 7) {
            // An unopened payType 7 option shows methodName; an opened one falls through to the
            // card-number format.
            if (!payWay.openFlag) { //未开通时显示methodName
                return new SpannableString(TextUtils.isEmpty(payWay.methodName) ? "" : payWay.methodName);
            }

            // cardType 2 uses the debit format, and any other value uses the credit format.
            int strId = payWay.cardType == 2 ?
                    R.string.cash_debit_card_info : R.string.cash_credit_card_info;
            return new SpannableString(
                    context.getString(strId, payWay.bankName, CardNoFormatter.format(payWay.cardNoPostFix)));

        } else if (payWay.payType == 5) {
            // methodName is followed by a 12dp grey quota suffix, appended only when
            // availableQuota is non-empty.
            return SpannableBuilder.create()
                    .append(payWay.methodName)
                    .append(TextUtils.isEmpty(payWay.availableQuota) ? "" :
                                    context.getString(R.string.cash_quota_amount, payWay.availableQuota),
                            DensityUtil.dp2px(context, 12.0F),
                            ContextCompat.getColor(context, R.color.gray_999999))
                    .build();

        } else if (payWay.payChannel == 141) {
            // Here channel 141 is checked after payType 7 and 5, so a type 5 row on channel 141
            // takes the branch above; the result is the same either way.
            return SpannableBuilder.create()
                    .append(payWay.methodName)
                    .append(TextUtils.isEmpty(payWay.availableQuota) ? "" :
                                    context.getString(R.string.cash_quota_amount, payWay.availableQuota),
                            DensityUtil.dp2px(context, 12.0F),
                            ContextCompat.getColor(context, R.color.gray_999999))
                    .build();
        }

        // Any remaining option shows bank name plus formatted card-number suffix.
        int strId = payWay.cardType == 2 ?
                R.string.cash_debit_card_info : R.string.cash_credit_card_info;

        return new SpannableString(
                context.getString(strId, payWay.bankName, CardNoFormatter.format(payWay.cardNoPostFix)));
    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter call is paired with the exit call at the end; there is no
        // early return between them.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        //跳转到添加新卡
        Object positionTag = v.getTag(R.id.position);

        Object isAddNewTag = v.getTag();
        // The add-new tag is checked first, so add-new rows never reach clickListener.
        if (isAddNewTag instanceof Boolean && (Boolean) isAddNewTag) {
            //卡类型为4时使用外部设置的跳转卡类型
            String url = supportCardType == 4 ?
                    String.format("",
                            Integer.valueOf(jumpCardType)) :
                    String.format("",
                            Integer.valueOf(supportCardType));

            //埋点统计
            CashTracker.trackEvent(context, "",
                    "");

            // Navigation is left to whatever subscriber on the default EventBus handles
            // PayJumpPageEvent.
            EventBus.getDefault().post(new PayJumpPageEvent(url));

        } else if (positionTag instanceof Integer) {
            int position = (int) positionTag;
            // Without a listener, clicks on ordinary rows are ignored.
            if (clickListener != null) {
                clickListener.onItemClick(v, position);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
