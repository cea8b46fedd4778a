/*
 * A RecyclerView that reads the system touch slop at construction. It lets callers switch
 * interception by itself and its ancestors on or off. Its own onInterceptTouchEvent defers
 * entirely to RecyclerView.
 */
package cn.prilafen.android.pontos.customview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class PontosOutRecyclerview extends RecyclerView {

    private int mSlop;
    private float downX;
    private float downY;
    private boolean isNeedIntercept = true;

    boolean isStick = false;

    public PontosOutRecyclerview(Context context) {
        super(context);
        init();
    }

    public PontosOutRecyclerview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PontosOutRecyclerview(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mSlop = ViewConfiguration.getTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    public void setNeedIntercept(boolean needIntercept) {
        // Passing false sets the disallow flag on this list, and the standard ViewGroup call
        // passes it up to every ancestor. None of them then intercept until the framework clears
        // the flag on the next down.
        requestDisallowInterceptTouchEvent(!needIntercept);
    }

    private int getOrientation(float dx, float dy) {
        // Classifies a movement by its larger axis, with equal magnitudes counted as vertical: dx
        // 5, dy -5 gives 't'. The char is returned widened to its int code.
        if (Math.abs(dx) > Math.abs(dy)) {
            return dx > 0 ? 'r' : 'l';
        }
        return dy > 0 ? 'b' : 't';
    }
}
