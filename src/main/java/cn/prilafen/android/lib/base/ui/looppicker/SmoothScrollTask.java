package cn.prilafen.android.lib.base.ui.looppicker;

import java.util.TimerTask;

/**
 * Lets the wheel run on after a fling, slowing down, and settle on a line when it stops or
 * (without looping) meets an end.
 */
final class SmoothScrollTask extends TimerTask {

    private final LoopView loopView;

    private float velocity;

    SmoothScrollTask(LoopView loopView, float velocityY) {
        this.loopView = loopView;
        this.velocity = Math.max(-2000f, Math.min(2000f, velocityY));
    }

    @Override
    public void run() {
        if (Math.abs(velocity) <= 20f) {
            loopView.cancelScheduledTask();
            loopView.handler.sendEmptyMessage(MessageHandler.WHAT_SETTLE);
            return;
        }
        loopView.totalOffset -= (int) (velocity / 100f);
        if (!loopView.loop && loopView.items != null) {
            float itemHeight = loopView.lineSpacing * loopView.itemHeight;
            int top = (int) (-loopView.initPosition * itemHeight);
            int bottom = (int) ((loopView.items.size() - 1 - loopView.initPosition) * itemHeight);
            if (loopView.totalOffset < top || loopView.totalOffset > bottom) {
                loopView.totalOffset = Math.max(top, Math.min(bottom, loopView.totalOffset));
                velocity = 0;
            }
        }
        velocity = velocity > 0 ? velocity - 20f : velocity + 20f;
        loopView.handler.sendEmptyMessage(MessageHandler.WHAT_INVALIDATE);
    }
}
