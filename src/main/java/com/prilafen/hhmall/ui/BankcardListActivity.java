/*
 * Shows the user's bank cards in a vertical list with pull-to-refresh. The list comes from
 * MainApi.bankcardList through HhMallWorkManager. On success the list goes to BankcardListAdapter;
 * on failure the base class error page is shown, and both paths stop the refresh spinner. A load
 * runs from initContentData and again on every onResume, and onResume also resets the add-new-card
 * flag in preferences. The other lifecycle overrides only wrap the superclass calls with
 * instrumentation hooks.
 */
package com.prilafen.hhmall.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import butterknife.BindView;

import cn.prilafen.android.lib.base.storage.PrefUtils;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.BankcardListAdapter;
import com.prilafen.hhmall.api.IntentKeys;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.model.BankcardBean;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

/**
 * @description "我的银行卡"页面
 */
@NBSInstrumented
public class BankcardListActivity extends BaseHhMallActivity {

    /**
     * Bound by BankcardListActivity_ViewBinding from the layout returned by getContentLayout.
     */
    @BindView(R.id.srl_refresh_layout)
    SwipeRefreshLayout mRefreshSrl;
    @BindView(R.id.rv_content_list)
    RecyclerView mContentRv;
    /**
     * Created once in initView; each successful load passes the whole returned list to setCards.
     */
    private BankcardListAdapter adapter;

    @Override protected int getContentLayout() {
        return R.layout.activity_bankcard_list;
    }

    @Override protected void initView() {
        setPageTitleName("我的银行卡");

        mRefreshSrl.setColorSchemeResources(R.color.hh_red);
        // Pull-to-refresh reuses the same request path as the first load, and the spinner is
        // switched off in both callbacks of loadBankcards.
        mRefreshSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        mContentRv.setLayoutManager(manager);
        adapter = new BankcardListAdapter(this);
        mContentRv.setAdapter(adapter);
    }

    @Override protected void initContentData() {
        loadBankcards();
    }

    @Override protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Reloads on each resume so the list reflects changes made while the page was not in
        // front.
        reload();
        //移除标志
        PrefUtils.getInstance(this, IntentKeys.appTag).put(IntentKeys.addNewCardExtra, false);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void reload() {
        loadBankcards();
    }

    private void loadBankcards() {
        // An empty Object is sent as the parameter, and the response is typed as a list of
        // BankcardBean; isCache tells whether that list was served from a cache.
        HhMallWorkManager.startRequest(this, MainApi.bankcardList, new Object(), new ResultCallback<List<BankcardBean>>() {
            @Override
            public void onSuccess(List<BankcardBean> data, boolean isCache) {
                showBankcards(data, isCache);
            }

            @Override
            public void onError(ApiError apiError) {
                // The spinner must be stopped here as well, or a failed pull-to-refresh would
                // leave it spinning over the error page.
                mRefreshSrl.setRefreshing(false);
                showErrorPage(apiError.getErrorCode());
            }
        });
    }

    /**
     * Stops the spinner first, then hands the list to the adapter.
     */
    private void showBankcards(List<BankcardBean> beans, boolean isCache) {
        mRefreshSrl.setRefreshing(false);
        adapter.setCards(beans);
    }

    /**
     * Both hooks return null, so this page supplies neither a fragment host delegate nor a host UI
     * callback.
     */
    @Override public FragmentHostDelegate createPresenter() {
        return null;
    }

    @Override public HostCallback getUi() {
        return null;
    }

    /**
     * This and the overrides below only bracket the superclass call with instrumentation start and
     * end hooks.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
