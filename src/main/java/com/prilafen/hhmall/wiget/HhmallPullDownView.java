package com.prilafen.hhmall.wiget;

import android.content.Context;

import cn.prilafen.android.lib.base.ui.refreshLayout.bottom.FishPullDownView;

/**
 * The home pages' pull-down header: the lib's pull-down view under the app's name.
 */
public class HhmallPullDownView extends FishPullDownView {

    public HhmallPullDownView(Context context) {
        super(context);
    }
}
