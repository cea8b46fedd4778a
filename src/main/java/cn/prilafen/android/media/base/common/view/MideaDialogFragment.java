/*
 * Simpler dialog base that inflates one layout from getLayoutRes and configures the window through
 * overridable getters: gravity, animation, optional full width, alpha and a dim flag. onCreateView
 * inflates first, then sets up the window, then calls onViewInflated, onDialogReady and
 * onDialogShown in that order. All three hooks run within onCreateView, before DialogFragment
 * shows the dialog in onStart. onClick is an instrumented no-op for subclasses to override when
 * they register this fragment as a click listener.
 */
package cn.prilafen.android.media.base.common.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 弹出框基类
 */
@NBSInstrumented
public abstract class MideaDialogFragment extends DialogFragment implements View.OnClickListener {
    protected View rootView = null;
    @Override
    @SuppressWarnings("all")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "cn.prilafen.android.media.base.common.view.MideaDialogFragment");
        Dialog dialog = getDialog();
        // 隐藏标题栏
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int layoutId = getLayoutRes();
        // Unlike the slot-based base, inflation happens before setupWindow, so rootView is already
        // set when the window getters run.
        rootView = inflater.inflate(layoutId, container, false);

        // 设置窗口属性
        setupWindow();

        onViewInflated();

        onDialogReady();

        onDialogShown();

        View rootView = this.rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "cn.prilafen.android.media.base.common.view.MideaDialogFragment");
        return rootView;
    }

    /**
     * The default handles no view. Subclasses override it and call super to keep the
     * instrumentation.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    private void setupWindow() {
        Dialog dialog = getDialog();
        // 设置点击外部是否可取消
        dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        //移去背景
        window.setBackgroundDrawable(new ColorDrawable(0));
        //如果是底层弹出窗口
        if (isBottomGravity()) {
            window.setGravity(Gravity.BOTTOM);
        } else {
            window.setGravity(Gravity.CENTER);
        }
        if (getWindowAnimations() != -1) {
            window.getAttributes().windowAnimations = getWindowAnimations();
        }
        //设置窗口属性
        WindowManager.LayoutParams params = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        // 宽度
        if (isMatchParentWidth()) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        //透明度
        params.alpha = getDimAlpha();
        //背后透明度
        if (isDimBehind()) {
            params.dimAmount = 0;
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        }
        window.setAttributes(params);
    }

    protected void onViewInflated() {

    }
    /**
     * Must be a valid layout id. There is no 0-means-skip rule here, and inflating an invalid id
     * throws Resources.NotFoundException.
     */
    protected abstract int getLayoutRes();

    protected void onDialogReady() {

    }

    protected void onDialogShown() {

    }

    protected float getDimAlpha() {
        return 1.0f;
    }

    // 是否底层展示
    protected boolean isBottomGravity() {
        return false;
    }

    protected boolean isMatchParentWidth() {
        return true;
    }

    // 是否点击外部可关闭
    protected boolean isCancelableOnTouchOutside() {
        return true;
    }
    /**
     * -1 keeps the default window animation.
     */
    protected int getWindowAnimations() {
        return -1;
    }
    protected boolean isDimBehind() {
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "cn.prilafen.android.media.base.common.view.MideaDialogFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "cn.prilafen.android.media.base.common.view.MideaDialogFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "cn.prilafen.android.media.base.common.view.MideaDialogFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "cn.prilafen.android.media.base.common.view.MideaDialogFragment");
    }
}
