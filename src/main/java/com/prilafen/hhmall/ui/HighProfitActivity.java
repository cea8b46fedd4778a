/*
 * Shows a paged product list from the highGoodsList endpoint, with pull-to-refresh turned off and
 * only load-more enabled. initContentData sets up the RecyclerView and requests the first page
 * from offset 0, and each load-more requests again from loadedCount. Loaded items build up in
 * products, which is handed whole to the adapter, so a tapped position indexes products and opens
 * that item's buy URL in H5BrowserActivity. Load-more is switched off once the number of items
 * held reaches the server's total.
 */
package com.prilafen.hhmall.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.ProductListAdapter;
import com.prilafen.hhmall.adapter.base.BaseRecyclerAdapter;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.model.ProductBean;
import com.prilafen.hhmall.model.ProductResp;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.wiget.DividerItemDecoration;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 高收益列表
 */
@NBSInstrumented
public class HighProfitActivity extends BaseHhMallActivity implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener, OnLoadmoreListener{
    @BindView(R.id.rv_goods_list)
    RecyclerView rvGoodsList;
    @BindView(R.id.title_view_iv_back)
    ImageView titleViewIvBack;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private ProductListAdapter adapter;
    /**
     * Number of products held so far, used as the start offset of the next page.
     */
    private int loadedCount;
    /**
     * Set to loadedCount + 10 after each non-empty page and passed as the limit argument of the
     * next loadProducts call.
     */
    private int pageLimit;
    /**
     * One map is reused for every request, and start and limit are overwritten on each call.
     */
    private Map requestParams = new HashMap();
    /**
     * Created in initContentData before the first request, so the callbacks always have a list to
     * append to.
     */
    private List<ProductBean> products;

    @Override
    protected void initView() {
        // Only the footer load-more is active, and this activity is its listener, so reaching the
        // end of the list calls onLoadmore.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(this);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initContentData() {
    rvGoodsList.setLayoutManager(new LinearLayoutManager(this));
    rvGoodsList.addItemDecoration(new DividerItemDecoration(this));
        adapter = new ProductListAdapter(this, R.layout.hh_view_category_product_item);
        products = new ArrayList<>();
        rvGoodsList.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Requests the first page from offset 0; later pages come through onLoadmore.
        loadProducts(0, 30);

    }

    @Override
    public FragmentHostDelegate createPresenter() {
        return null;
    }

    @Override
    public HostCallback getUi() {
        return null;
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_highgoods;
    }

    @Override
    protected boolean immersionEnabled() {
        return true;
    }

    @OnClick({R.id.title_view_iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_view_iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void loadProducts(int start, int limit) {
        requestParams.put("start", start);
        requestParams.put("limit", 30);
        HhMallWorkManager.startRequest(this, MainApi.highGoodsList, requestParams, new ResultCallback<ProductResp>() {
            @Override
            public void onSuccess(ProductResp productResp, boolean fromCache) {
                // Runs first so the footer stops on every reply, including an empty list, which
                // returns without touching the list or the finished flag.
                refreshLayout.finishLoadmore();
                if (productResp.getList() == null || productResp.getList().size() == 0) {
                    return;
                }
                products.addAll(productResp.getList());
                // next page starts after everything loaded so far
                loadedCount = products.size();
                // For example, a first page of 30 items gives loadedCount 30 and pageLimit 40, so
                // the next load asks from start 30.
                pageLimit = loadedCount + 10;
                // The adapter receives the whole accumulated list, not just the new page.
                adapter.replaceProducts(products);
                // With a total of 45, a second page of 15 items brings the size to 45 and turns
                // load-more off. Holding more items than the total also turns it off.
                if(products.size() >= productResp.getTotal()){
                    refreshLayout.setLoadmoreFinished(true);
                }
            }

            @Override
            public void onError(ApiError e) {
                refreshLayout.finishLoadmore();
                // Shows the base class error page for the API error code; items already loaded
                // stay in products.
                showErrorPage(e.getErrorCode());
            }
        });
    }

    @Override
    public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
        Intent intent = new Intent(this, H5BrowserActivity.class);
        // position indexes products directly, which relies on the adapter showing that same list
        // in the same order.
        intent.putExtra("h5_url", products.get(position).getBuyUrl());
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        loadProducts(loadedCount, pageLimit);
    }

    /**
     * The lifecycle overrides below wrap each super call in NBS tracing calls keyed by the class
     * name.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
