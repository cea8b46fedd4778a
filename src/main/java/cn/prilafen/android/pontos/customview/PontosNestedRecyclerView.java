/*
 * A RecyclerView meant to sit somewhere inside a ViewPager. When it is attached, it walks up its
 * ancestors to find the nearest ViewPager. On each touch-down it asks that pager not to intercept,
 * so drags inside this list are not taken over by the pager. Move events add up absolute travel
 * since the last down in deltaX and deltaY. With no ViewPager ancestor, interception works exactly
 * as in a plain RecyclerView.
 */
package cn.prilafen.android.pontos.customview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.common.util.LogUtils;

public class PontosNestedRecyclerView extends RecyclerView {

    private ViewPager mParent;
    private float mMaxMargin = BaseConfig.getScreenWidth() * 228 / 375;
    private RecyclerView mFixParent;

    public PontosNestedRecyclerView(Context context) {
        super(context);
    }

    public PontosNestedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PontosNestedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 找到外层的 ViewPager
        ViewParent parent = getParent();
        // Climbs one parent at a time and stops at the first ViewPager, or at the top of the
        // hierarchy where getParent returns null.
        while(parent != null && !(parent instanceof ViewPager)) {
            parent = parent.getParent();
        }
        if(parent instanceof ViewPager) {
            mParent = (ViewPager) parent;
            LogUtils.debug("NestedRecyclerView", "has parent");

        }
    }

    float mLatX;
    float mLatY;

    int deltaX = 0;
    int deltaY = 0;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if(mParent == null) {
            return super.onInterceptTouchEvent(e);
        }
        if(e.getAction() == MotionEvent.ACTION_DOWN) {
            // The framework resets the disallow-intercept flag at the start of every new gesture,
            // so it has to be requested again on each down.
            mParent.requestDisallowInterceptTouchEvent(true);
            mLatY = e.getRawY();
            mLatX = e.getRawX();
            deltaX = 0;
            deltaY = 0;
        }else if(e.getAction() == MotionEvent.ACTION_MOVE) {
            // Adds the absolute step since the previous event, so +10 px then -4 px on X gives
            // deltaX 14, not 6. The compound assignment truncates the sum to int.
            deltaX += Math.abs(e.getRawX() - mLatX);
            deltaY += Math.abs(e.getRawY() - mLatY);
            mLatY = e.getRawY();
            mLatX = e.getRawX();
        }
        return super.onInterceptTouchEvent(e);
    }

    public void setParent(RecyclerView root) {
        this.mFixParent = root;
    }
}
