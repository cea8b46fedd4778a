package cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.TextView;

import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

/**
 * A tab title in one colour when selected and another when not.
 */
public class SimplePagerTitleView extends TextView implements IMeasurablePagerTitleView {

    protected int selectedColor;
    protected int normalColor;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    private Rect textBounds() {
        Rect bound = new Rect();
        String text = getText() == null ? "" : getText().toString();
        getPaint().getTextBounds(text, 0, text.length(), bound);
        return bound;
    }

    @Override
    public int getContentLeft() {
        return getLeft() + getWidth() / 2 - textBounds().width() / 2;
    }

    @Override
    public int getContentTop() {
        return (int) (getHeight() / 2 - (getPaint().getFontMetrics().bottom - getPaint().getFontMetrics().top) / 2);
    }

    @Override
    public int getContentRight() {
        return getLeft() + getWidth() / 2 + textBounds().width() / 2;
    }

    @Override
    public int getContentBottom() {
        return (int) (getHeight() / 2 + (getPaint().getFontMetrics().bottom - getPaint().getFontMetrics().top) / 2);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }
}
