/*
 * Generic base for screens driven by a presenter of type P. initContentView(Bundle) obtains the
 * presenter from createPresenter, attaches it to the host from getUi and passes it the saved
 * state. onDestroy detaches the presenter and drops it. The no-argument initContentView binds
 * ButterKnife views and then calls initView, and initData calls initContentData, so subclasses
 * fill these abstract hooks instead of overriding the lifecycle. The class also reports page
 * events keyed by class name, sets the title, swaps in an empty page and throttles clicks to one
 * per 700 ms.
 */
package com.prilafen.hhmall.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.view.LoadingDialog;
import cn.prilafen.android.lib.base.view.TitleBarView;
import cn.prilafen.android.lib.base.view.ErrorPageView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.wiget.DefaultErrorPageView;
import com.prilafen.hhmall.wiget.HhMallLoadingDialog;
import com.prilafen.hhmall.wiget.title.CommonTitleView;

import java.util.Calendar;

public abstract class BaseHhMallActivity<P extends FragmentHostDelegate> extends BaseActivity {
    //计算两个连续的点击之间最短的可响应间隔
    private static final int MIN_CLICK_DELAY_TIME = 700;
    //统计访问来源
    public static String sEventRef;
    //记录上一次点击的时间
    private long lastClickTime = 0;
    //记录presenter
    private P mPresenter;
    protected String mEventRef;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        // createPresenter may return null; every later use of mPresenter checks for null.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.setHost(getUi());
            mPresenter.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Views are bound before initView runs, so initView can use the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initData() {
        super.initData();
        initContentData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // the presenter saves into outState here and gets it back in onCreate on recreation
        if(mPresenter != null) {
            mPresenter.onSaveInstanceState(outState);
        }
    }

    protected P getPresenter() {
        return mPresenter;
    }

    /**
     * 覆写界面初始化方法
     */
    @Override
    protected boolean hasTitle() {
        return true;
    }

    @Override
    protected boolean immersionEnabled() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both page events use getTracePageId, which is the concrete class name unless overridden.
        AnalyticsTracker.trackPageView(getTracePageId(), "", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.trackPageStart(getTracePageId());
    }

    @Override
    protected String getTracePageId() {
        return this.getClass().getName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // getUi is called again to detach the same host. mPresenter is then nulled, so
        // getPresenter returns null from this point on.
        if(mPresenter != null) mPresenter.clearHost(getUi());
        mPresenter = null;
    }


    /**
     * 获取标题栏控件
     *
     * @return 标题栏控件实例
     */
    @Override
    protected TitleBarView getTitleView() {
        return new CommonTitleView(mActivity);
    }


    /**
     * 如果有标题栏，设置页面标题
     */
    protected void setPageTitleName(String pageTitle) {
        // With no title view, it logs an error instead of throwing, and the title stays unset.
        if(mTitleView != null){
            mTitleView.getTextView().setText(pageTitle);
        }else {
            LogUtils.error("BaseHhMallActivity", "please override super$getTitleView()");
        }
    }


    protected void showEmptyPageView() {
        View errorView;
        int layoutResId = getEmptyPageViewLayoutId();
        // A layout id of 0, the default from getEmptyPageViewLayoutId, selects default_empty_view;
        // any other id is inflated instead.
        if (layoutResId == 0) {
            errorView = LayoutInflater.from(mActivity).inflate(R.layout.default_empty_view, null);
        } else {
            errorView = LayoutInflater.from(mActivity).inflate(layoutResId, null);
        }
        // The content is hidden and the error frame is shown. The frame is emptied first, so
        // repeated calls leave only one empty view.
        mNestedContainer.setVisibility(View.GONE);
        mErrorPageFl.setVisibility(View.VISIBLE);
        mErrorPageFl.removeAllViews();
        mErrorPageFl.addView(errorView);
    }

    @Override
    protected ErrorPageView getErrorPageView() {
        return new DefaultErrorPageView(this);
    }

    @Override
    protected LoadingDialog getLoadingDialog() {
        return new HhMallLoadingDialog(this, R.style.lib_loading_dialog);
    }

    protected boolean checkDoubleClick() {
        // Returns true when the click should be handled. For example, with lastClickTime at 1000,
        // a click at 1500 gives 500, which is not above 700, so it returns false and the stored
        // time stays 1000. A click at 1800 gives 800, so it returns true and stores 1800. Rejected
        // clicks never restart the window.
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        if (timeInMillis - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = timeInMillis;
            return true;
        }
        return false;
    }

    protected int getEmptyPageViewLayoutId() {
        return 0;
    }

    protected abstract void initView();

    protected abstract P createPresenter();

    protected abstract void initContentData();
    protected abstract HostCallback getUi();
}
