/*
 * Renders a topic tab title in a pager indicator, blending colour and scale as the tab is entered
 * or left and swapping the compound drawables beside the text. The content bounds report the
 * measured text centred in the view rather than the whole frame, so an indicator drawn from them
 * matches the text. onSelected and onDeselected snap colour, size and weight with no guard.
 * onEnter and onLeave reload their drawables from the stored context on each call. While partly
 * entered, the tab at index 1 shows navbar_down_arrow on its right; other entered tabs and all
 * leaving tabs get navbar_down_empty on both sides.
 */
package com.prilafen.hhmall.module.home.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import cn.prilafen.android.lib.base.ui.magicindicator.buildins.ArgbEvaluatorHolder;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.UIUtil;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

import com.prilafen.hhmall.R;

@SuppressLint("AppCompatCustomView")
public class TopicTabTitleView extends TextView implements IMeasurablePagerTitleView {
    private int selectedColor;
    private int normalColor;
    private float minScale = 0.88f;
    /**
     * Passed to setTextSize, so read in scaled pixels; both are 0 until their setters run.
     */
    private int selectedFontSize;
    private int normalFontSize;

    /**
     * Kept from the constructor so onEnter and onLeave can load drawables from resources.
     */
    private Context context;

    public TopicTabTitleView(Context context) {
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
        this.context = context;
        setGravity(Gravity.CENTER);
        // 4 dp of horizontal padding in pixels and none vertically, so the height follows the
        // text.
        int padding = UIUtil.dip2px(context, 4);
        setPadding(padding, 0, padding, 0);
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
        // Measures the text's ink bounds with the current paint and centres that width in the
        // view: with left 100, width 80 and a 40-pixel text this returns 100 + 40 - 20 = 120.
        Rect bounds = new Rect();
        String text = getText().toString();
        getPaint().getTextBounds(text, 0, text.length(), bounds);
        int textWidth = bounds.width();
        return getLeft() + getWidth() / 2 - textWidth / 2;
    }

    @Override
    public int getContentTop() {
        // Uses the font's full top-to-bottom extent, centred on the view height and measured from
        // the view's own top edge; with height 50 and an extent of 20 this returns 25 - 10 = 15.
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 - contentHeight / 2);
    }

    @Override
    public int getContentRight() {
        // Same measurement as getContentLeft, so the numbers there give 100 + 40 + 20 = 160.
        Rect bounds = new Rect();
        String text = getText().toString();
        getPaint().getTextBounds(text, 0, text.length(), bounds);
        int textWidth = bounds.width();
        return getLeft() + getWidth() / 2 + textWidth / 2;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        // With the numbers from getContentTop this gives 25 + 10 = 35.
        return (int) (getHeight() / 2 + contentHeight / 2);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Applied on every call, with no flag to skip repeats.
        setTextColor(selectedColor);
        setTextSize(selectedFontSize);
        setTypeface(Typeface.DEFAULT_BOLD);

    }


    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        setTextSize(normalFontSize);
        setTypeface(Typeface.DEFAULT);

    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Colour moves from selectedColor to normalColor, and scale shrinks from 1.0 to minScale
        // as leavePercent goes from 0 to 1.
        setTextColor(ArgbEvaluatorHolder.eval(leavePercent, selectedColor, normalColor));
        setScaleX(1.0f + (minScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (minScale - 1.0f) * leavePercent);

        Drawable bottomArrow = context.getResources().getDrawable(R.drawable.navbar_down_empty);
        // setCompoundDrawables draws with the bounds it is given, so each drawable is sized to its
        // minimum dimensions first; the same drawable on both sides gives the text equal margins.
        bottomArrow.setBounds(0, 0, bottomArrow.getMinimumWidth(), bottomArrow.getMinimumHeight());
        setCompoundDrawables(null,null,null,null);
        setCompoundDrawables(bottomArrow,null,bottomArrow,null);

    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

        setTextColor(ArgbEvaluatorHolder.eval(enterPercent, normalColor, selectedColor));
        // At enterPercent 0 the scale is minScale, and at 1 it is 1.0.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
        // The tab at index 1 shows the down arrow on its right while being entered
        if (index == 1) {
            getCompoundDrawables();
            // At exactly 1.0 nothing is changed, so the drawables from the previous call remain.
            if (enterPercent != 1.0F) {
                Drawable topArrow = context.getResources().getDrawable(R.drawable.navbar_down_arrow);
                topArrow.setBounds(0, 0, topArrow.getMinimumWidth(), topArrow.getMinimumHeight());
                Drawable bottomArrow = context.getResources().getDrawable(R.drawable.navbar_down_empty);
                bottomArrow.setBounds(0, 0, bottomArrow.getMinimumWidth(), bottomArrow.getMinimumHeight());
                // Empty drawable on the left and arrow on the right, each sized to its minimum
                // dimensions.
                setCompoundDrawables(bottomArrow, null, topArrow, null);
            }
        } else {
            // Every index other than 1 gets the empty drawable on both sides, the same as onLeave.
            Drawable bottomArrow = context.getResources().getDrawable(R.drawable.navbar_down_empty);
            bottomArrow.setBounds(0, 0, bottomArrow.getMinimumWidth(), bottomArrow.getMinimumHeight());
            setCompoundDrawables(null, null, null, null);
            setCompoundDrawables(bottomArrow, null, bottomArrow, null);
        }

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
        this.normalColor = normalColor;
    }
}
