/*
 * Abstract base activity whose onCreate runs a fixed order of steps. It removes the title,
 * inflates the layout id from getContentLayout, and reads intent data through two empty hooks. It
 * then records the screen size in PhotoSelectConfig and calls the header, content, footer and data
 * hooks that subclasses override. It also forwards permission results to PermissionHelper and,
 * once onMyGestureDetectorFling has run, swallows ACTION_UP touch events.
 */
package com.prilafen.app.photoselect_library.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.prilafen.app.photoselect_library.PhotoSelectConfig;
import cn.prilafen.android.lib.base.common.PermissionHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@Deprecated
@NBSInstrumented
public abstract class BaseActivity extends Activity implements View.OnClickListener {
    protected View mRootLayout;
    private boolean isFling;
    private boolean bolckFling = false;
    private static final String LOG_TAG = "BaseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws when the feature
        // is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Runs before the layout is inflated, so no views exist yet when subclasses handle it.
        initInitialData();
        bolckFling = false;
        // Inflating with a null parent means the root view's layout_* attributes from the XML are
        // not applied.
        mRootLayout = LayoutInflater.from(this).inflate(getContentLayout(), null);
        setContentView(mRootLayout);

        // getExtras returns null when the intent has no extras, so overrides must handle a null
        // bundle.
        getIntentData(getIntent().getExtras());
        getIntentData();

        taTrackerOnScreenCreate(savedInstanceState);
        // Runs before the init hooks, so subclasses already see the portrait-normalised sizes in
        // PhotoSelectConfig.
        getScreenWidth();
        PhotoSelectConfig.setContext(this);
        initHeaderView();
        initContentView(savedInstanceState);
        initContentView();
        initFooterView();
        initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        taTrackerOnScreenOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取内容布局id
     *
     * @return 布局id
     */
    protected abstract int getContentLayout();

    /**
     * 获取 Intent 的 Bundle 数据
     */
    protected void getIntentData(Bundle bundle) {

    }

    /**
     * 获取 Intent 的 SerializableExtra 数据
     */
    protected void getIntentData() {

    }

    protected void initInitialData() {

    }

    /**
     * 初始化头部
     */
    protected void initHeaderView() {

    }

    /**
     * 初始化 Layout 剩余的控件
     */
    protected void initContentView(Bundle savedInstanceState) {

    }

    /**
     * 初始化 Layout 剩余的控件
     */
    protected void initContentView() {

    }

    /**
     * 初始化底部
     */
    protected void initFooterView() {

    }

    /**
     * 初始化数据
     */
    protected void initData() {

    }

    protected void setOnClickEnable(View... views) {
    }

    protected void setOnClickDisable(View... views) {
    }

    /**
     * 设置Views的监听
     *
     * @param views 要设置的监听view
     */
    protected void setOnClickListener(View... views) {
        // Null entries are skipped, so callers can pass views that findViewById may not have
        // found.
        for (View mView : views) {
            if (mView != null) {
                mView.setOnClickListener(this);
            }
        }
    }

    protected void modifyOpenUrlIntent(Intent intent) {
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Sets isFling before finishing, so dispatchTouchEvent consumes the lifting finger's ACTION_UP
     * instead of delivering it to views below.
     */
    @SuppressWarnings("unused")
    protected boolean onMyGestureDetectorFling() {
        isFling = true;
        finish();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 在 onCreate 中标识
     */
    protected void taTrackerOnScreenCreate(Bundle savedInstanceState) {
    }

    /**
     * 在 onResume 中标识
     */
    protected void taTrackerOnScreenOnResume() {
    }

    protected void trackerScreenWithParameters() {
    }

    protected void onWindowSizeChanged() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_UP is swallowed, and only after a fling; every other action still goes to
        // super.
        if (!bolckFling) {
            if (ev.getAction() == MotionEvent.ACTION_UP && isFling) {
                // 当用户抬起手指时，返回true，消费掉消息，不再往下传递。
                return true;
            }
        }
        // Any exception thrown while dispatching is caught here, and the event is reported as not
        // consumed.
        try {
            // 其余情况都把事件向下传递。
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    public void cleanAllHandler(Handler... handler) {
        for (Handler videoHandler : handler) {
            if (videoHandler != null) {
                // Passing null removes every pending callback and message on that handler, not one
                // token.
                videoHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    public void getScreenWidth() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Stores the sizes as if in portrait, whatever the current orientation. For example, a
        // 1920x1080 landscape display is saved as width 1080 and height 1920.
        if (dm.widthPixels > dm.heightPixels) {
            PhotoSelectConfig.setScreenWidth(dm.heightPixels);
            PhotoSelectConfig.setScreenHeight(dm.widthPixels);
        } else {
            PhotoSelectConfig.setScreenWidth(dm.widthPixels);
            PhotoSelectConfig.setScreenHeight(dm.heightPixels);
        }
    }


}
