package com.prilafen.hhmall.wiget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A sideways list inside a vertical one: while a drag is mostly sideways the parent is kept from
 * taking it.
 */
public class HorizontalInnerRecyclerView extends RecyclerView {
    private float startX, startY;

    public HorizontalInnerRecyclerView(Context context) {
        super(context);
    }

    public HorizontalInnerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(Math.abs(ev.getX() - startX) >= Math.abs(ev.getY() - startY));
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
