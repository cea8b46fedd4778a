package cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

import cn.prilafen.android.lib.base.ui.magicindicator.buildins.ArgbEvaluatorHolder;

/**
 * A tab title whose colour moves between the two as the page moves.
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(ArgbEvaluatorHolder.eval(leavePercent, selectedColor, normalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(ArgbEvaluatorHolder.eval(enterPercent, normalColor, selectedColor));
    }
}
