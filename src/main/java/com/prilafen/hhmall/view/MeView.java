package com.prilafen.hhmall.view;

import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.HostCallback;

/**
 * Extends HostCallback with access to the hosting BaseHhMallActivity.
 */
public interface MeView extends HostCallback {
    /**
     * 获取宿主activity
     */
    BaseHhMallActivity getActivity();
}
