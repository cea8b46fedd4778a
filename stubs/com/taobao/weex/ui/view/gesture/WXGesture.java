// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves. Weex is a whole
// rendering engine (a JavaScript bundle turned into native views); it is not rebuilt here.
// The touch listener of an element's view: it hands each touch to the listeners added to it.
package com.taobao.weex.ui.view.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.weex.ui.component.WXComponent;

import java.util.ArrayList;
import java.util.List;

public class WXGesture implements View.OnTouchListener {

    private final WXComponent component;
    private final List<View.OnTouchListener> listeners = new ArrayList<>();

    public WXGesture(WXComponent component, Context context) {
        this.component = component;
    }

    public boolean addOnTouchListener(View.OnTouchListener listener) {
        return listener != null && listeners.add(listener);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        for (View.OnTouchListener listener : listeners) {
            handled |= listener.onTouch(v, event);
        }
        return handled;
    }
}
