/*
 * A fragment form of the profit-pull list that adds a keyword filter, sent as the name parameter.
 * initEventAndData wires refresh, load-more and the search box's editor action, and lazyLoadData
 * issues the first request with the box text. Refresh and a search action reset pageIndex to 0,
 * clear the adapter and load with the current box text. Load-more instead reuses loadedKeyWord, so
 * later pages match the rows already shown. The callback closes both indicators, appends non-empty
 * pages, advances pageIndex and shows the empty page when nothing is listed.
 */
package com.prilafen.hhmall.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.ProfitPullListAdapter;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallFragment;
import com.prilafen.hhmall.model.ListData;
import com.prilafen.hhmall.model.ProfitPullBean;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.KeyboardUtils;
import com.prilafen.hhmall.wiget.ClearEditText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 培训收益-收益拉新列表
 */
public class ProfitPullListFragment extends BaseHhMallFragment implements TextView.OnEditorActionListener {
    @BindView(R.id.rv_content_list)
    RecyclerView mContentRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.edit_input_search)
    ClearEditText search;

    private ProfitPullListAdapter adapter;
    /**
     * Pages appended so far for the current keyword; each request sends offset pageIndex*10.
     */
    private int pageIndex;
    /**
     * Keyword the listed rows were loaded with; load-more keeps using it.
     */
    private String loadedKeyWord = "";

    @Override
    protected void initEventAndData(View view) {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex = 0;
                adapter.clear();
                // Refresh takes whatever text is in the search box now, so text that was edited
                // but never submitted takes effect here.
                loadData(search.getText().toString());
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Uses the keyword the listed rows were loaded with, not the current box text.
                loadData(loadedKeyWord);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mContentRv.setLayoutManager(layoutManager);
        adapter = new ProfitPullListAdapter(getContext());
        mContentRv.setAdapter(adapter);
        search.setOnEditorActionListener(this);
        // Focus is cleared from the search box once setup is done.
        search.clearFocus();
    }

    @Override
    protected void lazyLoadData() {
        // Unlike refresh and search, this does not reset pageIndex or clear the adapter. It
        // appends at offset pageIndex*10 to whatever is already listed.
        loadData(search.getText().toString());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_profit_pull_list;
    }

    private void loadData(String keyWord) {
        // Recorded on every request, including refresh and search, so a later load-more continues
        // the same query. For example, after searching "a" and then typing "ab" without
        // submitting, load-more still sends name "a".
        loadedKeyWord = keyWord;
        Map<String, Object> map = new HashMap<>();
        map.put("start", pageIndex*10);
        map.put("limit", 10);
        // The keyword is sent exactly as given, including when it is an empty string.
        map.put("name", keyWord);
        HhMallWorkManager.startRequest(getActivity(), MainApi.profitListPull, map, new ResultCallback<ListData<ProfitPullBean>>() {
            @Override
            public void onSuccess(ListData<ProfitPullBean> result, boolean isIdempotent) {
                handleResult(result, isIdempotent);
            }

            public void handleResult(ListData<ProfitPullBean> data, boolean isIdempotent) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // A null or empty row list leaves pageIndex unchanged, so the next load-more
                // repeats the same offset.
                if (data.getRows() != null && data.getRows().size() > 0) {
                    adapter.addData(data);
                    adapter.notifyDataSetChanged();
                    pageIndex++;
                }
                if(adapter.getItemCount() == 0) {
                    showEmptyPageView();
                }
            }

            @Override
            public void onError(ApiError error) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // On error pageIndex is not advanced, so a retry requests the same offset with the
                // same keyword.
                Toast.makeText(getContext(), error.getErrorMsg(), Toast.LENGTH_SHORT).show();
                if (adapter.getItemCount() == 0) {
                    showEmptyPageView();
                }
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled. Returning false for any other action lets
        // the default editor behaviour run.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtils.hideKeyboard(search);
            // A new search starts at offset 0 with an empty list, so rows from the previous
            // keyword are not mixed in.
            pageIndex = 0;
            adapter.clear();
            loadData(search.getText().toString());
            // Records a search event with a fixed event id and label after the request has been
            // started.
            AnalyticsTracker.trackEvent("203010600300020000", "培训收益-搜索");
            return true;
        }
        return false;
    }
}
