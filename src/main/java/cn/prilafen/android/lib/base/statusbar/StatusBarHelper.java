package cn.prilafen.android.lib.base.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.prilafen.android.lib.base.R;

/**
 * Immersive status bar for one screen: the window draws under a transparent status bar, the icons
 * turn dark or light, and the title bar given by {@link #titleBar} is padded down by the bar's
 * height. Settings are collected by the chained calls and applied by {@link #init()}.
 */
public class StatusBarHelper {

    private Activity activity;

    private boolean darkFont;

    private View titleBar;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarHelper with(Activity activity) {
        return new StatusBarHelper(activity);
    }

    public static StatusBarHelper with(Fragment fragment) {
        return new StatusBarHelper(fragment.getActivity());
    }

    /** Dark icons on a light page when true; alpha is the tint that older systems put behind. */
    public StatusBarHelper statusBarDarkFont(boolean dark, float alpha) {
        this.darkFont = dark;
        return this;
    }

    public StatusBarHelper darkFont(boolean dark, float alpha) {
        return statusBarDarkFont(dark, alpha);
    }

    public StatusBarHelper setStatusBarDarkFont(boolean dark, float alpha) {
        return statusBarDarkFont(dark, alpha);
    }

    public StatusBarHelper setDarkFont(boolean dark, float alpha) {
        return statusBarDarkFont(dark, alpha);
    }

    public StatusBarHelper titleBar(View view) {
        this.titleBar = view;
        return this;
    }

    public StatusBarHelper titleBar(int viewId) {
        return titleBar(activity == null ? null : activity.findViewById(viewId));
    }

    /** The title bar; when statusBarFlag is false it keeps its place. */
    public StatusBarHelper titleBar(View view, boolean statusBarFlag) {
        return titleBar(statusBarFlag ? view : null);
    }

    public void init() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        StatusBarUtils.setStatusBarLightMode(activity, darkFont);
        if (titleBar != null && titleBar.getTag(R.id.lib_status_bar_padded) == null) {
            // Padded once, however often init runs.
            int height = SystemBarSize.getInstance(activity).getStatusBarHeight();
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + height,
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
            if (titleBar.getLayoutParams() != null && titleBar.getLayoutParams().height > 0) {
                titleBar.getLayoutParams().height += height;
            }
            titleBar.setTag(R.id.lib_status_bar_padded, Boolean.TRUE);
        }
    }

    public void apply() {
        init();
    }

    public void release() {
        activity = null;
        titleBar = null;
    }
}
