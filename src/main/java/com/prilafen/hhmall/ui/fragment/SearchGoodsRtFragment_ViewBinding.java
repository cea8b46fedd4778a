/*
 * Connects SearchGoodsRtFragment's two @BindView fields to views in the inflated layout, in the
 * form ButterKnife expects. The constructor looks up the RecyclerView and the SmartRefreshLayout
 * by id and throws if either is missing or of the wrong type. unbind clears both fields and the
 * stored target, so a second unbind throws IllegalStateException.
 */
package com.prilafen.hhmall.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchGoodsRtFragment_ViewBinding implements Unbinder {
    private SearchGoodsRtFragment target;

    @UiThread
    public SearchGoodsRtFragment_ViewBinding(SearchGoodsRtFragment target, View source) {
        this.target = target;

        target.rvGoodsList = Utils.findRequiredViewAsType(source, R.id.rv_goods_list, "field 'rvGoodsList'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchGoodsRtFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvGoodsList = null;
        target.refreshLayout = null;
    }
}
