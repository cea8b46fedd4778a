// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves. Weex is a whole
// rendering engine (a JavaScript bundle turned into native views); it is not rebuilt here.
// The list view of a Weex list: a RecyclerView that hands its touches to the registered gesture.
package com.taobao.weex.ui.view.listview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.taobao.weex.ui.view.gesture.WXGesture;
import com.taobao.weex.ui.view.gesture.WXGestureObservable;

public class WXRecyclerView extends RecyclerView implements WXGestureObservable {

    private WXGesture gesture;

    public WXRecyclerView(Context context) {
        super(context);
    }

    @Override
    public void registerGestureListener(WXGesture wxGesture) {
        gesture = wxGesture;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        if (gesture != null) {
            result |= gesture.onTouch(this, event);
        }
        return result;
    }
}
