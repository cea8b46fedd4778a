/*
 * Shows the confirm-payment screen: the order amount and description, the current payment method
 * label, an optional promotion bar, and a submit button whose enabled state follows whether a
 * method label is available. The host supplies data through setPayLayoutData, which labels the
 * entry flagged isDefault, or updatePayLayoutData, which labels the one flagged isSelected; both
 * go through applyPayWayText, which also resets selectedPayWay from the list. showPayWay instead
 * takes a method chosen on another page and rebuilds the label by matching it against payWays, so
 * payWays should be set first. Clicks become PageSwitchEvent or PayJumpPageEvent posts on the
 * default EventBus, which the host handles.
 */
package cn.prilafen.android.cash.fragment;

import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilafen.android.cash.R;
import cn.prilafen.android.cash.bean.pay.PayLayoutOutput;
import cn.prilafen.android.cash.bean.pay.PayWay;
import cn.prilafen.android.cash.commonview.SingleLineItem;
import cn.prilafen.android.cash.component.AbstractPayPresenter;
import cn.prilafen.android.cash.event.PageSwitchEvent;
import cn.prilafen.android.cash.event.PayJumpPageEvent;
import cn.prilafen.android.cash.track.CashTracker;
import cn.prilafen.android.cash.util.ButtonDebouncer;
import cn.prilafen.android.cash.util.CollectionUtils;
import cn.prilafen.android.cash.util.SpannableBuilder;
import cn.prilafen.android.cash.util.StringUtils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 确认支付页面
 */
@NBSInstrumented
public class ConfirmPayFragment extends CashBaseFragment {
    private SingleLineItem payWayItem;//支付方式
    private SingleLineItem payTypeItem;//支付项描述
    private TextView submitButton;//提交
    /**
     * Used only to format card names through getBankCardShowName; while it is null, every
     * card-type label comes back empty.
     */
    private AbstractPayPresenter presenter;
    /**
     * Set by showPayWay, or by applyPayWayText from the list's selected entry; onClick reads it to
     * decide which page comes next.
     */
    private PayWay selectedPayWay;//当前选择的支付方式
    /**
     * Copied from the PayWay passed to showPayWay; buildPayWayLabel matches list entries of
     * payType 1 or 7 against it.
     */
    private int cardBinId;//选中银行的id
    /**
     * Replaced as a whole by both data setters; a null or empty list puts the item into the
     * add-card state and disables submit.
     */
    private List<PayWay> payWays;//当前订单所支持的支付方式列表
    /**
     * Source of the amount and order description drawn by refreshOrderInfo.
     */
    private PayLayoutOutput payLayoutOutput;
    private RelativeLayout promptLayout;
    private TextView bankPromptText;
    /**
     * Set by applyPayWayText to whether the description it received is non-empty; it chooses
     * between the choose-method and show-method states.
     */
    private boolean hasSelectedBank = false;

    public void setPresenter(AbstractPayPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 默认选择了哪个支付方式
     */
    public void showPayWay(PayWay payWay) {
        // A null method leaves all fields and views untouched.
        if (payWay == null) {
            return;
        }
        selectedPayWay = payWay;
        // Stored before the label is built, because buildPayWayLabel finds the matching card entry
        // by this id.
        cardBinId = selectedPayWay.cardBinId;
        // Before initViews has bound the views, only the fields change and nothing is redrawn.
        if (payWayItem != null) {
            SpannableString ss = buildPayWayLabel();
            // Submit is enabled only when some list entry matched the chosen method; an empty
            // label, for example when payWays is not yet set, disables it.
            if (submitButton != null) submitButton.setEnabled(ss.length() > 0);
            payWayItem.setRightText(ss);
            // Methods of payType 1 or 7 get an empty image URL, so no logo; every other type shows
            // its own logoUrl.
            payWayItem.setRightTextImage(payWay.payType == 1
                    || payWay.payType == 7 ? "" : payWay.logoUrl);
            updatePromotion(payWay);
        }
    }

    /**
     * 更新当前下单信息以及对应的支付方式列表信息，默认显示头菜信息
     */
    public void setPayLayoutData(PayLayoutOutput layoutOutput, List<PayWay> newPayWays) {
        payLayoutOutput = layoutOutput;
        payWays = newPayWays;
        // Takes its label from the first entry that is both isDefault and isValid.
        refreshDefaultLabel();
    }

    /**
     * 更新支付数据，更新了选中的支付方式 支付卡信息更新，不需要刷新页面和默认选中的默认
     */
    public void updatePayLayoutData(PayLayoutOutput layoutOutput, List<PayWay> newPayWays) {
        payLayoutOutput = layoutOutput;
        payWays = newPayWays;
        String selectedBankName = getSelectedBankName();//针对选择的支付方式
        // Only the label and related state change; the default-flagged entry is not consulted
        // here.
        applyPayWayText(selectedBankName);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cash_fragment_confirm_pay;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        TextView title = (TextView) rootView.findViewById(R.id.tv_dialog_title);
        // Falls back to the built-in confirm-to-pay string when no dialogTitle was given.
        title.setText(TextUtils.isEmpty(dialogTitle) ? getString(R.string.cash_confirm_to_pay) : dialogTitle);
        ImageView close = (ImageView) rootView.findViewById(R.id.iv_dialog_back);
        ImageView close2 = (ImageView) rootView.findViewById(R.id.iv_dialog_close);
        // Only the close icon is shown and the back icon is hidden; tapping close asks the host
        // for page 0 with the first flag false.
        close2.setVisibility(View.VISIBLE);
        close.setVisibility(View.GONE);
        close2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                EventBus.getDefault().post(new PageSwitchEvent(false, 0));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        payWayItem = (SingleLineItem) rootView.findViewById(R.id.li_pay_way_change);
        payTypeItem = (SingleLineItem) rootView.findViewById(R.id.li_pay_type);
        submitButton = (TextView) rootView.findViewById(R.id.tv_submit);
        promptLayout = (RelativeLayout) rootView.findViewById(R.id.rl_prompt);
        bankPromptText = (TextView) rootView.findViewById(R.id.tv_bank_prompt);
        // Both views are routed to this fragment's onClick, which tells them apart by view id.
        setClickListeners(payWayItem, submitButton);
    }

    @Override
    protected void refreshOrderInfo() {
        super.refreshOrderInfo();
        // Relabels from the default-flagged entry on every order refresh, which also resets
        // selectedPayWay from the list when a label is found.
        refreshDefaultLabel();
        if (payLayoutOutput != null && payLayoutOutput.orderInfo != null) {
            String orderTitle = payLayoutOutput.orderInfo.amount;
            TextView amountLabel = (TextView) rootView.findViewById(R.id.tv_order_money);
            // The raw amount string is placed into the currency string resource's placeholder
            // rather than shown alone.
            amountLabel.setText(getString(R.string.cash_stages_rmb, orderTitle));
            payTypeItem.setRightText(payLayoutOutput.orderInfo.orderDesc);
        }
    }

    /**
     * 构造支付方式文本
     */
    private SpannableString buildPayWayLabel() {
        // No list means no label, which showPayWay treats as nothing selected.
        if (CollectionUtils.isEmpty(payWays)) {
            return new SpannableString("");
        }
        // Returns on the first entry that matches, so list order decides when several entries
        // share selectedPayWay's payType.
        for (PayWay payWay : payWays) {
            if (payWay == null) continue;
            // Entries of payType 1 or 7 are matched by cardBinId, since several cards can share
            // one type.
            if (payWay.payType == 1
                    || payWay.payType == 7) {
                if (cardBinId == payWay.cardBinId) {
                    // Without a presenter the card name cannot be formatted, so the label is empty
                    // and submit ends up disabled.
                    if (presenter == null) {
                        return new SpannableString("");
                    }
                    String bankName = presenter.getBankCardShowName(payWay);
                    return new SpannableString(bankName);
                }
            } else {
                // Other types match on payType alone; the bank name shown comes from the list
                // entry, not from selectedPayWay.
                if (selectedPayWay != null && selectedPayWay.payType == payWay.payType) {
                    if (payWay.payChannel == 141) {
                        // 名称后追加分期数
                        String name = TextUtils.isEmpty(payWay.bankName) ? "" : payWay.bankName;
                        // The tenor comes from selectedPayWay while the name comes from the list
                        // entry; with no bank name only the orange tenor text remains.
                        return SpannableBuilder.create()
                                .append(name)
                                .append(getString(R.string.cash_stage_number_with_bracket, selectedPayWay.tenor),
                                        ContextCompat.getColor(getContext(), R.color.orange_F0AF05))
                                .build();
                    } else {
                        String bankName = TextUtils.isEmpty(payWay.bankName) ? "" : payWay.bankName;
                        return new SpannableString(bankName);
                    }
                }
            }
        }
        // Reached when nothing in the list matches the chosen method, so the caller disables
        // submit.
        return new SpannableString("");
    }

    /**
     * 获取默认支付方式的描述
     */
    private String getDefaultBankName() {
        if (CollectionUtils.isEmpty(payWays)) {
            return "";
        }
        // Only the first entry that is both isDefault and isValid is considered; any later ones
        // are ignored.
        for (PayWay payWay : payWays) {
            if (payWay != null
                    && payWay.isDefault
                    && payWay.isValid) {//默认
                // These types display their raw bankName; all other types get the presenter's
                // formatted card name.
                if (payWay.payType == 3
                        || payWay.payType == 2
                        || payWay.payType == 6
                        || payWay.payType == 8
                        || payWay.payType == 9
                        || payWay.payType == 11
                        || payWay.payType == 10) {
                    return payWay.bankName;
                } else {
                    // Channel 141 yields an empty label, so applyPayWayText shows the
                    // choose-method prompt and disables submit.
                    if (payWay.payChannel == 141) {
                        return "";
                    }
                    return presenter == null ? "" : presenter.getBankCardShowName(payWay);
                }
            }
        }
        return "";
    }

    /**
     * 获取选中支付方式的描述
     */
    private String getSelectedBankName() {
        if (CollectionUtils.isEmpty(payWays)) {
            return "";
        }
        for (PayWay payWay : payWays) {
            if (payWay != null
                    && payWay.isSelected
                    && payWay.isValid) {//选中
                // Here only types 3, 2 and 6 use the raw bankName; every other type, including 8
                // through 11, is formatted by the presenter.
                if (payWay.payType == 3
                        || payWay.payType == 2
                        || payWay.payType == 6) {
                    return payWay.bankName;
                } else {
                    if (payWay.payChannel == 141) {
                        return "";
                    }
                    return presenter == null ? "" : presenter.getBankCardShowName(payWay);
                }
            }
        }
        return "";
    }

    /**
     * 获取选中的支付方式（未更换时即默认的）
     */
    private PayWay getDefaultPayWay() {
        if (CollectionUtils.isEmpty(payWays)) {
            return null;
        }
        // Returns the first entry flagged isSelected and isValid, not one flagged isDefault, or
        // null when there is none.
        for (PayWay payWay : payWays) {
            if (payWay != null
                    && payWay.isSelected
                    && payWay.isValid) {//选中
                return payWay;
            }
        }
        return null;
    }

    /**
     * 显示支付方式
     */
    private void applyPayWayText(String bankDesc) {
        hasSelectedBank = !StringUtils.isEmpty(bankDesc);
        // Three states: no methods at all gives the add-card prompt, methods with an empty
        // description give the choose-method prompt, and a description is shown as is; submit is
        // enabled only in the last.
        if (CollectionUtils.isEmpty(payWays)) {//添加支付方式
            if (submitButton != null) submitButton.setEnabled(false);
            if (payWayItem != null) {
                payWayItem.setRightText(getString(R.string.cash_add_card_to_pay));
                payWayItem.setRightTextDrawable(ContextCompat.getDrawable(getContext(), R.drawable.cash_icon_default_card));
                promptLayout.setVisibility(View.GONE);
            }
        } else {
            if (!hasSelectedBank) {//去选择支付方式
                if (submitButton != null) submitButton.setEnabled(false);
                if (payWayItem != null) {
                    payWayItem.setRightText(getString(R.string.cash_choose_pay_way));
                    // Clears the card drawable that the add-card state may have set.
                    payWayItem.setRightTextDrawable(null);
                    promptLayout.setVisibility(View.GONE);
                }
            } else {
                if (submitButton != null) submitButton.setEnabled(true);
                if (payWayItem != null) {
                    payWayItem.setRightText(bankDesc);
                    // Overwritten from the list's selected entry, which may be null; a null method
                    // gets no logo and hides the promotion bar.
                    selectedPayWay = getDefaultPayWay();
                    // In this path only payType 1 suppresses the logo.
                    payWayItem.setRightTextImage(selectedPayWay == null
                            || selectedPayWay.payType == 1 ? "" :
                            selectedPayWay.logoUrl);
                    // Runs only when a method is shown, so a one-entry list locks the item in that
                    // state.
                    hideSinglePayWayArrow();
                    updatePromotion(selectedPayWay);
                }
            }
        }
    }

    /**
     * Shows promotDesc when the method's promotFlag is set and hides the bar otherwise or for a
     * null method; promptLayout must already be bound by initViews.
     */
    private void updatePromotion(PayWay way) {
        if (way == null) {
            promptLayout.setVisibility(View.GONE);
            return;
        }
        if (way.promotFlag) {
            promptLayout.setVisibility(View.VISIBLE);
            bankPromptText.setText(way.promotDesc);
        } else {
            promptLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 默认的文案设置
     */
    private void refreshDefaultLabel() {
        String bankDesc = getDefaultBankName();
        applyPayWayText(bankDesc);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.li_pay_way_change) {//更换支付方式
            // With no methods, the item posts a jump to an add-card page; otherwise it asks for
            // page 1 and passes the current method so that page can mark it.
            if (CollectionUtils.isEmpty(payWays)) {
                //添加银行卡
                CashTracker.trackEvent(getActivity(), "", "");
                EventBus.getDefault().post(new PayJumpPageEvent
                        (String.format("", 3)));
            } else {
                CashTracker.trackEvent(getActivity(), "", "");
                PageSwitchEvent event1 = new PageSwitchEvent(true, 1);
                event1.setPayWay(selectedPayWay);
                EventBus.getDefault().post(event1);
            }
        } else if (id == R.id.tv_submit) {
            // Types 1 and 7, channel 141, and types 8 and 10 all go to page 2 without attaching a
            // method; anything else, including a null method, goes to page 0 carrying
            // selectedPayWay.
            if (selectedPayWay != null && (selectedPayWay.payType == 1 ||
                    selectedPayWay.payType == 7)) {
                EventBus.getDefault().post(new PageSwitchEvent(true, 2));
            } else if (selectedPayWay != null && selectedPayWay.payChannel == 141) {
                EventBus.getDefault().post(new PageSwitchEvent(true, 2));
            } else if (selectedPayWay != null && selectedPayWay.payType == 8) {
                EventBus.getDefault().post(new PageSwitchEvent(true, 2));
            } else if (selectedPayWay != null && selectedPayWay.payType == 10) {
                EventBus.getDefault().post(new PageSwitchEvent(true, 2));
            } else {
                PageSwitchEvent event1 = new PageSwitchEvent(true, 0);
                event1.setPayWay(selectedPayWay);
                EventBus.getDefault().post(event1);
            }
            // Submit is disabled for 500 ms after every tap so a quick double tap does not post
            // the event twice.
            ButtonDebouncer.disableTemporarily(submitButton, 500L);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 只有一种支付方式需要隐藏右边箭头和不能点
     */
    private void hideSinglePayWayArrow() {
        // Null and empty lists are left alone; this method only disables, and nothing in this
        // class turns the arrow back on or re-enables the item.
        if (payWays == null || payWays.isEmpty()) return;
        if (payWays.size() == 1) {
            payWayItem.setRightArrowVisible(false);
            payWayItem.setEnabled(false);
        }
    }
}
