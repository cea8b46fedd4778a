package com.prilafen.hhmall.wiget.tablayout;

import android.content.Context;

import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * A home tab's title in the tab indicator.
 */
public class HomeTabTitleView extends SimplePagerTitleView {

    public HomeTabTitleView(Context context) {
        super(context);
    }
}
