/*
 * Shows a screen with a link text, an embedded SuCaiItemSingleFragment and a two-column grid of
 * products. initView reads the "url" extra, makes a click on the link track an event and then
 * route to that url, adds the fragment once under the tag "sucai", and sets up the grid adapter.
 * initContentData fetches one page of up to 10 products into that adapter, so initView must have
 * run first. The lifecycle overrides only wrap the base class calls with NBS instrumentation
 * calls.
 */
package com.prilafen.hhmall.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.router.PageRouter;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.bilibili.boxing_impl.view.SpacesItemDecoration;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.NewerHotProductItemAdapter;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.model.ProductResp;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.ugc.SuCaiItemSingleFragment;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.utils.ToastUtils;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class HomeNewerGiftActivity extends BaseHhMallActivity {

    /**
     * Route target for the link text; null when the intent has no "url" extra.
     */
    String url;

    protected TextView urlTextView;
    protected RecyclerView hotGoodsRecycler;
    protected LinearLayout sucaiLayout;
    private List<DelegateAdapter.Adapter> layoutAdapters = new ArrayList<>();

    private NewerHotProductItemAdapter hotProductAdapter;

    /**
     * No HostCallback or FragmentHostDelegate is supplied; both hooks return null.
     */
    @Override
    protected HostCallback getUi() {
        return null;
    }

    @Override
    protected FragmentHostDelegate createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        setPageTitleName("开单必看");
        url = getIntent().getStringExtra("url");
        urlTextView = (TextView) findViewById(R.id.url);
        urlTextView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The click is tracked with a fixed event id and label before routing.
                AnalyticsTracker.trackEvent("102010001000010000", "咨询我的导师-点击");
                PageRouter.route(HomeNewerGiftActivity.this, url);
            }
        });
        sucaiLayout = (LinearLayout) findViewById(R.id.sucai_layout);
        hotGoodsRecycler = (RecyclerView) findViewById(R.id.rcy_hot_goods);
        // Disables nested scrolling on the grid, the usual setting when a RecyclerView sits inside
        // another scrolling container that should handle the scroll.
        hotGoodsRecycler.setNestedScrollingEnabled(false);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // A new fragment is built on every call, but it is added only when no fragment tagged
        // "sucai" exists. After the activity is recreated, the FragmentManager restores the
        // earlier one under that tag, so no second copy is added to sucai_layout.
        SuCaiItemSingleFragment fragment = SuCaiItemSingleFragment.newInstance(0, null);
        String tag = "sucai";
        if (manager.findFragmentByTag(tag) == null) {
            transaction.add(R.id.sucai_layout, fragment, tag);
            transaction.commit();
        }
        hotProductAdapter = new NewerHotProductItemAdapter(this);
        // Two products per row, separated by 6 dp converted to pixels for this screen's density.
        hotGoodsRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        hotGoodsRecycler.addItemDecoration(new SpacesItemDecoration(AppUtils.dpToPx(this, 6.0F), 2));
        hotGoodsRecycler.setAdapter(hotProductAdapter);
    }

    @Override
    protected void initContentData() {
        loadNewerGiftProducts();
    }

    /**
     * Requests one page with start 0, limit 10 and isHomePage 1, and never requests more pages.
     * Success replaces the adapter's products with the response list. Failure shows the server's
     * error message as a toast and leaves the grid unchanged.
     */
    private void loadNewerGiftProducts() {
        Map<String, Object> params = new HashMap<>(8);
        params.put("start", 0);
        params.put("limit", 10);
        params.put("isHomePage", 1);//是否首页调用
        HhMallWorkManager.startRequest(this, MainApi.goodsList, params, new ResultCallback<ProductResp>() {

            @Override
            public void onSuccess(ProductResp response, boolean success) {
                hotProductAdapter.setProducts(response.getList());
            }

            @Override
            public void onError(ApiError error) {
                ToastUtils.showToast(HomeNewerGiftActivity.this, error.getErrorMsg());
            }
        });
    }

    @Override
    protected String getTracePageId() {
        return "1020100010";
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_home_newer_gift;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate, so the base setup that runs inside it falls within
        // the trace; the end marker is recorded after super.onCreate returns.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This and the overrides below record an instrumentation event around the base class call
        // and otherwise behave like super; onKeyDown returns the base result unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
