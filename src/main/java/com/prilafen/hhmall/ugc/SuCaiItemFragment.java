/*
 * Shows a paged list of content items loaded from MainApi.contentList, with pull-to-refresh and
 * load-more. The list type and optional skuId come from the arguments set by newInstance. initData
 * resets paging and starts a new load generation. loadData then requests PAGE_SIZE items from
 * offset page * PAGE_SIZE. Each callback drops its result if a newer initData has started since
 * its request was sent. Load-more is turned off once the adapter holds as many items as the
 * response's count.
 */
package com.prilafen.hhmall.ugc;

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
import com.prilafen.hhmall.adapter.SuCaiListAdapter;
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

/**
 * 素材列表Fragment，支持下拉刷新和加载更多
 */
public class SuCaiItemFragment extends BaseHhMallFragment {
    @BindView(R.id.recylerV)
    RecyclerView mContentRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private static final String ARG_TYPE = "type";
    private static final String ARG_SKUID = "skuId";
    private static final int PAGE_SIZE = 10;

    private SuCaiListAdapter mAdapter;
    /**
     * page counts the pages appended in the current generation. Page 2 requests start 20 with
     * limit 10.
     */
    private int type, page;
    /**
     * This increases on every initData. Callbacks compare it with the value captured at request
     * time to ignore stale responses.
     */
    private int loadGeneration;
    private String skuId;

    public SuCaiItemFragment() {
    }

    /**
     * Type and skuId go into the arguments Bundle, so onCreate can read them back when the
     * fragment is recreated.
     */
    public static SuCaiItemFragment newInstance(int type, String skuId) {
        SuCaiItemFragment page = new SuCaiItemFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putString(ARG_SKUID, skuId);
        page.setArguments(args);
        return page;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type stays 0 and skuId stays null, so no skuId is sent.
        if (getArguments() != null) {
            type = getArguments().getInt(ARG_TYPE);
            skuId = getArguments().getString(ARG_SKUID);
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_common;
    }

    @Override
    protected void initEventAndData(View rootView) {
        refreshLayout.setRefreshHeader(new MaterialHeader(getContext()).setShowBezierWave(false));
        refreshLayout.setEnableRefresh(true);
        // Load-more is switched off in onSuccess once the list is complete, and back on in
        // initData.
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadData();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mContentRv.setLayoutManager(layoutManager);
        mAdapter = new SuCaiListAdapter(getContext(), type);
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_8dp));
        mContentRv.addItemDecoration(decoration);
        mContentRv.setAdapter(mAdapter);
        // The first load starts as soon as the view is set up, because lazyLoadData does nothing.
        initData();
    }

    private void initData() {
        page = 0;
        // This is bumped before loadData, so a page still in flight from before a refresh cannot
        // append to the reset list.
        loadGeneration++;
        mAdapter.resetState();
        loadData();
        // Re-enables load-more in case an earlier complete list turned it off.
        refreshLayout.setEnableLoadmore(true);
    }

    @Override
    protected void onErrorRefresh() {
        super.onErrorRefresh();
        initData();
    }

    /**
     * 获取推荐素材
     * 当商品推荐页面传递的商品skuId不为空时，加载该skuId对应商品的营销素材
     */
    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        // Only a null skuId is left out. Any other value is sent as given.
        if(skuId != null){
            params.put("skuId", skuId);
        }
        params.put("type", type);
        params.put("start", page * PAGE_SIZE);
        params.put("limit", PAGE_SIZE);
        // Captured per request, so the callbacks below can tell whether initData has run since.
        final int generation = loadGeneration;
        HhMallWorkManager.startRequest(getActivity(), MainApi.contentList, params, new ResultCallback<SuCaiListItemBean>() {
            @Override
            public void onSuccess(SuCaiListItemBean result, boolean isFromCache) {
                if (generation != loadGeneration) {
                    return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                showContent();
                // A null or zero-count result appends nothing and leaves page unchanged, so the
                // next load-more asks for the same offset again.
                if (result != null && result.getCount() > 0) {
                    mAdapter.appendRows(result);
                    mAdapter.notifyDataSetChanged();
                    page++;
                    // The response count is treated as the total. For example, with a count of 23,
                    // the third page brings the adapter to 23 items and load-more stops.
                    if (mAdapter.getItemCount() == result.getCount()) {
                        refreshLayout.setEnableLoadmore(false);
                    }
                }
            }

            @Override
            public void onError(ApiError error) {
                if (generation != loadGeneration) {
                    return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // On error, the server message is shown. On the first page the empty page replaces
                // the list, and onErrorRefresh then reloads from page 0.
                Toast.makeText(getActivity(), error.getErrorMsg(), Toast.LENGTH_SHORT).show();
                // page is 0 only when nothing has been appended in this generation, so a failed
                // load-more keeps the rows already shown.
                if (page == 0) {
                    showEmptyPageView();
                }
            }
        });
    }

    @Override
    protected void lazyLoadData() {

    }
}
