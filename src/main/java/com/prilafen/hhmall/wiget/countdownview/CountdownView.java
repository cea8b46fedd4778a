package com.prilafen.hhmall.wiget.countdownview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The count-down view of the served CountdownView library, under the app's package; its end
 * listener is handed this view.
 */
public class CountdownView extends cn.iwgang.countdownview.CountdownView {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCountdownEndListener(final OnCountdownEndListener listener) {
        super.setOnCountdownEndListener(listener == null ? null : new cn.iwgang.countdownview.CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(cn.iwgang.countdownview.CountdownView cv) {
                listener.onEnd(CountdownView.this);
            }
        });
    }
}
