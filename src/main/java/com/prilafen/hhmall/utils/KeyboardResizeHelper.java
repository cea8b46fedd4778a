/*
 * Resizes an activity's content view when the visible window area is smaller than the root height
 * by more than a quarter, as when the soft keyboard opens. It restores the first measured height
 * when the area grows back. attach builds an instance that stays reachable only through the global
 * layout listener it registers. On each layout pass the visible height is compared with the last
 * one, and only a change rewrites the layout params.
 */
package com.prilafen.hhmall.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * describe: 根据键盘或虚拟按键占用的高度调整当前Activity内容布局的高度
 */

public class KeyboardResizeHelper {
    private int statusBarHeight;
    private FrameLayout.LayoutParams contentParams;  // 将当前Activity的布局参数传给全局变量
    private Activity activity;
    private View contentView; // 当前Activity的布局变量
    private int originalContentHeight;
    private int lastVisibleHeight;
    private boolean firstLayout = true;

    public static void attach(Activity activity) {
        new KeyboardResizeHelper(activity);
    }

    private KeyboardResizeHelper(Activity activity) {

        // Looks up the platform's status_bar_height dimension by name.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");

        statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);// 获取状态栏的高度

        this.activity = activity;

        // Works on the first child of the content frame; if there is none, no listener is added
        // and nothing is ever adjusted.
        this.contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        if (contentView != null) {
            // 检查打开输入法的时候，布局需不需要调整
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The height from the first layout pass is kept as the height to restore when
                    // the keyboard closes.
                    if (firstLayout) {
                        originalContentHeight = contentView.getHeight();
                        firstLayout = false;
                    }
                    adjustContentHeight();
                }
            });

            contentParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
        }
    }

    private void adjustContentHeight() {

        // 每当Activity界面动态发生变化的时候，就会执行该方法
        int visibleHeight = getVisibleHeight();

        // lastVisibleHeight starts at 0, so the first pass always sets a height; later passes skip
        // an unchanged height, which stops requestLayout from triggering the same work again.
        if (visibleHeight != lastVisibleHeight) {

            int rootViewHeight = contentView.getRootView().getHeight();// 获得整个Activity的最大高度
            int heightDifference = rootViewHeight - visibleHeight;// 剩余的高度，是虚拟按键所占用的高度或者键盘的高度

            // With a 2000 px root and a visible height of 1200, the difference of 800 is above
            // 500, so on API 19 and above the height becomes 1200 plus the status bar height; a
            // difference of 100 restores the original height.
            if (heightDifference > (rootViewHeight / 4)) {

                // 有虚拟按键或者键盘弹出时，布局调整成除虚拟按键或者键盘以外的高度
                if (Build.VERSION.SDK_INT >= 19) {//19 = Android 4.4 KITKAT
                    contentParams.height = rootViewHeight - heightDifference + statusBarHeight;
                } else {
                    contentParams.height = rootViewHeight - heightDifference;  // 虚拟按键或者键盘弹出将不会挡住内容
                }
            } else {
                // 消失的时候，将原始高度保留在该布局中
                contentParams.height = originalContentHeight;
            }
            contentView.requestLayout();  // 请求调整后的布局
            lastVisibleHeight = visibleHeight;
        }
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        this.contentView.getWindowVisibleDisplayFrame(r);// 获得Activity主布局在Window中的可视区域
        return r.bottom - r.top;// 得到最大坐标高度值减最小坐标高度值
    }
}
