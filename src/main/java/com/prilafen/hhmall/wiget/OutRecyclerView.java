/*
 * RecyclerView that records the touch-down point and, on each move, classifies the drag direction
 * from the offset since that point. Every direction resets isNeedIntercept to false before it is
 * returned, so moves are left to child views rather than intercepted. Down and other actions fall
 * through to the standard RecyclerView interception.
 */
package com.prilafen.hhmall.wiget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义RecyclerView，滑动时不拦截触摸事件
 */
public class OutRecyclerView extends RecyclerView {

    private float downX;
    private float downY;
    private boolean isNeedIntercept = false;
    boolean isStick = false;

    public OutRecyclerView(Context context) {
        super(context);
    }

    public OutRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OutRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // getOrientation returns a char code widened to int, which is why the cases below
                // compare against character literals.
                int orientation = (int) getOrientation(x - downX, y - downY);
                switch (orientation) {
                    case 't':
                        setNeedIntercept(false);
                        break;
                    case 'b':
                        setNeedIntercept(false);
                        break;
                    case 'l':
                        setNeedIntercept(false);
                        break;
                    case 'r':
                        setNeedIntercept(false);
                }

                return isNeedIntercept;
        }

        return super.onInterceptTouchEvent(e);
    }

    /**
     * 设置是否需要拦截触摸事件(这里决定了子view是否可以拿到触摸事件)
     */
    public void setNeedIntercept(boolean isNeedIntercept) {
        this.isNeedIntercept = isNeedIntercept;
    }

    /**
     * The larger absolute offset wins, and ties count as vertical. dx=30, dy=-30 gives 't' because
     * 30 is not greater than 30, while dx=-40, dy=10 gives 'l'.
     */
    private int getOrientation(float dx, float dy) {
        //判断x轴方向滑动的距离与y轴方向滑动的距离长度关系(绝对值)
        if (Math.abs(dx) > Math.abs(dy)) {
            return dx > 0 ? 'r' : 'l';
        }
        return dy > 0 ? 'b' : 't';
    }
}
