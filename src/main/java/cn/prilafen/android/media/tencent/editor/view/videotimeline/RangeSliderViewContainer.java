package cn.prilafen.android.media.tencent.editor.view.videotimeline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The cut range over the thumbnail row: a frame from the start to the end of the cut. Dragging
 * near the left moves the start, near the right the end; the cut stays between the least and
 * most length allowed.
 */
public class RangeSliderViewContainer extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private VideoTimelineController controller;

    private long durationMs;

    private long maxMs;

    private long minMs;

    private long cutStart;

    private long cutEnd;

    private DurationChangeListener listener;

    public RangeSliderViewContainer(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFFF22D54);
    }

    public void init(VideoTimelineController controller, long startMs, long durationMs, long maxMs, long minMs) {
        this.controller = controller;
        this.durationMs = durationMs;
        this.maxMs = maxMs;
        this.minMs = minMs;
        this.cutStart = startMs;
        this.cutEnd = Math.min(durationMs, startMs + maxMs);
    }

    public void setDurationChangeListener(DurationChangeListener listener) {
        this.listener = listener;
    }

    /** The thumbnails lie between the side paddings, which the controller gives as the row's. */
    private float xOf(long time) {
        return durationMs <= 0 ? 0 : getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) * (float) time / durationMs;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(xOf(cutStart), 0, xOf(cutEnd), getHeight(), paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (controller == null || durationMs <= 0) {
            return false;
        }
        long time = (long) (Math.max(0f, Math.min(1f, (event.getX() - getPaddingLeft())
                / Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight()))) * durationMs);
        boolean moveStart = Math.abs(time - cutStart) < Math.abs(time - cutEnd);
        if (moveStart) {
            cutStart = Math.max(Math.max(0, cutEnd - maxMs), Math.min(time, cutEnd - minMs));
        } else {
            cutEnd = Math.min(Math.min(durationMs, cutStart + maxMs), Math.max(time, cutStart + minMs));
        }
        invalidate();
        if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
            listener.onDurationChanged(cutStart, cutEnd);
        }
        return true;
    }

    public interface DurationChangeListener {
        void onDurationChanged(long cutStart, long cutEnd);
    }
}
