/*
 * Mutable holder for status bar and navigation bar settings: colors, alphas, font darkness,
 * related views, bar heights and keyboard behaviour. Copies are made with Object.clone, which
 * copies fields one level deep. The copy therefore shares viewColorMap and every View reference
 * with the original.
 */
package cn.prilafen.android.lib.base.statusbar;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Bar Params
 */
public class StatusBarParams implements Cloneable {
    /**
     * 状态栏颜色
     */
    @ColorInt
    public int statusBarColor = Color.TRANSPARENT;

    /**
     * 状态栏透明度
     */
    @FloatRange(from = 0.0f, to = 1.0f)
    public float statusBarAlpha = 0f;

    /**
     * 当前状态栏是否全屏显示
     */
    public boolean fullScreen = false;

    /**
     * 初始值取自 fullScreen
     */
    public boolean fullScreenTemp = fullScreen;

    public BarFlag statusBarType = BarFlag.FLAG_SHOW_BAR;
    public boolean darkFont = false;

    public boolean autoStatusBarTint = true;

    /**
     * Color of NavigationBar
     */
    @ColorInt
    public int navigationBarColor = Color.BLACK;

    /**
     * View和颜色的映射表
     */
    public Map<View, Map<Integer, Integer>> viewColorMap = new HashMap<>();

    /**
     * Alpha of NavigationBar
     */
    @FloatRange(from = 0.0f, to = 1.0f)
    public float navigationBarAlpha = 0f;

    /**
     * Defaults to false, so the navigation bar stays shown unless a caller sets it.
     */
    public boolean hideNavigationBarFlag = false;

    /**
     * 状态栏的颜色改变
     */
    @ColorInt
    public int statusBarColorTransform = Color.TRANSPARENT;
    @ColorInt
    public int navigationBarColorTransform = Color.BLACK;

    @FloatRange(from = 0.0f, to = 1.0f)
    public float statusBarColorTransformAlpha = 0f;

    public View statusBarView;

    public View navigationBarView;

    @ColorInt
    public int statusBarFontColor;

    public boolean fitsSystemWindows = false;

    /**
     * View 树容器
     */
    public View contentView;

    public int statusBarHeight;

    public int navigationBarHeight;

    public boolean keyboardEnabled = false;

    public boolean barFitsKeyboard = false;

    /**
     * Soft input mode: SOFT_INPUT_ADJUST_RESIZE | SOFT_INPUT_STATE_HIDDEN
     */
    public int keyboardModeValue = 18;

    public boolean autoNavigationBarTint = true;

    public boolean navigationBarEnabled = true;

    @Deprecated
    public boolean legacyFlag = false;

    /**
     * Starts false on every new instance; clone copies its current value.
     */
    public boolean initialized = false;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Delegates to copyParams, so a subclass overriding copyParams also changes what clone
        // returns.
        return copyParams();
    }

    protected StatusBarParams copyParams() {
        StatusBarParams sbp = null;
        try {
            // The class implements Cloneable, so super.clone does not throw here; the null return
            // is never reached.
            sbp = (StatusBarParams) super.clone();
        } catch (CloneNotSupportedException e) {
            // don't happen
        }
        return sbp;
    }

}
