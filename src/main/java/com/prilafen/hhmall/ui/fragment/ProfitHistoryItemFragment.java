/*
 * Shows one sales row with an order count and an amount, taken from a ProfitBean.SaleListBean
 * either as settled figures or as all-order figures depending on the complete flag. The item comes
 * from the "item" argument in onCreate or from setSaleData. initEventAndData then finds the three
 * views, fills the two text views once, and makes the whole row open ProfitNewDetailActivity.
 * setSaleData works before or after the views exist: before, it only stores the data for
 * initEventAndData to draw; after, it rewrites both text views at once.
 */
package com.prilafen.hhmall.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import cn.prilafen.android.lib.base.common.util.LogUtils;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.base.BaseHhMallFragment;
import com.prilafen.hhmall.model.ProfitBean;
import com.prilafen.hhmall.ui.ProfitNewDetailActivity;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.StringUtils;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;

public class ProfitHistoryItemFragment extends BaseHhMallFragment {
    /**
     * Row data read by both initEventAndData and setSaleData, each picking the same getter pair
     * according to complete.
     */
    ProfitBean.SaleListBean saleItem;
    protected TextView orderNumText;
    protected TextView cashText;
    protected ConstraintLayout rootLayout;
    /**
     * Picks the figures shown: true uses getOrderNumComplete and getAmountComplete, false uses
     * getOrderNumAll and getAmountAll. It defaults to false, so with no setSaleData or
     * setOnlySettled call the row shows all-order totals.
     */
    private boolean complete = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debug("ddd", "onCreate");
        if (getArguments() != null) {
            // With no arguments, saleItem stays null until setSaleData sets it. It must be set
            // before initEventAndData runs, because that method reads it without a check.
            saleItem = (ProfitBean.SaleListBean) getArguments().getSerializable("item");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.debug("ddd", "resume");

    }

    @Override
    protected void lazyLoadData() {

    }

    @Override
    protected void initEventAndData(View view) {
        LogUtils.debug("ddd", "initEventAndData");
        orderNumText = (TextView) view.findViewById(R.id.order_num);
        cashText = (TextView) view.findViewById(R.id.order_cash);
        rootLayout = (ConstraintLayout) view.findViewById(R.id.root_layout);
        // This branch runs once, when the views are built. Changing `complete` later through
        // setOnlySettled does not redraw the row.
        if (complete) {
            // The count is made a string by concatenation and passed through
            // StringUtils.toIntString before display, while the amount getter's value is set as it
            // is.
            orderNumText.setText(StringUtils.toIntString(saleItem.getOrderNumComplete() + ""));
            cashText.setText(saleItem.getAmountComplete());
        } else {
            orderNumText.setText(StringUtils.toIntString(saleItem.getOrderNumAll() + ""));
            cashText.setText(saleItem.getAmountAll());
        }
        // The whole root layout is the tap target; the listener logs an analytics event and starts
        // the detail activity with selectedIndex 1 through getActivity(), so the tap must come
        // while the fragment is attached.
        rootLayout.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AnalyticsTracker.trackEvent("102010000300040000", "我的销量-点击");
                Intent intent = new Intent(getContext(), ProfitNewDetailActivity.class);
                intent.putExtra("selectedIndex", 1);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Stores the item and flag, then redraws only if initEventAndData has already found both text
     * views; otherwise the stored values are drawn when the views are built. Here the count is
     * shown as its plain concatenated string, without StringUtils.toIntString.
     */
    public void setSaleData(ProfitBean.SaleListBean saleItem, boolean complete) {
        this.saleItem = saleItem;
        this.complete = complete;
        if (orderNumText != null && cashText != null) {
            if (complete) {
                orderNumText.setText(saleItem.getOrderNumComplete() + "");
                cashText.setText(saleItem.getAmountComplete());
            } else {
                orderNumText.setText(saleItem.getOrderNumAll() + "");
                cashText.setText(saleItem.getAmountAll());
            }
        }
    }

    public void setOnlySettled(boolean complete) {
        this.complete = complete;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_profit_history_item;
    }
}
