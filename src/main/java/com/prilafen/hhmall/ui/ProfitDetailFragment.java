/*
 * Shows a paged, pull-to-refresh list of profit detail entries, filtered by a status given at
 * creation. newInstance stores type and status in the arguments, onCreate reads them back, and
 * initEventAndData wires the refresh layout and adapter and starts the first load. type is only
 * handed to the adapter and is never sent in the request. reload resets page and clears the
 * adapter before calling loadData, while load-more calls loadData directly, so page is the only
 * state that links successive requests. Each request asks MainApi.profitList for 10 items, and its
 * callback appends the rows or falls back to the empty page.
 */
package com.prilafen.hhmall.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.ProfitDetailListAdapter;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallFragment;
import com.prilafen.hhmall.model.ListData;
import com.prilafen.hhmall.model.ProfitDetailBean;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

public class ProfitDetailFragment extends BaseHhMallFragment {
    private ProfitDetailListAdapter adapter;
    /**
     * Passed to ProfitDetailListAdapter only; loadData never adds it to the request map.
     */
    private int type;
    /**
     * Sent as the status filter only when zero or greater, so a negative value requests entries of
     * every status.
     */
    private int status;
    /**
     * Zero-based index of the next page to request; it only moves forward after a response that
     * carries rows.
     */
    private int page;
    @BindView(R.id.recylerV)
    RecyclerView mContentRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Arguments are restored with the fragment when it is re-created, so the values are read back
     * in onCreate instead of being set on fields here.
     */
    public static ProfitDetailFragment newInstance(int type, int status) {
        ProfitDetailFragment fragment = new ProfitDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type and status keep their default of 0, so a status filter of 0 is
        // still sent.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            status = getArguments().getInt("status");
        }
    }

    @Override
    protected void initEventAndData(View rootView) {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                reload();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadData();
            }
        });
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mContentRv.setLayoutManager(mLinearLayoutManager);
        adapter = new ProfitDetailListAdapter(getContext(), type);
        mContentRv.setAdapter(adapter);
        // The first page loads as soon as the views are set up, because lazyLoadData is empty.
        reload();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_common;
    }

    @Override
    protected void lazyLoadData() {

    }

    private void reload() {
        // Resetting page and clearing the rows before loading makes the new first page replace the
        // list instead of being appended to it.
        page = 0;
        adapter.clear();
        loadData();
    }

    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        if (status >= 0) {
            map.put("status", status);
        }
        // Pages of 10 items
        map.put("start", page * 10);
        // For example, page 2 requests start 20 with limit 10, which is items 20 to 29.
        map.put("limit", 10);
        HhMallWorkManager.startRequest(getActivity(), MainApi.profitList, map, new ResultCallback<ListData<ProfitDetailBean>>() {
            @Override
            public void onSuccess(ListData<ProfitDetailBean> result, boolean cache) {
                handleData((ListData<ProfitDetailBean>) result, cache);
            }

            public void handleData(ListData<ProfitDetailBean> data, boolean formCache) {
                // Both finish calls run on every response, so whichever gesture started the
                // request, refresh or load-more, stops its indicator.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                if (data != null && data.getCount() > 0) {
                    adapter.appendData(data);
                    adapter.notifyDataSetChanged();
                    // page advances only when rows came back, so an empty load-more sends the same
                    // start value the next time.
                    page++;
                }
                if (adapter.getItemCount() == 0) {
                    showEmptyPageView();
                }
            }

            @Override
            public void onError(ApiError error) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                Toast.makeText(getActivity(), error.getErrorMsg(), Toast.LENGTH_SHORT).show();
                // An error shows the empty page only when no earlier page is listed.
                if (adapter.getItemCount() == 0) {
                    showEmptyPageView();
                }
            }
        });
    }

}
