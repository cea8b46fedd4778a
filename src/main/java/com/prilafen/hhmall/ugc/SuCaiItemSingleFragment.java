/*
 * Shows only the first content item. It makes one contentList request with fixed parameters and
 * has no refresh or paging. The fragment binds its own views with ButterKnife in initEventAndData
 * and releases them in onDestroyView. The type and skuId arguments are read in onCreate, but only
 * type is used, and only by the adapter.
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
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.SuCaiListAdapter;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallFragment;
import com.prilafen.hhmall.model.SuCaiListItemBean;
import com.prilafen.hhmall.net.HhMallWorkManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 只展示一条素材的Fragment
 */
public class SuCaiItemSingleFragment extends BaseHhMallFragment {
    /**
     * Set in initEventAndData and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.recylerV)
    RecyclerView mContentRv;

    private static final String ARG_TYPE = "type";
    private static final String ARG_SKUID = "skuId";

    private static final int PAGE_SIZE = 10;

    private SuCaiListAdapter mAdapter;
    private int type, page;
    private String skuId;

    public SuCaiItemSingleFragment() {
    }

    public static SuCaiItemSingleFragment newInstance(int type, String skuId) {
        SuCaiItemSingleFragment page = new SuCaiItemSingleFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putString(ARG_SKUID, skuId);
        page.setArguments(args);
        return page;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt(ARG_TYPE);
            skuId = getArguments().getString(ARG_SKUID);
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_common_single;
    }

    @Override
    protected void initEventAndData(View rootView) {
        // Binding has to happen before mContentRv is used a few lines below.
        unbinder = ButterKnife.bind(this, rootView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mContentRv.setLayoutManager(layoutManager);
        mAdapter = new SuCaiListAdapter(getContext(), type);
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_8dp));
        mContentRv.addItemDecoration(decoration);
        mContentRv.setAdapter(mAdapter);
        initData();
    }

    private void initData() {
        page = 0;
        // The adapter is reset before every load, including the retry that onErrorRefresh
        // triggers.
        mAdapter.resetState();
        loadData();
    }

    @Override
    protected void onErrorRefresh() {
        super.onErrorRefresh();
        initData();
    }

    /**
     * 获取第一条素材
     */
    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        // Every value is fixed: the request asks for one item at offset 0, and the fragment's type
        // and skuId are not sent.
        params.put("type", 0);
        params.put("start", 0);
        params.put("limit", 1);
        params.put("contentType", 0);
        HhMallWorkManager.startRequest(getActivity(), MainApi.contentList, params, new ResultCallback<SuCaiListItemBean>() {
            @Override
            public void onSuccess(SuCaiListItemBean result, boolean isFromCache) {
                showContent();
                // A null or empty result still switches to the content view and leaves the list
                // unchanged.
                if (result != null && result.getCount() > 0) {
                    mAdapter.appendRows(result);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(ApiError error) {
                // Unlike the paged list, every error here shows the empty page.
                Toast.makeText(getActivity(), error.getErrorMsg(), Toast.LENGTH_SHORT).show();
                showEmptyPageView();
            }
        });
    }

    @Override
    protected void lazyLoadData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is still null if initEventAndData never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
