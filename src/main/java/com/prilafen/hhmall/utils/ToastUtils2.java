package com.prilafen.hhmall.utils;

import android.support.annotation.StringRes;
import android.widget.Toast;

import cn.prilafen.android.lib.base.BaseConfig;

/**
 * Short toasts with an icon: type 0 none, 1 ok, 2 warning (see HHToast).
 */
public class ToastUtils2 {

    public static void showToast(CharSequence message) {
        showToast(message, 0);
    }

    public static void showToast(CharSequence message, int type) {
        HHToast.create(BaseConfig.getAppContext(), type, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(@StringRes int message, int type) {
        showToast(BaseConfig.getAppContext().getString(message), type);
    }
}
