// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves. Weex is a whole
// rendering engine (a JavaScript bundle turned into native views); it is not rebuilt here.
// A scroller whose smooth scrolls last scrollFactor times longer.
package com.taobao.weex.ui.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class WXSmoothScroller extends Scroller {

    private double scrollFactor = 1;

    public WXSmoothScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollFactor(double scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
    }
}
