/*
 * Builds a dialog from one shared base layout that has three optional ViewStub slots: title,
 * content and interact. Subclasses fill a slot by returning a nonzero layout id. onCreateView
 * first hides the title bar and sets up the window, then calls onPrepare and inflates the base
 * layout. For each slot with a nonzero id, it inflates the slot into its container field and runs
 * that slot's hook. bindData runs last. Window look is set by overridable getters. The lifecycle
 * overrides only wrap the super calls in performance instrumentation hooks.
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
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;

import com.prilafen.media.base.R;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 弹出框基类
 */
@NBSInstrumented
public abstract class DSBaseDialogFragment extends DialogFragment {

    /**
     * Each container stays null when its layout getter returns 0, so subclasses must null-check
     * it. A container is assigned just before its matching hook runs.
     */
    protected ViewGroup titleContainer;
    protected ViewGroup contentContainer;
    protected ViewGroup interactContainer;
    /**
     * Assigned before any stub lookup, so the slot hooks can search it for views inside their
     * inflated layouts.
     */
    protected View rootView = null;

    @Override
    @SuppressWarnings("all")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "cn.prilafen.android.media.base.common.view.DSBaseDialogFragment");
        // The title feature is requested here because DialogFragment adds this view as the dialog
        // content only later, and Android rejects feature requests once content is set.
        Dialog dialog = getDialog();
        // 隐藏标题栏
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置窗口属性
        setupWindow();

        // 子类准备
        onPrepare();

        // 基础布局
        rootView = inflater.inflate(R.layout.dialog_ds_base, container, false);
        // 1. 初始化title
        if (getTitleLayoutRes() != 0) {
            ViewStub vsTitle = (ViewStub) rootView.findViewById(R.id.vs_ds_base_dialog_title);
            vsTitle.setLayoutResource(getTitleLayoutRes());
            // The inflated root replaces the stub and is cast to ViewGroup. A slot layout whose
            // root is not a ViewGroup would throw ClassCastException.
            titleContainer = (ViewGroup) vsTitle.inflate();
            onTitleInflated();
        }
        // 2. 初始化content
        if (getContentLayoutRes() != 0) {
            ViewStub vsContent = (ViewStub) rootView.findViewById(R.id.vs_ds_base_dialog_content);
            vsContent.setLayoutResource(getContentLayoutRes());
            contentContainer = (ViewGroup) vsContent.inflate();
            onContentInflated();
        }
        // 3. 初始化interact
        if (getInteractLayoutRes() != 0) {
            ViewStub vsInteract = (ViewStub) rootView.findViewById(R.id.vs_ds_base_dialog_interactwidget);
            vsInteract.setLayoutResource(getInteractLayoutRes());
            interactContainer = (ViewGroup) vsInteract.inflate();
            onInteractInflated();
        }

        // 4.绑定数据
        bindData();
        View rootView = this.rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "cn.prilafen.android.media.base.common.view.DSBaseDialogFragment");
        return rootView;
    }

    /**
     * Runs before onPrepare and before any inflation, so the window getters cannot rely on the
     * views. The attribute changes are applied together by the final setAttributes.
     */
    private void setupWindow() {
        Dialog dialog = getDialog();
        // 设置点击外部是否可取消
        dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        Window window = dialog.getWindow();
        // With no window, only the outside-touch setting takes effect.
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

        // -1 means keep the default animation. Any other value is written into the attributes
        // object that setAttributes applies at the end.
        if (getWindowAnimations() != -1) {
            window.getAttributes().windowAnimations = getWindowAnimations();
        }
        //设置窗口属性
        WindowManager.LayoutParams params = window.getAttributes();
        // Clearing the decor padding makes the dialog width match getDialogWidth exactly.
        window.getDecorView().setPadding(0, 0, 0, 0);
        // 宽度
        params.width = getDialogWidth();
        //透明度
        params.alpha = getDimAlpha();
        window.setAttributes(params);
    }

    //子类具体实现
    protected abstract int getTitleLayoutRes();

    protected abstract int getContentLayoutRes();

    protected abstract int getInteractLayoutRes();

    /**
     * Assigned directly to params.width, so it may be a pixel size or a LayoutParams constant such
     * as MATCH_PARENT.
     */
    protected abstract int getDialogWidth();

    /**
     * Runs after window setup but before the layout getters are read, so it can set state that
     * those getters depend on.
     */
    protected void onPrepare() {

    }

    ;

    protected void onContentInflated() {

    }

    ;

    protected void onTitleInflated() {

    }

    ;

    protected void onInteractInflated() {

    }

    ;

    /**
     * Called after every requested slot is inflated. Views from skipped slots are still null at
     * this point.
     */
    protected void bindData() {

    }

    ;

    protected float getDimAlpha() {
        return 1.0f;
    }

    // 是否底层展示
    protected boolean isBottomGravity() {
        return false;
    }

    // 是否点击外部可关闭
    protected boolean isCancelableOnTouchOutside() {
        return true;
    }
    protected int getWindowAnimations() {
        return -1;
    }



    /**
     * The lifecycle overrides add only instrumentation around the superclass calls.
     */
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
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "cn.prilafen.android.media.base.common.view.DSBaseDialogFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "cn.prilafen.android.media.base.common.view.DSBaseDialogFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "cn.prilafen.android.media.base.common.view.DSBaseDialogFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "cn.prilafen.android.media.base.common.view.DSBaseDialogFragment");
    }
}
