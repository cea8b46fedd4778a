/*
 * Thin wrappers that build and show a standard Toast at once, using LENGTH_SHORT when no duration
 * is given.
 */
package com.prilafen.hhmall.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(Context context,CharSequence text){
        showToast(context,text,Toast.LENGTH_SHORT);
    }
    public static void showToast(Context context,CharSequence text,int duration){
        Toast toast = Toast.makeText(context, text, duration);
        toast.show();
    }
}
