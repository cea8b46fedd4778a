/*
 * Wraps a subclass layout in a shared frame that can switch between the content and an error or
 * empty page, and loads data lazily on first visibility. onCreateView inflates the frame, nests
 * the subclass layout inside it, binds the views and calls initEventAndData, then tries lazyLoad.
 * setUserVisibleHint and onHiddenChanged update the visible flag and try lazyLoad again.
 * lazyLoadData runs only when the view is ready and the fragment is visible, and only once per
 * created view. Resume and pause report page enter and leave to EventTracker when getTracePageId
 * returns a non-empty id.
 */
package com.prilafen.hhmall.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.prilafen.android.event.EventTracker;
import cn.prilafen.android.lib.base.view.ErrorPageView;
import cn.prilafen.android.lib.base.view.LoadingDialog;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.DefaultErrorPageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public abstract class BaseHhMallFragment extends Fragment {
    public NBSTraceUnit _nbs_trace;
    /**
     * Holds the subclass content view; it is hidden while an error or empty page shows.
     */
    private FrameLayout mNestedContainer;
    protected Context mActivity;
    /**
     * Holds at most one error or empty view, because each show call clears it before adding a new
     * one.
     */
    protected FrameLayout mStatusContainer;
    protected Unbinder unbinder;
    /**
     * Set only by setUserVisibleHint and onHiddenChanged and false at start, so lazyLoad does
     * nothing until one of them reports the fragment visible.
     */
    private boolean isVisible;
    /**
     * Becomes true once onCreateView has built and bound the view; lazyLoad returns early before
     * that.
     */
    private boolean isPrepared;
    /**
     * Cleared by lazyLoad so that lazyLoadData runs once; onCreateView sets it again, so each
     * recreated view gets one more load.
     */
    private boolean isFirstLoad = true;
    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";

    /**
     * 加载布局文件
     */
    protected abstract int getContentLayout();

    /**
     * 初始化 UI，View 绑定事件，初始化数据等操作
     */
    protected abstract void initEventAndData(View view);

    /**
     * 懒加载数据
     */
    protected abstract void lazyLoadData();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.prilafen.hhmall.base.BaseHhMallFragment");

        // Resetting here gives every new view its own single lazy load once it is visible.
        isFirstLoad = true;
        View root = inflater.inflate(R.layout.base_fragment_layout, container, false);
        mNestedContainer = (FrameLayout) root.findViewById(R.id.lib_nested_content);
        mStatusContainer = (FrameLayout) root.findViewById(R.id.lib_layout_status);
        // The parent is passed only for layout params; the view is attached to the nested
        // container, not to the fragment container.
        View contentView = inflater.inflate(getContentLayout(), container, false);
        mNestedContainer.addView(contentView);
        // Binds the subclass fields found in contentView; the Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(BaseHhMallFragment.this, contentView);
        // Must be set before the lazyLoad call below, so that a visibility hint that arrived
        // earlier leads to the first load here.
        isPrepared = true;
        initEventAndData(contentView);
        lazyLoad();

        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.prilafen.hhmall.base.BaseHhMallFragment");


        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        // Stored before super.onAttach; it is the context used for the default error view and the
        // empty view.
        mActivity = context;
        super.onAttach(context);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before onCreateView only records isVisible, and lazyLoad returns
        // until isPrepared is set.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * hide()和show()会触发此方法
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The hide() and show() path mirrors the hint path, so either way of switching fragments
        // can trigger the single lazy load.
        if (!hidden) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * 用户可见时执行的操作
     */
    protected void onVisible() {
        lazyLoad();
    }

    /**
     * 用户不可见执行的操作
     */
    protected void onInvisible() {
    }

    /**
     * 懒加载
     * 仅在满足第一次可见、初始化完成后加载
     */
    protected void lazyLoad() {
        // Example: a true hint before view creation finds isPrepared false and returns.
        // onCreateView then sets it and calls again, the load runs and isFirstLoad is cleared, so
        // later visibility changes return here.
        if (!isPrepared || !isVisible || !isFirstLoad) {
            return;
        }
        isFirstLoad = false;
        lazyLoadData();
    }

    /**
     * 错误页面刷新触发
     */
    protected void onErrorRefresh() {
    }

    /**
     * @param errorType 错误页面类型
     */
    protected void showErrorPage(int errorType) {
        // A subclass error view is used when given; otherwise a DefaultErrorPageView is built on
        // mActivity, so the fragment must be attached.
        ErrorPageView errorPageView = getErrorPageView();
        if (errorPageView == null) {
            errorPageView = new DefaultErrorPageView(mActivity);
        }
        errorPageView.networkErrorOrNot(errorType);
        // Refresh on the error page goes to onErrorRefresh, which a subclass overrides to reload.
        errorPageView.setOnRefreshListener(new ErrorPageView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onErrorRefresh();
            }
        });
        mNestedContainer.setVisibility(View.GONE);
        mStatusContainer.setVisibility(View.VISIBLE);
        // Clearing first keeps only the latest status view, so repeated calls do not stack views.
        mStatusContainer.removeAllViews();
        mStatusContainer.addView(errorPageView.getView());
    }

    /**
     * 获取错误页面布局 默认为null 子类显示错误页面时自定义
     */
    protected ErrorPageView getErrorPageView() {
        return null;
    }

    /**
     * 显示空页面布局
     * 默认为@default_empty_view 子类显示空页面时自定义 通过getEmptyPageViewLayoutId的方式
     */
    protected void showEmptyPageView() {
        View temp;
        // A layout id of 0 selects the default empty layout; any other value is inflated as given.
        if (getEmptyPageViewLayoutId() == 0) {
            temp = LayoutInflater.from(mActivity).inflate(R.layout.default_empty_view, null);
        } else {
            temp = LayoutInflater.from(mActivity).inflate(getEmptyPageViewLayoutId(), null);
        }
        // A tap anywhere on the empty view calls the same onErrorRefresh hook as the error page.
        temp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                onErrorRefresh();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mNestedContainer.setVisibility(View.GONE);
        mStatusContainer.setVisibility(View.VISIBLE);
        mStatusContainer.removeAllViews();
        mStatusContainer.addView(temp);
    }

    /**
     * 获取空页面布局  默认为0 子类显示空页面时自定义
     */
    protected int getEmptyPageViewLayoutId() {
        return 0;
    }

    protected void showContent() {
        // Only toggles visibility; the last status view stays in mStatusContainer until the next
        // show call replaces it.
        mNestedContainer.setVisibility(View.VISIBLE);
        mStatusContainer.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());

        super.onCreate(savedInstanceState);
        // 在fragment.onCreate方法结束添加下面代码
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());

    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.prilafen.hhmall.base.BaseHhMallFragment");

        super.onStart();
        // 在onStart方法中添加如下代码
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.prilafen.hhmall.base.BaseHhMallFragment");

    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.prilafen.hhmall.base.BaseHhMallFragment");

        super.onResume();

        // The default empty id turns tracking off; a subclass that returns a page id sends an
        // event on each resume and a matching leave in onPause.
        if (!TextUtils.isEmpty(getTracePageId())) {
            EventTracker.getInstance().trackEvent(getTracePageId(), getClass().getName(), "");
        }
        // 在onResume方法结束添加下面代码
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.prilafen.hhmall.base.BaseHhMallFragment");

    }

    @Override
    public void onPause() {
        // isVisible() here is the Fragment method, not the private isVisible field of the same
        // name.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());

        super.onPause();

        if (!TextUtils.isEmpty(getTracePageId())) {
            EventTracker.getInstance().trackPageLeave(getTracePageId());
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is still null if onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    protected String getTracePageId() {
        return "";
    }

    protected void showProgressDialog() {
        FragmentActivity activity = getActivity();
        // Progress shows only when the host activity implements LoadingDialog; with any other
        // host, or when detached, nothing happens.
        if (activity != null && activity instanceof LoadingDialog) {
            ((LoadingDialog) activity).show();
        }
    }

    protected void initProgressDialog() {
    }

    protected void dismissProgressDialog() {
        FragmentActivity activity = getActivity();
        // Uses the same host check as showProgressDialog, so show and dismiss act on the same
        // activity.
        if (activity != null && activity instanceof LoadingDialog) {
            ((LoadingDialog) activity).dismiss();
        }
    }
}
