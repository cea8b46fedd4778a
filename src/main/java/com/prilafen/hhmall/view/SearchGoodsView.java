package com.prilafen.hhmall.view;

import android.support.v4.app.FragmentActivity;

import com.prilafen.hhmall.base.HostCallback;

/**
 * The goods search screen, as its presenter sees it.
 */
public interface SearchGoodsView extends HostCallback {
    FragmentActivity getActivity();
}
