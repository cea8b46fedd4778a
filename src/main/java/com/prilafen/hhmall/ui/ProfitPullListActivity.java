/*
 * Shows a paged, vertical list of profit-pull rows fetched from MainApi.profitListPull, ten rows
 * per request. initView wires pull-to-refresh and load-more on the SmartRefreshLayout and installs
 * the adapter. onResume and refresh both reset pageIndex to 0, clear the adapter and call
 * loadData, while load-more calls loadData with the current pageIndex. The request callback closes
 * both refresh indicators, appends any returned rows, advances pageIndex and shows the empty page
 * when the adapter holds nothing. The other lifecycle overrides report start, resume, restart,
 * stop and key events to the NBS instrumentation around the superclass calls.
 */
package com.prilafen.hhmall.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.Toast;

import butterknife.BindView;

import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.ProfitPullListAdapter;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.model.ListData;
import com.prilafen.hhmall.model.ProfitPullBean;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 培训收益-收益拉新列表
 */
@NBSInstrumented
public class ProfitPullListActivity extends BaseHhMallActivity {
    @BindView(R.id.rv_content_list)
    RecyclerView mContentRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private ProfitPullListAdapter adapter;
    /**
     * Number of pages appended so far. Only a successful response that has rows increments it, and
     * the next request asks for offset pageIndex*10.
     */
    private int pageIndex;

    @Override
    protected void initContentData() {
    }

    @Override
    protected HostCallback getUi() {
        return null;
    }

    @Override
    protected FragmentHostDelegate createPresenter() {
        return null;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_profit_pull_list;
    }

    @Override
    protected void initView() {
        setPageTitleName(getString(R.string.page_name_training_detail));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts from the first page. Clearing the adapter first keeps the new
                // first page from being appended after the old rows.
                pageIndex = 0;
                adapter.clear();
                loadData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more leaves pageIndex as it is, so it fetches the page after the last
                // non-empty one. If the previous page came back empty, the same offset is
                // requested again.
                loadData();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mContentRv.setLayoutManager(layoutManager);
        // Refresh, onResume and both request callbacks dereference adapter, which is assigned only
        // here.
        adapter = new ProfitPullListAdapter(this);
        mContentRv.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Every resume reloads from the first page, so returning to this screen replaces the list
        // instead of keeping pages that were already scrolled in.
        pageIndex = 0;
        adapter.clear();
        loadData();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        // The offset counts rows, not pages. With a page size of 10, pageIndex 2 sends start 20
        // and limit 10.
        map.put("start", pageIndex*10);
        map.put("limit", 10);
        HhMallWorkManager.startRequest(this, MainApi.profitListPull, map, new ResultCallback<ListData<ProfitPullBean>>() {
            @Override
            public void onSuccess(ListData<ProfitPullBean> result, boolean isIdempotent) {
                handleResult(result, isIdempotent);
            }

            public void handleResult(ListData<ProfitPullBean> data, boolean isIdempotent) {
                // Both indicators are closed because the callback cannot tell whether refresh,
                // load-more or onResume started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                if (data.getRows() != null && data.getRows().size() > 0) {
                    adapter.addData(data);
                    adapter.notifyDataSetChanged();
                    pageIndex++;
                }
                // Checked after appending, so the empty page shows only when neither this response
                // nor any earlier page supplied rows.
                if(adapter.getItemCount() == 0) {
                    showEmptyPageView();
                }
            }

            @Override
            public void onError(ApiError error) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                Toast.makeText(ProfitPullListActivity.this, error.getErrorMsg(), Toast.LENGTH_SHORT).show();
                // pageIndex is unchanged on error, so a retry requests the same offset. The empty
                // view appears only when no rows are listed.
                if (adapter.getItemCount() == 0) {
                    showEmptyPageView();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // NBS tracing starts before super.onCreate and the create-end marker follows it, so the
        // two bracket the base-class setup.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is reported to NBS and then handled normally; the result is whatever the
        // superclass returns.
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
    protected void onStart() {
        // The start is reported to the NBS state monitor before the superclass runs; onStop does
        // the same for stops.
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
