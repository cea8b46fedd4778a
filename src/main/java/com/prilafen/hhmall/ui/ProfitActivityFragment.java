/*
 * Shows a paged list of profit-activity detail rows in a RecyclerView inside a SmartRefreshLayout.
 * initEventAndData wires pull-to-refresh and load-more, sets up the adapter and fetches the first
 * page. Both gestures go through loadProfitList, which asks inactionActivityDetail for ten rows
 * starting at pageIndex * 10. handleProfitList appends the results and advances pageIndex, which
 * is why a refresh must reset pageIndex and clear the adapter before it reloads.
 */
package com.prilafen.hhmall.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.ProfitActivityAdapter;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallFragment;
import com.prilafen.hhmall.model.ListData;
import com.prilafen.hhmall.model.ProfitActivityDetailBean;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

public class ProfitActivityFragment extends BaseHhMallFragment {

    @BindView(R.id.rv_content_list)
    RecyclerView mContentRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private ProfitActivityAdapter adapter;
    /**
     * Counts the pages received so far; it grows only when a page returns at least one row, so
     * after an empty page the next load-more asks for the same offset again.
     */
    private int pageIndex;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_profit_activity_list;
    }

    @Override
    protected void initEventAndData(View root) {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 0;
                // Clearing before the request stops the refreshed first page from being appended
                // after the old rows.
                adapter.clear();
                loadProfitList();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                loadProfitList();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        mContentRv.setLayoutManager(manager);
        adapter = new ProfitActivityAdapter(getContext());
        mContentRv.setAdapter(adapter);
        // The first fetch uses pageIndex 0, the int default, so it asks for rows 0 to 9.
        loadProfitList();
    }

    @Override
    protected void lazyLoadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadProfitList() {
        final Map<String, Object> params = new HashMap<>();
        // The offset is pages received times page size: with pageIndex 2 this asks for 10 rows
        // starting at 20, that is, rows 20 to 29.
        params.put("start", pageIndex * 10);
        params.put("limit", 10);
        HhMallWorkManager.startRequest(getActivity(), MainApi.inactionActivityDetail, params, new ResultCallback<ListData<ProfitActivityDetailBean>>() {
            @Override
            public void onSuccess(ListData<ProfitActivityDetailBean> data, boolean hasInternet) {
                handleProfitList(data, hasInternet);
            }

            @Override
            public void onError(ApiError e) {
                // Both indicators are stopped because either gesture may have started this
                // request; the empty view appears only when nothing has loaded yet, so a failed
                // load-more keeps the rows already shown.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                if (adapter.getItemCount() == 0) {
                    showEmptyPageView();
                }
            }
        });
    }

    private void handleProfitList(ListData<ProfitActivityDetailBean> data, boolean hasInternet) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // Rows are appended, never replaced, so a refresh depends on the adapter.clear in
        // onRefresh to start a fresh list.
        if (data.getRows() != null && data.getRows().size() > 0) {
            adapter.addData(data);
            adapter.notifyDataSetChanged();
            pageIndex++;
        }
        // Checked after appending, so the empty view shows only when the adapter still holds no
        // rows at all.
        if (adapter.getItemCount() == 0) {
            showEmptyPageView();//暂无更多数据
        }
    }
}
