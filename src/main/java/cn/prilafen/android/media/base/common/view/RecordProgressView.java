/*
 * ProgressBar that draws recording-segment markers over its normal progress. It fills a rectangle
 * for each segment of type TYPE_DELETE, shows a minimum-duration marker until the total reaches
 * minDuration, and can draw a cursor. Finished segments sit in the segments list, and
 * currentSegment is the one in progress. Its duration is the progress minus segmentBase. Every x
 * position is a duration scaled by width / maxDuration.
 */
package cn.prilafen.android.media.base.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.prilafen.media.base.R;

import java.util.ArrayList;

public class RecordProgressView extends ProgressBar {
    private final String tag = "RecordProgressView";
    private Paint paint;
    private int paintColor;

    /**
     * Must be set through setMaxDuration before drawing, because every x position divides by it.
     */
    private int maxDuration;
    private int minDuration;

    /**
     * Progress value where the current segment began. setCurrProgress subtracts it, and
     * undoLastSegment lowers it.
     */
    private int segmentBase;

    private ArrayList<Segment> segments;
    private Segment currentSegment;
    /**
     * When true, the next setCurrProgress turns the first TYPE_DELETETMP segment back to normal.
     */
    private boolean pendingSegment;

    private boolean cursorVisible = false;

    private Handler handler;

    public RecordProgressView(Context context) {
        super(context);
        init();
    }

    public RecordProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecordProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paintColor = getResources().getColor(R.color.white);
        this.paint.setColor(this.paintColor);

        this.segments = new ArrayList<>();
        this.currentSegment = new Segment();
        this.pendingSegment = false;

        handler = new Handler();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw split line, start from left
        int dx = 0;
        float startX = 0;
        float endX = 0;
        float lastSeg = 0;
        for (Segment segment : this.segments) {
            // Example: maxDuration 10000, width 500, segments of 2000 and 3000. The first ends at
            // 2000/10000*500 = 100. The second ends at 5000/10000*500 = 250.
            endX = (float) ((segment.duration + dx) * 1.0f / this.maxDuration * getWidth());

            if (segment.type == Segment.TYPE_DELETE) {
                // The rectangle starts one divider width before the previous segment's end, so it
                // covers the divider and the segment. For the first segment it starts at minus the
                // divider width.
                lastSeg -= getResources().getDimension(R.dimen.ugc_progress_divider);
                canvas.drawRect(lastSeg, 0, endX, getHeight(), this.paint);
            }

            startX = endX;
            dx += segment.duration;

            lastSeg = endX;
        }

        // Position of current progress
        float currX = startX;
        // The cursor sits at the end of the last finished segment plus the scaled duration of the
        // current one.
        if (this.currentSegment.duration != 0) {
            currX += (float) (this.currentSegment.duration * 1.0f / this.maxDuration * getWidth());
        }

        // Draw flag of minimal duration postion
        if (dx + this.currentSegment.duration < this.minDuration) {
            float minX = (float) (this.minDuration * 1.0f / this.maxDuration * getWidth());
            canvas.drawRect(minX, 0, minX + getResources().getDimension(R.dimen.ugc_progress_min_pos), getHeight(), this.paint);
        }

        // Draw cursor
        if (cursorVisible) {
            canvas.drawRect(currX, 0, currX + getResources().getDimension(R.dimen.ugc_progress_cursor), getHeight(), this.paint);
        }
    }

    public void setMaxDuration(int duration) {
        this.maxDuration = duration;
        setMax(this.maxDuration);
    }

    public void setMinDuration(int duration) {
        this.minDuration = duration;
    }

    /**
     * Both branches end the same way. The pending branch also restores one segment, and it clears
     * pendingSegment only if a TYPE_DELETETMP segment is found.
     */
    public void setCurrProgress(int progress) {
        setProgress(progress);

        if (this.pendingSegment) {
            for (Segment segment : this.segments) {
                if (segment.type == Segment.TYPE_DELETETMP) {
                    segment.type = Segment.TYPE_NORMAL;
                    this.pendingSegment = false;
                    break;
                }
            }
            this.currentSegment.type = Segment.TYPE_NORMAL;
            this.currentSegment.duration = progress - this.segmentBase;
            this.invalidate();
            return;
        }

        this.currentSegment.type = Segment.TYPE_NORMAL;
        this.currentSegment.duration = progress - this.segmentBase;
        this.invalidate();
    }

    /**
     * Needs at least two list entries. It removes the last two and lowers segmentBase by the
     * duration of the earlier one. Example: base 5000 and a removed duration of 3000 leave the
     * base and progress at 2000.
     */
    public void undoLastSegment() {
        if (segments.size() < 2) {
            // Nothing to revert
            this.invalidate();
            return;
        }

        // Drop the last two segments
        segments.remove(segments.size() - 1);

        Segment last = segments.remove(segments.size() - 1);

        this.segmentBase -= last.duration;
        setProgress(this.segmentBase);

        this.invalidate();
    }

    /**
     * Of the three types, onDraw fills only segments of type TYPE_DELETE.
     */
    private class Segment {
        public int type;
        public int duration;

        public final static int TYPE_NORMAL = 1;
        public final static int TYPE_DELETETMP = 2;
        public final static int TYPE_DELETE = 3;
    }

    /**
     * Clears every pending callback and drops the handler, so a second call does nothing.
     */
    public void stopBlink() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Toggles the cursor, reposts itself after 500 ms, and invalidates so onDraw shows or hides
     * the cursor.
     */
    private Runnable blinkRunnable = new Runnable() {
        @Override
        public void run() {
            cursorVisible = !cursorVisible;
            handler.postDelayed(blinkRunnable, 500);
            invalidate();
        }
    };

}
