package cn.prilafen.android.lib.base.ui.looppicker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the wheel's work on the main thread: redraw, settle on a line after a fling, and tell
 * the selection.
 */
final class MessageHandler extends Handler {

    static final int WHAT_INVALIDATE = 1000;
    static final int WHAT_SETTLE = 2000;
    static final int WHAT_SELECTED = 3000;

    private final LoopView loopView;

    MessageHandler(LoopView loopView) {
        super(Looper.getMainLooper());
        this.loopView = loopView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_INVALIDATE:
                loopView.invalidate();
                break;
            case WHAT_SETTLE:
                loopView.startScroll(LoopView.ScrollType.FLING);
                break;
            case WHAT_SELECTED:
                loopView.notifyListener();
                break;
            default:
                break;
        }
    }
}
