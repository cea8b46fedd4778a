/*
 * Keeps a TwinklingRefreshLayout positioned below a SkinCompatLinearLayout that it depends on.
 * Whenever that view moves, the child's Y is set to a fixed starting offset plus the dependency's
 * translationY, and never below 0.
 */
package com.prilafen.hhmall.wiget.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.ui.refreshLayout.TwinklingRefreshLayout;

import com.density.DensityHelper;

import skin.support.widget.SkinCompatLinearLayout;

public class RecyclerViewBehavior extends CoordinatorLayout.Behavior<TwinklingRefreshLayout> {

    /**
     * The resting Y: 164 dp plus the value from BaseConfig.getScreenType().
     */
    private int mInitSite = DensityHelper.dpToPx(164.0) + BaseConfig.getScreenType();
    private boolean isFrisrt = true;


    public RecyclerViewBehavior() {
    }

    public RecyclerViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, TwinklingRefreshLayout child, View dependency) {
        return dependency instanceof SkinCompatLinearLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, TwinklingRefreshLayout child, View dependency) {
        float translationY = mInitSite+dependency.getTranslationY();
        if (translationY < 0){
            translationY = 0;
        }
        // On the first change the dependency's translation is ignored and the child is put at its
        // resting Y.
        if (isFrisrt) {
            translationY = mInitSite;
            isFrisrt = false;
        }

        child.setY(translationY);
        return true;
    }
}
