/*
 * Shows a paged list of content items of one type, optionally limited to one SKU, with
 * pull-to-refresh and load-more. Pages of 10 are requested by start offset, and each response is
 * appended to the adapter until its item count matches the count the server reports. A generation
 * counter is captured with each request, so replies to loads started before the latest refresh are
 * ignored.
 */
package com.prilafen.hhmall.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.JiTangListAdapter;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallFragment;
import com.prilafen.hhmall.model.SuCaiListItemBean;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

public class JiTangItemFragment extends BaseHhMallFragment {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.recylerV)
    RecyclerView mContentRv;

    private int type;
    private String skuId;
    private JiTangListAdapter adapter;
    private int pageIndex;
    /**
     * Incremented on every refresh; each request remembers the value it started with and drops its
     * reply if the value has changed since.
     */
    private int loadGeneration;

    /**
     * Type and SKU id are passed through the arguments bundle so they are restored with the
     * fragment; a null SKU id means no SKU filter.
     */
    public static JiTangItemFragment newInstance(int type, String skuId) {
        JiTangItemFragment f = new JiTangItemFragment();
        Bundle args = new Bundle();
        args.putInt("type",type);
        args.putString("skuId",skuId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            skuId = getArguments().getString("skuId");
        }
    }

    @Override
    protected void lazyLoadData() {

    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_common;
    }

    @Override
    protected void initEventAndData(View view) {
        refreshLayout.setRefreshHeader(new MaterialHeader(getContext()).setShowBezierWave(false));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadMore();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mContentRv.setLayoutManager(manager);
        adapter = new JiTangListAdapter(getContext(),type);
        DividerItemDecoration itemDecor = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecor.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_8dp));
        mContentRv.addItemDecoration(itemDecor);

        mContentRv.setAdapter(adapter);

        // The first page is requested as soon as the views are set up.
        refreshData();
    }

    private void refreshData() {
        pageIndex = 0;
        // The generation is bumped before the list is cleared so that an in-flight reply for the
        // old list cannot append to the new one.
        loadGeneration++;
        adapter.clearData();
        loadMore();
        refreshLayout.setEnableLoadmore(true);
    }

    @Override
    protected void onErrorRefresh() {
        super.onErrorRefresh();
        refreshData();
    }

    private void loadMore() {
        Map<String, Object> params = new HashMap<>();
        if(skuId!=null){
            params.put("skuId",skuId);
        }
        params.put("type", type);
        // The offset is pageIndex times the page size, so pageIndex 2 requests items from 20 to
        // 29.
        params.put("start", pageIndex * 10);
        params.put("limit", 10);
        final int generation = loadGeneration;
        HhMallWorkManager.startRequest(getActivity(), MainApi.contentList, params, new ResultCallback<SuCaiListItemBean>() {
            @Override
            public void onError(ApiError apiError) {
                if (generation != loadGeneration) {
                    return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                Toast.makeText(getActivity(), apiError.getErrorMsg(), Toast.LENGTH_SHORT).show();
                // The empty-page view is shown only when the first page fails; a failed later page
                // keeps the items already shown.
                if (pageIndex == 0) {
                    showEmptyPageView();
                }
            }

            @Override
            public void onSuccess(SuCaiListItemBean projectItem, boolean fromCache) {
                if (generation != loadGeneration) {
                    return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                showContent();
                if (projectItem != null && projectItem.getCount() > 0) {
                    adapter.addData(projectItem);
                    adapter.notifyDataSetChanged();
                    pageIndex++;
                    // Load-more turns off once the adapter holds as many items as the reported
                    // count, for example 25 shown against a count of 25.
                    if (adapter.getItemCount() == projectItem.getCount()) {
                        refreshLayout.setEnableLoadmore(false);
                    }
                }
            }
        });
    }
}
