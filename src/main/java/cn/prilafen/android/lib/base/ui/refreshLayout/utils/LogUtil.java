package cn.prilafen.android.lib.base.ui.refreshLayout.utils;

import cn.prilafen.android.lib.base.common.util.LogUtils;

/**
 * The pull-to-refresh layout's debug log.
 */
public class LogUtil {

    private static final String TAG = "TwinklingRefreshLayout";

    public static void i(String msg) {
        LogUtils.debug(TAG, msg);
    }
}
