package cn.prilafen.android.lib.base.activity;

import android.os.SystemClock;

import cn.prilafen.android.lib.base.common.util.LogUtils;

/**
 * Follows the lifecycle of the lib's {@link BaseActivity} screens: each phase goes to the debug
 * log with the time since the last screen began its creation.
 */
public final class ActivityLifecycleTracker {

    private static final ActivityLifecycleTracker INSTANCE = new ActivityLifecycleTracker();

    private long createStart;

    public static ActivityLifecycleTracker getInstance() {
        return INSTANCE;
    }

    public void onPreCreate() {
        createStart = SystemClock.elapsedRealtime();
        log("preCreate");
    }

    public void onPostCreate() {
        log("postCreate");
    }

    public void onNewIntent() {
        log("newIntent");
    }

    public void onRestart() {
        log("restart");
    }

    public void onStart() {
        log("start");
    }

    public void onResume() {
        log("resume");
    }

    public void onPause() {
        log("pause");
    }

    public void onStop() {
        log("stop");
    }

    public void onDestroy() {
        log("destroy");
    }

    private void log(String phase) {
        LogUtils.debug("ActivityLifecycle", phase + " +" + (SystemClock.elapsedRealtime() - createStart) + "ms");
    }
}
