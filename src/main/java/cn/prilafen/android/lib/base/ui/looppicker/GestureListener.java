package cn.prilafen.android.lib.base.ui.looppicker;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A fling on the wheel sets it running at the fling's speed.
 */
final class GestureListener extends GestureDetector.SimpleOnGestureListener {

    private final LoopView loopView;

    GestureListener(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        loopView.startSmoothScroll(velocityY);
        return true;
    }
}
