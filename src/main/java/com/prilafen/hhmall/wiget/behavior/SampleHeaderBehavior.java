/*
 * Slides a LinearLayout header up by at most 82 dp as a TwinklingRefreshLayout reports vertical
 * nested pre-scrolls, and consumes only the distance the header actually moved. The target's Y
 * decides the case. Below mInitSite the header is fully shown; above maxShow it is fully hidden;
 * in between it follows dy, clamped to the range from -maxOffset to 0.
 */
package com.prilafen.hhmall.wiget.behavior;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.ui.refreshLayout.TwinklingRefreshLayout;

import com.density.DensityHelper;

public class SampleHeaderBehavior extends CoordinatorLayout.Behavior<LinearLayout> {
	private int lastPosition = -1;

	private boolean downReach;
	private boolean upReach;
	private int mInitSite = DensityHelper.dpToPx(164.0) + BaseConfig.getScreenType();
	private int maxOffset = DensityHelper.dpToPx(82.0);
	//目标view可到达的最小Y
	private int maxShow = mInitSite - maxOffset;

	public SampleHeaderBehavior() {
	}

	public SampleHeaderBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	public boolean onInterceptTouchEvent(CoordinatorLayout parent, LinearLayout child, MotionEvent ev) {
		// Action 0 is ACTION_DOWN, so both reach flags are reset at the start of each gesture.
		if (ev.getAction() == 0) {
			downReach = false;
			upReach = false;
		}
		return super.onInterceptTouchEvent(parent, child, ev);
	}

	@Override
	public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
		super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
		TwinklingRefreshLayout refreshLayout;
		if (target instanceof TwinklingRefreshLayout) {
			refreshLayout = (TwinklingRefreshLayout) target;
			// A WebView is used only when the refresh layout has more than three children and the
			// third one is a WebView.
			WebView web = refreshLayout.getChildCount()>3&&refreshLayout.getChildAt(2) instanceof WebView ?(WebView) refreshLayout.getChildAt(2):null;
			if (target.getY() > mInitSite) {
				consumed[1] = 0;
				child.setTranslationY(0);
			} else if (target.getY() < maxShow) {
				consumed[1] = 0;
				child.setTranslationY(-maxOffset);
			} else {
				// A positive dy (content moving up) pushes the header further up.
				float translationY = child.getTranslationY() - dy;
				// At the top limit, while the WebView can still scroll toward its start, nothing
				// is consumed and the web content scrolls first.
				if (target.getY() == maxShow && web != null && web.canScrollVertically(-1)){
					return;
				}
				// For example, with a translation of -70, a dy of 20 and a maxOffset of 82, the
				// value -90 is clamped to -82, so only 12 is consumed.
				if (translationY < -maxOffset) {
					translationY = -maxOffset;
					upReach = true;
				} else if (translationY > 0) {
					translationY = 0;
				}
				// Only the part of dy that actually moved the header is consumed.
				consumed[1] = (int) (child.getTranslationY() - translationY);
				child.setTranslationY(translationY);
			}
		}
	}


	/**
	 * Returns false for an upward scroll while the view sits a full height above its place and
	 * upReach is not set, and also whenever downReach is set.
	 */
	private boolean canScroll(View target, float dy) {
		if (dy > 0 && target.getTranslationY() == -target.getHeight() && !upReach) {
			return false;
		}
		if (!downReach) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
		// Accepts only nested scrolls with a vertical axis, so horizontal scrolls never reach
		// onNestedPreScroll.
		return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
	}
}
