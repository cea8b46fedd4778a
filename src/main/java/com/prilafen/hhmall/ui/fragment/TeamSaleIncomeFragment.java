/*
 * Shows a paged, pull-to-refresh list of team sale income records fetched with request type 4, ten
 * records per page. initEventAndData wires the adapter and refresh layout and starts the first
 * load; pull-to-refresh goes through reload, which resets paging and clears the lists, while
 * load-more calls loadData only when no request is outstanding. Each non-empty page is appended to
 * profits, handed to the adapter, updates the hosting activity's label with index 1, and advances
 * the page index. The success handler casts getActivity() to TeamIncomeActivity, so this fragment
 * must be hosted by that activity.
 */
package com.prilafen.hhmall.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.TeamIncomeAdapter;
import com.prilafen.hhmall.adapter.base.BaseRecyclerAdapter;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallFragment;
import com.prilafen.hhmall.model.TeamIncomeBean;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.ui.TeamIncomeActivity;
import com.prilafen.hhmall.utils.CollectionUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamSaleIncomeFragment extends BaseHhMallFragment implements BaseRecyclerAdapter.OnItemClickListener {

    @BindView(R.id.recylerV)
    RecyclerView recylerViewFans;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private TeamIncomeAdapter adapter;
    /**
     * Count of pages already appended; the next request starts at pageIndex * 10.
     */
    private int pageIndex;
    /**
     * Records gathered across all loaded pages; the adapter always receives the full list.
     */
    private List<TeamIncomeBean.ProfitBean> profits;
    /**
     * True while a page request has been started and has not yet answered.
     */
    private boolean loading;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_common;
    }

    @Override
    protected void lazyLoadData() {

    }

    @Override
    protected void initEventAndData(View view) {
        adapter = new TeamIncomeAdapter(getContext(), R.layout.item_sale_income);
        recylerViewFans.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setOnItemClickListener(this);
        recylerViewFans.setAdapter(adapter);
        // Created before the first reload, which clears it.
        profits = new ArrayList<>();
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(RefreshLayout refreshlayout) {
                reload();
            }
        });
        refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // A load-more gesture while a page request is outstanding starts no second
                // request.
                if (!loading) {
                    loadData();
                }
                // The load-more indicator closes at once, with or without a new request; new rows
                // appear later, when the success handler sets the adapter data.
                refreshlayout.finishLoadmore();
            }
        });
        reload();
    }

    private void reload() {
        // Starting from offset 0 with empty lists keeps the first page from being appended after
        // old rows.
        pageIndex = 0;
        profits.clear();
        adapter.clear();
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

    }

    @Override public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
    public void loadData() {
        Map map = new HashMap();
        map.put("type", 4);
        // Offset in records, e.g. after one successful page pageIndex is 1 and start is 10.
        map.put("start", pageIndex * 10);
        map.put("limit", 10);
        // Set before the request starts; both callbacks clear it, so a failed request does not
        // block later load-more gestures.
        loading = true;
        HhMallWorkManager.startRequest(getActivity(), MainApi.teamListDetail, map, new ResultCallback< TeamIncomeBean >() {
            @Override
            public void onSuccess(TeamIncomeBean data, boolean cache) {
                loading = false;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // The page index moves on only for a page with records, so an empty reply makes
                // the next load-more ask for the same offset again.
                if (data != null && !CollectionUtils.isEmpty(data.teamProfitVos)) {
                    ((TeamIncomeActivity) getActivity()).updateLabel(data, 1);
                    profits.addAll(data.teamProfitVos);
                    adapter.setData(profits);
                    pageIndex ++;
                }
                // Tests the gathered list, so an empty later page leaves the rows already shown.
                if (CollectionUtils.isEmpty(profits)) {
                    showEmptyPageView();
                }
            }

            @Override
            public void onError(ApiError error) {
                loading = false;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                TeamSaleIncomeFragment.this.showErrorPage(error.getErrorCode());
            }
        });
    }
}
