package com.prilafen.hhmall.view;

import android.support.v4.app.FragmentActivity;

import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.model.ProductBean;

import java.util.List;

/**
 * The goods search screen, as its presenter sees it.
 */
public interface SearchGoodsView extends HostCallback {
    FragmentActivity getActivity();

    /** Shows the result page of a search: its goods, the keyword and the total count. */
    void showSearchFragment(List<ProductBean> goodsList, String keyword, int itemCount);
}
