package cn.prilafen.android.lib.base.toast;

import android.content.Context;
import android.widget.Toast;

import cn.prilafen.android.lib.base.BaseConfig;

/**
 * Short toasts shown through the app's context; empty texts are not shown.
 */
public class ToastHelper {

    public static void show(String text) {
        Context context = BaseConfig.getAppContext();
        if (context != null && text != null && !text.isEmpty()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(int resId) {
        Context context = BaseConfig.getAppContext();
        if (context != null) {
            show(context.getString(resId));
        }
    }

    public static void showToast(String text) {
        show(text);
    }
}
