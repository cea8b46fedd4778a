/*
 * Lottie animation view used as a refresh scene, driven by a progress fraction from 0 to 1.
 * updatePercent logs and sets the fraction, refreshing turns on looping before setting it, and
 * finishRefresh returns the animation to its start.
 */
package com.prilafen.hhmall.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.prilafen.android.lib.base.common.util.LogUtils;

import com.airbnb.lottie.LottieAnimationView;

public class HhmallRefreshBg extends LottieAnimationView {

    public HhmallRefreshBg(Context context) {
        super(context);
    }

    public HhmallRefreshBg(Context context,
                           AttributeSet attrs) {
        super(context, attrs);
    }

    public HhmallRefreshBg(Context context,
                           AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updatePercent(float percent) {
        LogUtils.debug("refresh",""+percent);
        setProgress(percent);
    }

    public void refreshing(float progress) {
        // Looping is turned on here, and nothing in this class turns it off again.
        loop(true);
        setProgress(progress);
    }

    public void finishRefresh() {
        // Going back to 0 leaves the scene at its first frame, ready for the next pull.
        setProgress(0f);
    }
}
