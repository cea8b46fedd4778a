/*
 * Turns grouped payment options (PayTopWay groups, each holding PayWay items) into flat PayWay
 * lists, and marks one entry as default and selected. buildPayWays walks every group: some payType
 * values collapse into a single entry through the to*PayWay and create* helpers, and the rest are
 * flattened item by item. getBankPayWays and getStagePayWays expand one group of a PayLayoutOutput
 * and add an add-new entry. All of these change the PayWay objects inside the input lists in
 * place, so a later call on the same data sees the flags and fields set by an earlier one.
 */
package cn.prilafen.android.cash.model;

import android.content.Context;
import android.text.TextUtils;

import cn.prilafen.android.cash.R;
import cn.prilafen.android.cash.bean.pay.PayLayoutOutput;
import cn.prilafen.android.cash.bean.pay.PayTopWay;
import cn.prilafen.android.cash.bean.pay.PayWay;
import cn.prilafen.android.cash.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PayWayModel extends PayRequester {

    /**
     * Read only for string resources, in the add-new entries and in the null branch of
     * toBankPayWay, so it must be non-null before those paths run.
     */
    private Context context4;

    /**
     * Hands the context and callback to PayRequester and keeps the context for the list builders.
     */
    public PayWayModel(Context context4, PayRequester.PayCallback payCallback) {
        super(context4, payCallback);
        this.context4 = context4;
    }

    /**
     * Uses PayRequester's no-argument constructor, so no callback reaches it; the list-building
     * methods need nothing beyond the context.
     */
    public PayWayModel(Context context4) {
        this.context4 = context4;
    }

    /**
     * Returns null for a null or empty input, but an empty list when every group is skipped. In
     * the result, all valid entries come first in input order and all invalid ones follow.
     */
    public List<PayWay> buildPayWays(List<PayTopWay> topWayList) {

        if (CollectionUtils.isEmpty(topWayList)) {
            return null;
        }

        List<PayWay> allPayWays = new ArrayList<>();
        List<PayWay> validList = new ArrayList<>();
        List<PayWay> inValidList = new ArrayList<>();
        boolean hasDefault = false;
        for (PayTopWay topWay : topWayList) {
            // A group with a null payWayInfoList is dropped before its payType is looked at, so
            // the collapsing branches below only ever see a non-null list.
            if (topWay == null || topWay.payWayInfoList == null) {
                continue;
            }

            // payType 1, 5 and 7, and payType 8 with openFlag false, each yield one entry from a
            // helper rather than one per item; payType 8 with openFlag true falls through and is
            // flattened like any other type.
            if (topWay.payType == 1) {
                validList.add(toBankPayWay(topWay));
                continue;
            } else if (topWay.payType == 5) {
                validList.add(toPayWay(topWay));
                continue;
            } else if (topWay.payType == 7) {
                validList.add(toStagePayWay(topWay));
                continue;
            } else if (topWay.payType == 8 && !topWay.openFlag) {
                validList.add(toStagePayWay(topWay));
                continue;
            }

            // Each flattened item takes the group's payType, names and flags, so it can be shown
            // and paid without its parent group.
            for (PayWay item : topWay.payWayInfoList) {
                if (item == null) {
                    continue;
                }

                // A valid item keeps its own isDefault as its selection state; hasDefault is
                // raised only here, never by the helper-built entries above.
                if (item.isValid) {
                    if (item.isDefault) {
                        hasDefault = true;
                    }
                    item.isSelected = item.isDefault;
                    item.payType = topWay.payType;
                    item.methodName = topWay.methodName;
                    item.methodDesc = topWay.methodDesc;
                    item.payCatagory = topWay.payCatagory;
                    item.openFlag = topWay.openFlag;
                    item.combinedPayType = topWay.combinedPayType;
                    item.combinedItemId = topWay.combinedItemId;
                    validList.add(item);
                } else {
                    // Invalid items can never be default or selected, whatever the server sent.
                    item.isDefault = false;
                    item.isSelected = false;
                    item.payType = topWay.payType;
                    item.methodName = topWay.methodName;
                    item.methodDesc = topWay.methodDesc;
                    item.openFlag = topWay.openFlag;
                    item.combinedPayType = topWay.combinedPayType;
                    item.combinedItemId = topWay.combinedItemId;
                    inValidList.add(item);
                }

            }
        }

        if (validList.size() > 0) {
            // If no flattened item was default, the first valid entry that passes both checks
            // below is marked. For example, [payType 1 with empty bankName, payChannel 141 item,
            // item X] makes X the default; if no entry passes, nothing is selected.
            if (!hasDefault) {
                for (int i = 0; i < validList.size(); i++) {
                    PayWay way = validList.get(i);

                    if (way != null) {
                        // Entries with payChannel 141 are never picked automatically.
                        if (way.payChannel == 141) {
                            continue;
                        }
                        // A payType 1 entry with no bankName is skipped as well.
                        if (way.payType == 1 && TextUtils.isEmpty(way.bankName)) {
                            continue;
                        }

                        way.isDefault = true;
                        way.isSelected = true;
                        break;
                    }
                }
            }
            allPayWays.addAll(validList);
        }

        if (inValidList.size() > 0) {
            allPayWays.addAll(inValidList);
        }
        return allPayWays;
    }

    /**
     * Reuses the group's first item as it is, whatever its isValid or isDefault, or a blank PayWay
     * for an empty list. It then overlays the group's type, names, category, card type and logo.
     */
    private PayWay toPayWay(PayTopWay payTopWay) {
        if (payTopWay == null) {
            return null;
        }
        PayWay payWay;
        if (payTopWay.payWayInfoList != null && !payTopWay.payWayInfoList.isEmpty()) {
            payWay = payTopWay.payWayInfoList.get(0);
        } else {
            payWay = new PayWay();
        }
        payWay.openFlag = payTopWay.openFlag;
        payWay.payType = payTopWay.payType;
        payWay.methodName = payTopWay.methodName;
        payWay.methodDesc = payTopWay.methodDesc;
        payWay.payCatagory = payTopWay.payCatagory;
        payWay.supportCardType = payTopWay.supCardType;
        payWay.logoUrl = payTopWay.methodLogo;
        return payWay;
    }

    /**
     * A closed group (openFlag false) yields a fresh entry that keeps the group's own payType, so
     * 8 stays 8. An open group yields its default valid item, else its first valid item, else a
     * new entry, and the result is always relabelled payType 7.
     */
    private PayWay toStagePayWay(PayTopWay payTopWay) {
        if (!payTopWay.openFlag) {
            PayWay payWay = new PayWay();
            payWay.openFlag = payTopWay.openFlag;
            payWay.methodName = payTopWay.methodName;
            payWay.methodDesc = payTopWay.methodDesc;
            payWay.payType = payTopWay.payType;
            payWay.payCatagory = payTopWay.payCatagory;
            payWay.supportCardType = payTopWay.supCardType;
            payWay.logoUrl = payTopWay.methodLogo;
            return payWay;
        }

        // Returned directly, so this entry carries logoUrl but skips the methodLogo assignment at
        // the end.
        if (CollectionUtils.isEmpty(payTopWay.payWayInfoList)) {
            return createStagePayWay(payTopWay);
        }

        List<PayWay> optionList = new ArrayList<>();
        PayWay target = null;
        for (PayWay item : payTopWay.payWayInfoList) {
            if (item == null) {
                continue;
            }

            if (item.isValid) {
                if (item.isDefault) {
                    target = item;
                    target.methodDesc = payTopWay.methodDesc;
                    target.methodName = payTopWay.methodName;
                    break;
                } else {
                    optionList.add(item);
                }
            }

        }

        // No valid item is flagged default: take the first valid one. With none valid,
        // createPayWay's payType 1 is overwritten to 7 just below.
        if (target == null) {
            if (CollectionUtils.isEmpty(optionList)) {
                target = createPayWay(payTopWay.methodName, payTopWay.methodDesc);
            } else {
                target = optionList.get(0);
                target.methodDesc = payTopWay.methodDesc;
                target.methodName = payTopWay.methodName;
            }
        }

        target.payType = 7;
        target.openFlag = payTopWay.openFlag;
        target.methodLogo = payTopWay.methodLogo;
        return target;
    }

    /**
     * Chooses the same way as the open stage path: the default valid item, else the first valid
     * item, else a new-card entry. It then copies identityAuthStatus and forces payType 1.
     */
    private PayWay toBankPayWay(PayTopWay topWay) {

        if (topWay == null) {
            // With no group there are no names, so the add-card string fills both methodName and
            // methodDesc.
            return createPayWay(context4.getString(R.string.cash_add_card_to_pay), context4.getString(R.string.cash_add_card_to_pay));
        }

        if (CollectionUtils.isEmpty(topWay.payWayInfoList)) {
            return createNewCardPayWay(topWay);
        }

        List<PayWay> optionList = new ArrayList<>();
        PayWay defPayWay = null;
        for (PayWay item : topWay.payWayInfoList) {
            if (item == null) {
                continue;
            }

            if (item.isValid) {
                if (item.isDefault) {
                    defPayWay = item;
                    defPayWay.methodDesc = topWay.methodDesc;
                    defPayWay.methodName = topWay.methodName;
                    break;
                } else {
                    optionList.add(item);
                }
            }

        }

        if (defPayWay == null) {
            if (CollectionUtils.isEmpty(optionList)) {
                defPayWay = createNewCardPayWay(topWay);
            } else {
                defPayWay = optionList.get(0);
                defPayWay.methodDesc = topWay.methodDesc;
                defPayWay.methodName = topWay.methodName;
            }
        }

        defPayWay.identityAuthStatus = topWay.identityAuthStatus;
        defPayWay.payType = 1;
        return defPayWay;
    }

    /**
     * Builds a valid payType 1 entry holding only names; any caller that needs another type must
     * overwrite payType, as toStagePayWay does.
     */
    private PayWay createPayWay(String methodName, String methodDesc) {
        PayWay payWay = new PayWay();
        payWay.payType = 1;
        payWay.methodName = methodName;
        payWay.methodDesc = methodDesc;
        payWay.isValid = true;
        return payWay;
    }

    /**
     * Like createPayWay, but named from the group and carrying identityAuthStatus. It sets no
     * bankName, so buildPayWays never picks it as the automatic default.
     */
    private PayWay createNewCardPayWay(PayTopWay topWay) {
        PayWay payWay = new PayWay();
        payWay.payType = 1;
        payWay.methodName = topWay.methodName;
        payWay.methodDesc = topWay.methodDesc;
        payWay.isValid = true;
        payWay.identityAuthStatus = topWay.identityAuthStatus;
        return payWay;
    }

    /**
     * Marked valid and typed 7; used when an open group has an empty item list.
     */
    private PayWay createStagePayWay(PayTopWay payTopWay) {
        PayWay payWay = new PayWay();
        payWay.payType = 7;
        payWay.methodName = payTopWay.methodName;
        payWay.methodDesc = payTopWay.methodDesc;
        payWay.openFlag = payTopWay.openFlag;
        payWay.logoUrl = payTopWay.methodLogo;
        payWay.isValid = true;
        return payWay;
    }

    /**
     * Finds the first non-null group with payType 1. Returns null when the layout or its list is
     * missing or no group matches.
     */
    private PayTopWay findBankTopWay(PayLayoutOutput layoutOutput) {
        if (layoutOutput == null || CollectionUtils.isEmpty(layoutOutput.payWayList)) {
            return null;
        }
        for (PayTopWay w : layoutOutput.payWayList) {
            if (w != null && w.payType == 1) {
                return w;
            }
        }
        return null;
    }

    /**
     * The same search for any payType; passing 1 gives the same result as findBankTopWay.
     */
    private PayTopWay findTopWayByType(PayLayoutOutput layoutOutput, int payType) {
        if (layoutOutput == null || CollectionUtils.isEmpty(layoutOutput.payWayList)) {
            return null;
        }
        for (PayTopWay w : layoutOutput.payWayList) {
            if (w != null && w.payType == payType) {
                return w;
            }
        }
        return null;
    }

    /**
     * 获取银行卡的所有支付方式
     */
    public List<PayWay> getBankPayWays(PayLayoutOutput layoutOutput) {
        // The result holds the valid cards, then one add-new entry, then the invalid cards. With
        // no group or an empty list, the add-new entry alone is returned.
        PayTopWay bankTopWay = findBankTopWay(layoutOutput);
        List<PayWay> targetItems = new ArrayList<>();
        if (bankTopWay == null || CollectionUtils.isEmpty(bankTopWay.payWayInfoList)) {
            PayWay addPayWay = new PayWay();
            addPayWay.isValid = true;
            addPayWay.isAddNewPay = true;
            addPayWay.bankName = context4.getString(R.string.cash_add_card_to_pay);
            // Without a group there is no remark, so the description is empty and supportCardType
            // falls back to 3.
            addPayWay.notValidDesc = bankTopWay == null ? "" : bankTopWay.remark;
            addPayWay.isDefault = false;
            addPayWay.supportCardType = bankTopWay == null ? 3 : bankTopWay.supCardType;
            targetItems.add(addPayWay);
            return targetItems;
        }

        List<PayWay> validItems = new ArrayList<>();
        List<PayWay> inValidItems = new ArrayList<>();
        boolean hasDefault = false;
        for (PayWay item : bankTopWay.payWayInfoList) {
            if (item == null) {
                continue;
            }
            if (item.isValid) {
                if (item.isDefault) {
                    hasDefault = true;
                }
                item.isSelected = item.isDefault;
                item.payType = bankTopWay.payType;
                item.methodName = bankTopWay.methodName;
                item.methodDesc = bankTopWay.methodDesc;
                validItems.add(item);
            } else {
                item.isDefault = false;
                item.isSelected = false;
                item.payType = bankTopWay.payType;
                item.methodName = bankTopWay.methodName;
                item.methodDesc = bankTopWay.methodDesc;
                inValidItems.add(item);
            }

        }

        if (validItems.size() > 0) {
            // Unlike buildPayWays, there is no channel or bankName check here: if no card is
            // flagged default, the first valid card becomes the default.
            if (!hasDefault && validItems.get(0) != null) {
                validItems.get(0).isDefault = true;
                validItems.get(0).isSelected = true;
            }
            targetItems.addAll(validItems);
        }

        // The add-new entry always sits between the valid and the invalid cards and is never
        // default. It carries the group's remark and card type.
        PayWay addPayWay = new PayWay();
        addPayWay.isValid = true;
        addPayWay.isAddNewPay = true;
        addPayWay.bankName = context4.getString(R.string.cash_add_card_to_pay);
        addPayWay.notValidDesc = bankTopWay.remark;
        addPayWay.isDefault = false;
        addPayWay.supportCardType = bankTopWay.supCardType;
        targetItems.add(addPayWay);

        if (inValidItems.size() > 0) {
            targetItems.addAll(inValidItems);
        }
        return targetItems;
    }

    /**
     * 获取分期的所有支付方式
     */
    public List<PayWay> getStagePayWays(PayLayoutOutput layoutOutput) {
        // Expands the payType 7 group. Unlike getBankPayWays, the invalid cards come before the
        // add-new entry, and that entry is added only under a count limit.
        PayTopWay stageTopWay = findTopWayByType(layoutOutput, 7);
        List<PayWay> targetItems = new ArrayList<>();
        // supportCardType is fixed at 4 whatever the group says; methodDesc and the logo come from
        // the group only when it exists.
        if (stageTopWay == null || CollectionUtils.isEmpty(stageTopWay.payWayInfoList)) {
            PayWay addPayWay = new PayWay();
            addPayWay.isValid = true;
            addPayWay.isAddNewPay = true;
            addPayWay.bankName = context4.getString(R.string.cash_stage_add_quick_bankcard);
            addPayWay.notValidDesc = stageTopWay == null ? "" : stageTopWay.remark;
            addPayWay.methodDesc = stageTopWay == null ? null : stageTopWay.methodDesc;
            addPayWay.isDefault = false;
            addPayWay.supportCardType = 4;
            addPayWay.logoUrl = stageTopWay == null ? null : stageTopWay.methodLogo;
            targetItems.add(addPayWay);
            return targetItems;
        }

        List<PayWay> validItems = new ArrayList<>();
        List<PayWay> inValidItems = new ArrayList<>();
        boolean hasDefault = false;
        for (PayWay item : stageTopWay.payWayInfoList) {
            if (item == null) {
                continue;
            }
            if (item.isValid) {
                if (item.isDefault) {
                    hasDefault = true;
                }
                item.isSelected = item.isDefault;
                item.payType = stageTopWay.payType;
                item.methodName = stageTopWay.methodName;
                item.methodDesc = stageTopWay.methodDesc;
                item.openFlag = stageTopWay.openFlag;
                validItems.add(item);
            } else {
                item.isDefault = false;
                item.isSelected = false;
                item.payType = stageTopWay.payType;
                item.methodName = stageTopWay.methodName;
                item.methodDesc = stageTopWay.methodDesc;
                item.openFlag = stageTopWay.openFlag;
                inValidItems.add(item);
            }

        }

        // Same fallback as in getBankPayWays: if no valid card is flagged default, the first one
        // becomes default and selected.
        if (validItems.size() > 0) {
            if (!hasDefault && validItems.get(0) != null) {
                validItems.get(0).isDefault = true;
                validItems.get(0).isSelected = true;
            }
            targetItems.addAll(validItems);
        }

        if (inValidItems.size() > 0) {
            targetItems.addAll(inValidItems);
        }

        //最多绑定4张快捷卡
        if (targetItems != null && targetItems.size() < 4) {
            // The count includes invalid cards: 3 cards of any validity give 4 entries with the
            // add entry, while 4 cards leave it out.
            PayWay addPayWay = new PayWay();
            addPayWay.isValid = true;
            addPayWay.isAddNewPay = true;
            addPayWay.bankName = context4.getString(R.string.cash_stage_add_quick_bankcard);
            addPayWay.notValidDesc = stageTopWay.remark;
            addPayWay.isDefault = false;
            addPayWay.supportCardType = 4;
            addPayWay.logoUrl = stageTopWay.methodLogo;
            targetItems.add(addPayWay);
        }

        return targetItems;
    }

    /**
     * Searches only the items of payType 4 groups, in group order and then item order, and returns
     * the first one with payChannel 141. Returns null when there is none.
     */
    public PayWay findChannel141Way(List<PayTopWay> topWays) {
        if (topWays == null || topWays.isEmpty()) {
            return null;
        }

        for (PayTopWay topWay : topWays) {
            if (topWay == null) {
                continue;
            }
            if (topWay.payType != 4) {
                continue;
            }
            if (topWay.payWayInfoList == null || topWay.payWayInfoList.isEmpty()) {
                continue;
            }
            for (PayWay way : topWay.payWayInfoList) {
                if (way == null) {
                    continue;
                }

                if (way.payChannel == 141) {
                    return way;
                }
            }
        }
        return null;
    }

}
