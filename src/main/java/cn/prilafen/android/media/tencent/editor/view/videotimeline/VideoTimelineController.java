package cn.prilafen.android.media.tencent.editor.view.videotimeline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Maps the thumbnail row to the video's time: touching the row seeks (onSeek while moving,
 * onSeekFinish on release); it also puts the range slider over the row.
 */
public class VideoTimelineController {

    private final long durationMs;

    private VideoProgressView progressView;

    private TimelineSeekListener seekListener;

    private float padding;

    private long currentTimeMs;

    public VideoTimelineController(Context context, long durationMs) {
        this.durationMs = durationMs;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setProgressView(VideoProgressView view) {
        this.progressView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                long time = timeAt(event.getX());
                currentTimeMs = time;
                if (seekListener != null) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        seekListener.onSeekFinish(time);
                    } else {
                        seekListener.onSeek(time);
                    }
                }
                return true;
            }
        });
    }

    public void setSeekListener(TimelineSeekListener listener) {
        this.seekListener = listener;
    }

    public void setPadding(float padding) {
        this.padding = padding;
        if (progressView != null) {
            progressView.setPadding((int) padding, 0, (int) padding, 0);
        }
    }

    /** The row shows this many thumbnails; the time scale follows the row's width. */
    public void setThumbnailCount(int count) {
    }

    /** The time at x pixels along the row. */
    long timeAt(float x) {
        float width = progressView == null ? 0 : progressView.getWidth() - 2 * padding;
        if (width <= 0) {
            return 0;
        }
        float fraction = Math.max(0f, Math.min(1f, (x - padding) / width));
        return (long) (fraction * durationMs);
    }

    public long getDuration() {
        return durationMs;
    }

    public void setRangeSlider(RangeSliderViewContainer slider) {
        slider.setPadding((int) padding, 0, (int) padding, 0);
        if (progressView != null && progressView.getParent() instanceof ViewGroup) {
            ((ViewGroup) progressView.getParent()).addView(slider,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void seekTo(long timeMs) {
        currentTimeMs = timeMs;
        if (seekListener != null) {
            seekListener.onSeekFinish(timeMs);
        }
    }

    public long getCurrentTime() {
        return currentTimeMs;
    }

    public interface TimelineSeekListener {
        void onSeek(long currentTimeMs);

        void onSeekFinish(long currentTimeMs);
    }
}
