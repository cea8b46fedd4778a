/*
 * Renders one category tab title in a pager indicator, switching between a normal and a selected
 * style as the tab gains and loses the page. Callers set both colours, both font sizes and
 * optionally minScale before the view is shown. onEnter and onLeave blend colour and scale by the
 * scroll fraction, while onSelected and onDeselected snap colour, size and weight. The selected
 * flag links those two snap methods so the bold style is applied once per selection.
 */
package com.prilafen.hhmall.module.home.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.ArgbEvaluatorHolder;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.UIUtil;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

@SuppressLint("AppCompatCustomView")
public class CategoryTabTitleView extends TextView implements IMeasurablePagerTitleView {
    private int selectedColor;
    private int normalColor;
    /**
     * Scale of a fully unselected title, where 1.0 is full size; with the default 0.88, a tab half
     * left is drawn at 1 + (0.88 - 1) * 0.5 = 0.94.
     */
    private float minScale = 0.88f;
    /**
     * Both sizes go to setTextSize, so they are read in scaled pixels; they stay 0 until their
     * setters run, so set them before the first select or deselect.
     */
    private int selectedFontSize;
    private int normalFontSize;

    /**
     * Set by onSelected and cleared only by onDeselected.
     */
    private boolean selected = false;

    public CategoryTabTitleView(Context context) {
        super(context);
        setup(context);
    }

    public int getmSelectedFontSize() {
        return selectedFontSize;
    }

    public void setmSelectedFontSize(int mSelectedFontSize) {
        this.selectedFontSize = mSelectedFontSize;
    }

    public int getmNormalFontSize() {
        return normalFontSize;
    }

    public void setmNormalFontSize(int mNormalFontSize) {
        this.normalFontSize = mNormalFontSize;
    }

    private void setup(Context context) {
        setGravity(Gravity.CENTER);
        // 8 dp of horizontal padding converted to pixels for the screen density; no vertical
        // padding, so the height follows the text.
        int padding = UIUtil.dip2px(context, 8);
        setPadding(padding, 0, padding, 0);
        // A single line cut with an ellipsis keeps a long name from wrapping and changing the tab
        // height.
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public int getContentLeft() {
        // The content box is the whole view frame in parent coordinates, padding included, so an
        // indicator built from it spans the padded tab rather than just the text.
        return  getLeft();
    }

    @Override
    public int getContentTop() {
        return getTop();
    }

    @Override
    public int getContentRight() {
        return getRight();
    }

    @Override
    public int getContentBottom() {
        return getBottom();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        LogUtils.debug("tag","CategoryTabTitleView onselected"+index);
        // Apply the selected style only once until the tab is deselected again
        if (!selected){
            setTextColor(selectedColor);
            setTextSize(selectedFontSize);
            setTypeface(Typeface.DEFAULT_BOLD);
            selected = true;
        }



    }


    @Override
    public void onDeselected(int index, int totalCount) {
        // Runs without checking the flag, so every deselect restores normal colour, size and plain
        // weight and re-arms onSelected.
        setTextColor(normalColor);
        setTextSize(normalFontSize);
        setTypeface(Typeface.DEFAULT);
        selected = false;

    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Colour moves from selectedColor at leavePercent 0 to normalColor at 1, and scale shrinks
        // linearly from 1.0 to minScale.
        setTextColor(ArgbEvaluatorHolder.eval(leavePercent, selectedColor, normalColor));
        setScaleX(1.0f + (minScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (minScale - 1.0f) * leavePercent);

    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        LogUtils.debug("tag","CategoryTabTitleView onEnter"+index);
        setTextColor(ArgbEvaluatorHolder.eval(enterPercent, normalColor, selectedColor));
        // Mirror of onLeave: the scale is minScale at enterPercent 0 and 1.0 at 1, for example
        // 0.88 + 0.12 * 0.5 = 0.94 halfway.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);

    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        // Both colours default to 0, which is fully transparent in ARGB, until they are set.
        this.normalColor = normalColor;
    }
}
