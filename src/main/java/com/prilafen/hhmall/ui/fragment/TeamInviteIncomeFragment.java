/*
 * Shows a paged, pull-to-refresh list of team profit records fetched with request type 3, ten
 * records per page. initEventAndData wires the adapter and refresh layout and starts the first
 * load; pull-to-refresh goes through reload, which resets paging and empties the lists, while
 * load-more calls loadData directly. Each non-empty page is appended to profits, the whole list is
 * handed to the adapter, the hosting activity's label is updated with index 0, and the page index
 * advances. The success handler casts getActivity() to TeamIncomeActivity, so this fragment must
 * be hosted by that activity.
 */
package com.prilafen.hhmall.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.TeamProfitAdapter;
import com.prilafen.hhmall.adapter.base.BaseRecyclerAdapter;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallFragment;
import com.prilafen.hhmall.model.TeamIncomeBean;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.ui.TeamIncomeActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamInviteIncomeFragment extends BaseHhMallFragment implements BaseRecyclerAdapter.OnItemClickListener {

    @BindView(R.id.recylerV)
    RecyclerView recylerViewFans;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private TeamProfitAdapter adapter;
    /**
     * Count of pages already appended; it sets the request offset, so after two successful pages
     * the next request asks for start 20.
     */
    private int pageIndex;
    /**
     * Records gathered across all loaded pages; the adapter is given this whole list after each
     * page.
     */
    private List<TeamIncomeBean.ProfitBean> profits;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_common;
    }

    @Override
    protected void lazyLoadData() {

    }

    @Override
    protected void initEventAndData(View view) {
        adapter = new TeamProfitAdapter(getContext(), R.layout.item_invite_income);
        recylerViewFans.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setOnItemClickListener(this);
        recylerViewFans.setAdapter(adapter);
        // Created here, before the first reload, because reload clears it.
        profits = new ArrayList<>();
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(RefreshLayout refreshlayout) {
                reload();
            }
        });
        refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override public void onLoadmore(RefreshLayout refreshlayout) {
                loadData();
            }
        });
        // The first load starts here; lazyLoadData does nothing.
        reload();
    }

    private void reload() {
        // Offset, gathered records and adapter rows are all reset before loading, so page one is
        // not appended after stale rows.
        pageIndex = 0;
        profits.clear();
        adapter.clear();
        loadData();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
    }

    @Override public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

    }

    @Override public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
    public void loadData() {
        Map map = new HashMap();
        map.put("type", 3);
        // Offset in records, e.g. pageIndex 3 gives start 30.
        map.put("start", pageIndex * 10);
        map.put("limit", 10);
        HhMallWorkManager.startRequest(getActivity(), MainApi.teamListDetail, map, new ResultCallback< TeamIncomeBean >() {
            @Override public void onSuccess(TeamIncomeBean data, boolean cache) {
                // Both indicators are finished whichever gesture started the request, so the
                // running animation stops either way.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // pageIndex advances only when a non-empty page arrives, so a null or empty reply
                // leaves the next load-more asking for the same offset.
                if (data != null && data.teamProfitVos != null && data.teamProfitVos.size() > 0) {
                    ((TeamIncomeActivity) getActivity()).updateLabel(data, 0);
                    TeamInviteIncomeFragment.this.profits.addAll(data.teamProfitVos);
                    TeamInviteIncomeFragment.this.adapter.setData(TeamInviteIncomeFragment.this.profits);
                    pageIndex ++;
                }
                // Tests the gathered list rather than this page, so an empty later page keeps the
                // rows already shown.
                if (profits == null || profits.size() == 0) {
                    showEmptyPageView();
                }
            }

            @Override
            public void onError(ApiError error) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                TeamInviteIncomeFragment.this.showErrorPage(error.getErrorCode());
            }
        });
    }
}
