/*
 * Turns a text view into a resend button with a 60-second countdown. start saves the current
 * label, then shows the seconds left once a second and puts the label back when time runs out. The
 * wrapper that setOnClickListener installs swallows clicks while the countdown runs. The timer is
 * cancelled when the view leaves the window.
 */
package com.prilafen.hhmall.wiget;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CountDownTextView extends AppCompatTextView {

    private String mText;
    private CountDownTimer mTimer;
    //总时间
    public static final int SUM_TIME = 60 * 1000;
    //时间间隔
    public static final int TIME_DELTA = 1000;
    //是否可以重新发送
    private boolean canResend = true;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        mText = getText().toString().trim();
        stop();
        mTimer = new android.os.CountDownTimer(SUM_TIME, TIME_DELTA) {

            @Override
            public void onTick(long millisUntilFinished) {
                canResend = false;
                // Whole seconds, truncated: 4500 ms left shows as "4s".
                setText(String.format("%ds", millisUntilFinished / TIME_DELTA));
            }

            @Override
            public void onFinish() {
                canResend = true;
                setText(mText);
            }
        };
        mTimer.start();
    }

    @Override
    public void setOnClickListener(@Nullable final OnClickListener listener) {
        super.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// Clicks reach the listener only when no countdown is running.
				if (canResend && listener != null) {
					listener.onClick(v);
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});

    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so it does not keep updating a detached view.
        stop();
        super.onDetachedFromWindow();
    }

    /**
     * Puts back the saved label and, if a timer exists, cancels it and allows clicks again; with
     * no timer only the label is restored.
     */
    private void stop() {
        if (!TextUtils.isEmpty(mText)) setText(mText);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            canResend = true;
        }
    }

}
