/*
 * Holds the view for the search results screen; setView stores it, and no requests are made here.
 */
package com.prilafen.hhmall.presenter;

import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.view.SearchGoodsRtView;

/**
 * 搜索商品
 */
public class SearchGoodsRtPresenter<V extends SearchGoodsRtView> extends FragmentHostDelegate {

    private V view;

    public void setView(V view) {
        this.view = view;
    }
}
