/*
 * Shows a paged list of users whose search matches a keyword handed in through the "key_word"
 * intent extra. initView reads the keyword, wires pull-to-refresh and load-more on the refresh
 * layout and attaches the adapter, and initContentData then fetches the first page. Every fetch
 * goes through getSearchUser, which sends the current userPage and gives a non-empty result to the
 * adapter before advancing userPage. Refresh resets the page to 1 and clears the adapter, while
 * load-more asks for whatever page userPage now holds.
 */
package com.prilafen.hhmall.ugc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import butterknife.BindView;

import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.ugc.adapter.SearchMoreUserAdapter;
import com.prilafen.hhmall.ugc.bean.SearchUserBean;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class SearchMoreUserActivity extends BaseHhMallActivity {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recylerV)
    RecyclerView recylerV;

    private SearchMoreUserAdapter searchMoreUserAdapter;
    /**
     * 1-based number of the next page to request; it advances only after a non-empty result, so a
     * failed or empty load asks for the same page again.
     */
    private int userPage = 1;
    public final static int E_PAGE_SIZE = 10;
    private String keyWord = "";



    @Override
    protected int getContentLayout() {
        return R.layout.activity_search_more_user;
    }

    @Override
    protected void initView() {
        setPageTitleName("全部用户");
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, and that null is then sent as the
        // keyword.
        keyWord =intent.getStringExtra("key_word");
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        // The listeners read searchMoreUserAdapter only when they fire, so creating the adapter
        // further down is enough.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh starts over: page 1 and an emptied adapter before the first page is
                // fetched again.
                userPage = 1;
                searchMoreUserAdapter.clear();
                getSearchUser(keyWord);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getSearchUser(keyWord);
            }
        });

        searchMoreUserAdapter = new SearchMoreUserAdapter(this);
        recylerV.setLayoutManager(new LinearLayoutManager(this));
        recylerV.setAdapter(searchMoreUserAdapter);


    }

    @Override
    protected void initContentData() {
        getSearchUser(keyWord);
    }

    /**
     * Requests one page for the keyword and passes a non-empty result to the adapter.
     */
    private void getSearchUser(final String keyword) {
        final  Map<String,Object> params = new HashMap<>();
        params.put("keyword",keyword);
        params.put("pageIndex",userPage);
        params.put("pageSize",E_PAGE_SIZE);

        HhMallWorkManager.startRequest(SearchMoreUserActivity.this, MainApi.noteUserSearch, params, new ResultCallback<SearchUserBean>() {
            @Override
            public void onSuccess(SearchUserBean data, boolean fromCache) {
                // Both indicators are stopped, since either gesture may have started this request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                if (data!=null){
                    // An empty page leaves userPage and the list unchanged, and load-more stays
                    // enabled, so pulling again repeats the same page.
                    if(data.getCount()==0){
                        return;
                    }else{
                        searchMoreUserAdapter.setData(data);
                        // Example: after page 1 arrives userPage becomes 2, so the next load-more
                        // asks for pageIndex 2 with pageSize 10.
                        userPage++;
                    }
                }
            }

            @Override
            public void onError(ApiError error) {
                // On failure only the indicators are stopped and userPage is not advanced.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });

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
    protected void onCreate(Bundle savedInstanceState) {
        // Opens an agent trace for this activity before the base onCreate runs and marks its end
        // afterwards.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The lifecycle overrides below bracket each base call with the agent's begin and end
        // markers.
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
