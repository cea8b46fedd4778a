package cn.prilafen.android.lib.base.ui.looppicker;

import java.util.TimerTask;

/**
 * Moves the wheel by the given offset in steps of a tenth, then reports the selected line.
 */
final class FlingTask extends TimerTask {

    private final LoopView loopView;

    private int remaining;

    FlingTask(LoopView loopView, int offset) {
        this.loopView = loopView;
        this.remaining = offset;
    }

    @Override
    public void run() {
        int step = (int) (remaining * 0.1f);
        if (step == 0) {
            step = remaining < 0 ? -1 : remaining > 0 ? 1 : 0;
        }
        if (Math.abs(remaining) <= 1) {
            loopView.totalOffset += remaining;
            loopView.cancelScheduledTask();
            loopView.handler.sendEmptyMessage(MessageHandler.WHAT_INVALIDATE);
            loopView.handler.sendEmptyMessage(MessageHandler.WHAT_SELECTED);
            return;
        }
        loopView.totalOffset += step;
        remaining -= step;
        loopView.handler.sendEmptyMessage(MessageHandler.WHAT_INVALIDATE);
    }
}
