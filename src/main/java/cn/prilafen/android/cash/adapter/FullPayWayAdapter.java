/*
 * Shows a list of PayWay payment options in a RecyclerView, inflating one row layout per item and
 * passing taps back through two listeners. bindHolder first works out two flags per item: giroBank
 * from payType, and needOpen from giroBank and openFlag. It then sets the icon, text, colors and
 * visibility of the secondary views in one branch per payType, and finally picks either the select
 * icon or an "open" label. Each row root stores its position as a keyed tag, and the select-type
 * block stores the PayWay itself, so onClick can tell which row or item was tapped. The payWays
 * list is shared state: setPayWays, selectPosition and selectPayWay replace or change it and then
 * refresh, while updateTenor changes an item in place without calling notifyDataSetChanged.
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
import cn.prilafen.android.cash.util.CardNoFormatter;
import cn.prilafen.android.cash.util.DensityUtil;
import cn.prilafen.android.cash.util.SpannableBuilder;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is the click listener for both clickable views in every row, so one object handles
 * all taps and tells them apart by view id.
 */
@NBSInstrumented
public class FullPayWayAdapter extends RecyclerView.Adapter
        implements View.OnClickListener {

    /**
     * click listener
     */
    private OnItemClickListener itemClickListener;

    /**
     * pay action listener
     */
    private PayWayActionListener actionListener;

    /**
     * Used for inflating rows, resolving strings and colors, and building the holders, so it must
     * be the context passed to the constructor.
     */
    private Context context;

    public FullPayWayAdapter(Context context) {
        this.context = context;
    }

    /**
     * May be null; getItemCount treats null as empty, and each method that reads the list checks
     * getItemCount or the index range first.
     */
    private List<PayWay> payWays;

    /**
     * Keeps the caller's list reference directly, so later selection and tenor changes alter
     * objects the caller also holds.
     */
    public void setPayWays(List<PayWay> payWays) {
        this.payWays = payWays;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return payWays == null ? 0 : payWays.size();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setPayWayActionListener(PayWayActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on every holder coming from createHolder.
        bindHolder((CommonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * viewType is ignored: every row uses the same layout.
     */
    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        return new CommonViewHolder(context, LayoutInflater.from(context)
                .inflate(R.layout.cash_list_item_pay_way, parent, false));

    }

    public void bindHolder(CommonViewHolder holder, int position) {
        // getPayWay returns null for an index out of range or a null entry; the method then
        // returns before touching any view, so a recycled row keeps its previous content.
        PayWay item = getPayWay(position);
        if (item == null) {
            return;
        }

        // pay types that have to be opened before they can be used
        boolean giroBank = item.payType == 4 || item.payType == 5 ||
                item.payType == 7 || item.payType == 8;
        // needOpen is true only for those four types while openFlag is false. For example, payType
        // 8 with openFlag false gives needOpen true: the row gets dark text and methodDesc, shows
        // the open-quota label and stays clickable even when isValid is false.
        boolean needOpen = giroBank && !item.openFlag;

        // ImageView - bank icon
        holder.setVisible(R.id.view_image_holder, !item.isValid && !giroBank);
        // Sets the default card drawable first; the logo URL chosen below is then applied to the
        // same view.
        holder.setImage(R.id.bank_icon, 0, R.drawable.cash_icon_default_card, "fitXY",
                0, R.drawable.cash_icon_default_card, "fitXY");
        // A non-empty methodLogo takes priority over logoUrl.
        if (!TextUtils.isEmpty(item.methodLogo)) {
            holder.setImageUrl(R.id.bank_icon, item.methodLogo);
        } else {
            holder.setImageUrl(R.id.bank_icon, item.logoUrl);
        }

        // TextView - pay method name
        holder.setText(R.id.pay_way_info, buildMethodName(item));
        // Rows that still need opening keep the dark color even when invalid, like valid rows.
        holder.setTextColor(R.id.pay_way_info,
                ContextCompat.getColor(context, item.isValid || needOpen ? R.color.gray_222222 : R.color.gray_bbbbbb));

        // TextView - method description
        String methodDesc = item.isValid || needOpen ? item.methodDesc : item.notValidDesc;
        // The same methodDesc value is used again by the payType 10/3 branch and the fallback
        // branch to decide whether this view is shown.
        holder.setText(R.id.tv_pay_way_describe, methodDesc);
        // This accent color can be replaced later: payType 1 recolors the view in the
        // certification block, and an unopened payType 8 sets the accent color again.
        if(item.payType == 7 ||
                item.payType == 5 ||
                item.payType == 4) {
            holder.setTextColor(R.id.tv_pay_way_describe, ContextCompat.getColor(context, R.color.cash_DFCA7C));
        } else {
            holder.setTextColor(R.id.tv_pay_way_describe, ContextCompat.getColor(context, R.color.gray_bbbbbb));
        }

        // Alpha is reset on every bind because only the payType 10/3 branch lowers it, and a
        // recycled row would otherwise stay faded.
        holder.setAlpha(R.id.tv_bank_prompt, 1.0f);

        // Each branch below sets the visibility of rl_select_type, tv_pay_way_describe,
        // tv_bank_prompt and tv_return_amount, so no state carries over from a recycled row.
        if (item.payType == 4) {
            if (item.openFlag && item.isValid) {
                // The stage block takes the place of the description only when the item is
                // selected and has a positive tenor; with tenor 0 the description stays visible.
                boolean showCardInfo = item.isSelected && item.tenor > 0;
                holder.setVisible(R.id.rl_select_type, showCardInfo);
                holder.setText(R.id.tv_select_name, context.getString(R.string.cash_stage_number, item.tenor));
                holder.setVisible(R.id.tv_pay_way_describe, !showCardInfo);
            } else {
                holder.setVisible(R.id.rl_select_type, false);
                holder.setVisible(R.id.tv_pay_way_describe, true);
            }

            // The promotion text appears only for a selected item that does not need opening, and
            // only if promotFlag is set.
            if (!needOpen && item.isSelected) {
                holder.setVisible(R.id.tv_bank_prompt, item.promotFlag);
                holder.setText(R.id.tv_bank_prompt, item.promotDesc);
            } else {
                holder.setVisible(R.id.tv_bank_prompt, false);
            }
            holder.setVisible(R.id.tv_return_amount, false);
        } else if (item.payType == 1) {
            holder.setImageUrl(R.id.bank_icon,"");
            // Unlike payType 7, the card block here depends only on bankName being present, not on
            // selection, and the description is shown exactly when the card block is hidden.
            holder.setVisible(R.id.rl_select_type, !TextUtils.isEmpty(item.bankName));
            holder.setText(R.id.tv_select_name, buildBankInfo(item));
            holder.setVisible(R.id.tv_pay_way_describe, TextUtils.isEmpty(item.bankName));
            holder.setVisible(R.id.tv_bank_prompt, item.promotFlag);
            holder.setText(R.id.tv_bank_prompt, item.promotDesc);
            holder.setVisible(R.id.tv_return_amount, false);
        } else if (item.payType == 7) {
            // Card details show only for the selected item with a bank name; otherwise the
            // description is shown instead.
            boolean showCardInfo = item.isSelected && !TextUtils.isEmpty(item.bankName);
            holder.setVisible(R.id.rl_select_type, showCardInfo);
            holder.setText(R.id.tv_select_name, buildBankInfo(item));
            holder.setVisible(R.id.tv_pay_way_describe, !showCardInfo);
            if (!needOpen && item.isSelected) {
                holder.setVisible(R.id.tv_bank_prompt, item.promotFlag);
                holder.setText(R.id.tv_bank_prompt, item.promotDesc);
            } else {
                holder.setVisible(R.id.tv_bank_prompt, false);
            }
            holder.setVisible(R.id.tv_return_amount, false);
        } else if (item.payType == 10 || item.payType == 3) {
            holder.setVisible(R.id.tv_return_amount, false);
            holder.setVisible(R.id.rl_select_type, false);
            // A non-empty promotion text is always shown, drawn at half opacity when the item is
            // invalid.
            if(!TextUtils.isEmpty(item.promotDesc)) {
                holder.setText(R.id.tv_bank_prompt, item.promotDesc);
                holder.setVisible(R.id.tv_bank_prompt, true);
                if (item.isValid) {
                    holder.setAlpha(R.id.tv_bank_prompt, 1.0f);
                } else {
                    holder.setAlpha(R.id.tv_bank_prompt, 0.5f);
                }
            } else {
                holder.setVisible(R.id.tv_bank_prompt, false);
            }
            holder.setVisible(R.id.tv_pay_way_describe, !TextUtils.isEmpty(methodDesc));
        } else if (item.payType == 8) { // 信用额度
            // A non-empty combinedPayType shows the group-pay prompt; the opened-but-invalid case
            // below hides it again.
            if (!TextUtils.isEmpty(item.combinedPayType)) {
                holder.setVisible(R.id.tv_bank_prompt, true);
                holder.setText(R.id.tv_bank_prompt, context.getString(R.string.cash_need_group_pay));
            } else {
                holder.setVisible(R.id.tv_bank_prompt, false);
            }
            holder.setVisible(R.id.rl_select_type, false);
            holder.setVisible(R.id.tv_pay_way_describe, true);

            if(item.openFlag) {
                if(item.isValid) {
                    // availableQuota is inserted into the formatted limit string, which replaces
                    // the description set earlier.
                    holder.setText(R.id.tv_pay_way_describe, context.getString(R.string.cash_this_time_limit, item.availableQuota));
                    holder.setVisible(R.id.tv_return_amount, false);
                } else {
                    holder.setVisible(R.id.tv_bank_prompt, false);
                    // Opened but invalid: the return-amount line shows the quota and the
                    // description becomes notValidDesc.
                    holder.setVisible(R.id.tv_return_amount, true);
                    holder.setText(R.id.tv_return_amount, context.getString(R.string.cash_return_available_quota, item.availableQuota));
                    holder.setText(R.id.tv_pay_way_describe, item.notValidDesc);
                }
            }  else {
                holder.setVisible(R.id.tv_return_amount, false);
                // Not opened: the description falls back to methodDesc in the accent color,
                // replacing the gray set earlier.
                holder.setText(R.id.tv_pay_way_describe, item.methodDesc);
                holder.setTextColor(R.id.tv_pay_way_describe, ContextCompat.getColor(context, R.color.cash_DFCA7C));
            }
        } else {
            // Any payType not handled above shows only the description, and only when it is
            // non-empty.
            holder.setVisible(R.id.rl_select_type, false);
            holder.setVisible(R.id.tv_pay_way_describe, !TextUtils.isEmpty(methodDesc));
            holder.setVisible(R.id.tv_bank_prompt, false);
            holder.setVisible(R.id.tv_return_amount, false);
        }

        // TextView - open or update card info
        if (item.payType == 1) {
            // payType 1 picks its right-side control from identityAuthStatus instead of needOpen.
            // Statuses 3 and 2 replace the select icon with an action label and turn the
            // description the accent color; any other status shows the select icon.
            if (item.identityAuthStatus == 3) { // not certified
                holder.setVisible(R.id.select_icon, false);
                holder.setVisible(R.id.tv_open, true);
                holder.setText(R.id.tv_open, context.getString(R.string.cash_open_certification));
                holder.setTextColor(R.id.tv_pay_way_describe, ContextCompat.getColor(context, R.color.cash_DFCA7C));
            } else if (item.identityAuthStatus == 2) { // certification needs update
                holder.setVisible(R.id.select_icon, false);
                holder.setVisible(R.id.tv_open, true);
                holder.setText(R.id.tv_open, context.getString(R.string.cash_update_certification));
                holder.setTextColor(R.id.tv_pay_way_describe, ContextCompat.getColor(context, R.color.cash_DFCA7C));
            } else {
                holder.setVisible(R.id.select_icon, true);
                holder.setVisible(R.id.tv_open, false);
                holder.setTextColor(R.id.tv_pay_way_describe, ContextCompat.getColor(context, R.color.gray_bbbbbb));
                if(item.isValid) {
                    holder.setImageResource(R.id.select_icon, item.isSelected ?
                            R.drawable.cash_icon_select_yellow : R.drawable.cash_icon_normal_yellow);
                } else {
                    holder.setImageResource(R.id.select_icon, R.drawable.cash_icon_unable_gray);
                }

            }
        } else if (needOpen) { // not opened yet
            // Types that are not opened yet show the open-quota label instead of the select icon.
            holder.setVisible(R.id.select_icon, false);
            holder.setVisible(R.id.tv_open, true);
            holder.setText(R.id.tv_open, context.getString(R.string.cash_open_quota));
        } else {
            holder.setVisible(R.id.select_icon, true);
            holder.setVisible(R.id.tv_open, false);
            if(item.isValid) {
                holder.setImageResource(R.id.select_icon, item.isSelected ?
                        R.drawable.cash_icon_select_yellow : R.drawable.cash_icon_normal_yellow);
            } else {
                holder.setImageResource(R.id.select_icon, R.drawable.cash_icon_unable_gray);
            }
        }

        // The bottom divider is hidden only on the last row; with 5 items, position 4 has no line.
        holder.setVisible(R.id.view_line_bottom, position != getItemCount() - 1);
        // Invalid rows that do not need opening get no click listener, so taps on them do nothing;
        // invalid rows that need opening stay clickable.
        holder.setOnClickListener(R.id.ll_bank_root_view, !item.isValid && !needOpen ? null : this);
        // onClick reads this keyed tag to learn the row position captured at bind time.
        holder.setKeyedTag(R.id.ll_bank_root_view, R.id.position, position);
        holder.setOnClickListener(R.id.rl_select_type, this);
        // The plain tag holds the PayWay, which onClick reads with getTag() to choose an action.
        holder.setTag(R.id.rl_select_type, item);
    }

    /**
     * Dispatches by view id. A row-root tap sends its tagged position to itemClickListener. A
     * select-block tap calls actionListener by payType: payType 1 fires whether or not the item is
     * valid, while 4 and 7 fire only for valid items.
     */
    @Override
    public void onClick(View v) {
        //Android 插桩
        NBSActionInstrumentation.onClickEventEnter(v, this);

        int id = v.getId();
        if (id == R.id.ll_bank_root_view) {
            Object object = v.getTag(R.id.position);
            if (object instanceof Integer) {
                int position = (int) object;
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        } else if (id == R.id.rl_select_type) {
            Object object = v.getTag();
            if (object instanceof PayWay) {
                PayWay item = (PayWay) object;
                if (item.payType == 1 && actionListener != null) {
                    actionListener.onBankCardSelected();
                }
                if (item.isValid && item.payType == 4 && actionListener != null) {
                    actionListener.onStageSelected();
                }
                if(item.isValid && item.payType == 7 && actionListener != null) {
                    actionListener.onCreditCardSelected();
                }
            }
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Copies the tenor to the first non-null item with the same payChannel and stops there; the
     * rows are not refreshed here.
     */
    public void updateTenor(PayWay item) {
        if (getItemCount() <= 0 || item == null) {
            return;
        }
        for (PayWay payWay : payWays) {
            if(payWay != null && payWay.payChannel == item.payChannel) {
                payWay.tenor = item.tenor;
                break;
            }
        }
    }

    /**
     * Returns null, rather than throwing, for any index outside 0 to getItemCount() - 1.
     */
    public PayWay getPayWay(int position) {
        if(position >= 0 && position < getItemCount()) {
            return payWays.get(position);
        } else {
            return null;
        }
    }

    /**
     * change data source,call notifyDataSetChanged
     * @param position position
     */
    public void selectPosition(int position) {
        // An out-of-range position leaves every selection flag unchanged.
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        for (int i = 0; i < getItemCount(); i++) {
            PayWay item = payWays.get(i);
            if(item != null) {
                // Leaves exactly the item at position selected among non-null items; null entries
                // are skipped.
                item.isSelected = i == position;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Builds a new list: entries with the same payType as item are replaced by item itself (marked
     * selected), other entries are deselected, and null entries are dropped.
     */
    public void selectPayWay(PayWay item) {
        if(item == null || getItemCount() <= 0) {
            return;
        }
        List<PayWay> list = new ArrayList<>();
        for(PayWay payWay : payWays) {
            if(payWay == null) {
                continue;
            }
            if(payWay.payType == item.payType) {
                item.isSelected = true;
                list.add(item);
            } else {
                payWay.isSelected = false;
                list.add(payWay);
            }
        }
        // From here on the adapter holds its own list, no longer the one passed to setPayWays.
        payWays = list;
        notifyDataSetChanged();
    }

    /**
     * build method name display text
     * @param item PayWay
     * @return SpannableString
     */
    private SpannableString buildMethodName(PayWay item) {
        if (item == null || TextUtils.isEmpty(item.methodName)) {
            return new SpannableString("");
        }
        // For payChannel 141 or payType 5 the name is followed by the quota text at 12dp, gray
        // 999999 when valid and bbbbbb otherwise; an empty availableQuota adds an empty string, so
        // only the name shows.
        if(item.payChannel == 141 || item.payType == 5) {
            String quotaNumber = TextUtils.isEmpty(item.availableQuota) ? "" :
                    context.getString(R.string.cash_quota_amount, item.availableQuota);
            return SpannableBuilder.create().append(item.methodName).appendWithSizeAndColor(quotaNumber,
                    DensityUtil.dip2px(context, 12.0f),
                    ContextCompat.getColor(context, item.isValid ? R.color.gray_999999 : R.color.gray_bbbbbb)).build();
        } else {
            return new SpannableString(item.methodName);
        }
    }

    /**
     * build bank card display message
     * @param item PayWay
     * @return String
     */
    private String buildBankInfo(PayWay item) {
        // cardType 2 picks the debit-card format and any other value the credit-card format; the
        // card-number suffix is formatted by CardNoFormatter.
        int defRes = item.cardType == 2 ? R.string.cash_debit_card_info : R.string.cash_credit_card_info;
        return new SpannableString(context.getString(defRes, item.bankName,
                CardNoFormatter.format(item.cardNoPostFix))).toString();
    }

    public interface PayWayActionListener {
        void onBankCardSelected();
        void onStageSelected();
        void onCreditCardSelected();
    }
}
