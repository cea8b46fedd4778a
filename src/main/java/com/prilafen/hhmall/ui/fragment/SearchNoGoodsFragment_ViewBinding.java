/*
 * Connects SearchNoGoodsFragment's rcyHotGoods field to the RecyclerView with id rcy_hot_goods, as
 * ButterKnife expects. The lookup throws if the view is missing or is not a RecyclerView. unbind
 * clears the field and the target, and throws IllegalStateException when called a second time.
 */
package com.prilafen.hhmall.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;

public class SearchNoGoodsFragment_ViewBinding implements Unbinder {
    private SearchNoGoodsFragment target;

    @UiThread
    public SearchNoGoodsFragment_ViewBinding(SearchNoGoodsFragment target, View source) {
        this.target = target;

        target.rcyHotGoods = Utils.findRequiredViewAsType(source, R.id.rcy_hot_goods, "field 'rcyHotGoods'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchNoGoodsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcyHotGoods = null;
    }
}
