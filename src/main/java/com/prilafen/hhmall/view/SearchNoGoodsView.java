package com.prilafen.hhmall.view;

import android.support.v4.app.FragmentActivity;

import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.model.HotGoodsBean;

/**
 * The "nothing found" page of the search, which shows the hot goods instead.
 */
public interface SearchNoGoodsView extends HostCallback {
    FragmentActivity getActivity();

    void refurbishHotGoods(HotGoodsBean hotGoodsBean);

    void showErrorPage(int errorCode);
}
