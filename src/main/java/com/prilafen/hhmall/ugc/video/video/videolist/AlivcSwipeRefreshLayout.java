/*
 * Swipe-to-refresh layout that claims a gesture only when the child cannot scroll up and the
 * finger has moved down since the last press; otherwise the touch stays with the child.
 */
package com.prilafen.hhmall.ugc.video.video.videolist;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class AlivcSwipeRefreshLayout extends SwipeRefreshLayout {
    private float startY;
    private float startX;
    // 记录是否拖拽的标记
    private boolean mIsDragger;

    public AlivcSwipeRefreshLayout(Context context) {
        super(context);
    }

    public AlivcSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The superclass call runs for its own gesture tracking; its return value is discarded and
        // this method returns its own decision instead.
        super.onInterceptTouchEvent(ev);
        // 只有子view无法继续上滚时才拦截下拉
        if (!canChildScrollUp()) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = ev.getY();
                    startX = ev.getX();
                    mIsDragger = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mIsDragger = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 移动的距离
                    float endY = ev.getY();
                    float distanceY = endY - startY;

                    Log.e("test", "distanceY" + distanceY);
                    // Any positive distance counts, with no slop: a press at y=100 followed by a
                    // move to y=101 gives 1 and intercepts. Once set, the flag stays true until
                    // the next down, up or cancel, even if the finger moves back up.
                    if (distanceY > 0) {// 认为是拖动
                        mIsDragger = true;
                    }
                    break;
                default:
                    break;
            }
            return mIsDragger;
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean onTouchEvent = super.onTouchEvent(event);
        Log.e("test", "onTouchEvent" + onTouchEvent);
        return onTouchEvent;
    }


}
