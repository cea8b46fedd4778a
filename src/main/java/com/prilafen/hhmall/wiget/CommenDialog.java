package com.prilafen.hhmall.wiget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * One dialog at a time, built from a layout whose views the ViewInterface wires up.
 */
public class CommenDialog {
    private static final CommenDialog INSTANCE = new CommenDialog();
    private Dialog dialog;

    public interface ViewInterface {
        void getChildView(View view);
    }

    public static CommenDialog getInstance() {
        return INSTANCE;
    }

    /** Replaces any dialog still showing. */
    public void showDialog(Context context, int layoutResId, boolean cancelable, ViewInterface listener) {
        dismissDialog();
        View view = LayoutInflater.from(context).inflate(layoutResId, null);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        if (listener != null) {
            listener.getChildView(view);
        }
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
