/*
 * Shows a pull-to-refresh, paged list of notes for one SKU, ten per request, plus a button that
 * opens the publish screen. Every onResume calls reload, which resets the page count, clears the
 * list and fetches the first page; scrolling to the end calls loadPage for the next page. Each
 * request captures loadGeneration, so a response that arrives after a newer reload is dropped. The
 * type argument is sent with each request and also decides whether the publish button is hidden,
 * always shown, or hides while scrolling.
 */
package com.prilafen.hhmall.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.view.ErrorPageView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.SharePrdExperienceListAdapter;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallFragment;
import com.prilafen.hhmall.model.SharePrdExperienceItemBean;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.ugc.PublishTopicActivity;
import com.prilafen.hhmall.ugc.view.UgcErrorPageView2;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

public class SharePrdExperienceItemFragment extends BaseHhMallFragment {

    /**
     * Sent as the request type and passed to the adapter.
     */
    private int type;
    private String skuId;
    @BindView(R.id.recylerV)
    RecyclerView mContentRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private SharePrdExperienceListAdapter adapter;

    /**
     * Number of pages appended since the last reload; the next request starts at pageIndex * 10.
     */
    private int pageIndex;

    /**
     * Bumped by every reload; a callback whose captured value differs belongs to an older load and
     * is ignored.
     */
    private int loadGeneration;

    @BindView(R.id.publish)
    TextView publish;

    /**
     * Stores type and skuId in the arguments bundle so onCreate can restore them when the fragment
     * is recreated.
     */
    public static SharePrdExperienceItemFragment newInstance(int type, String skuId) {
        SharePrdExperienceItemFragment fragment = new SharePrdExperienceItemFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("skuId", skuId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Without arguments, type stays 0 and skuId stays null, and loadPage then leaves skuId out
        // of the request.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            skuId = getArguments().getString("skuId");
        }
    }


    @Override
    protected int getContentLayout() {
        return R.layout.fragment_share_experience_item;
    }

    @Override
    protected void initEventAndData(View contentView) {
        // Refresh reloads from the first page, while load-more fetches the page after the last one
        // appended.
        refreshLayout.setRefreshHeader(new MaterialHeader(getContext()).setShowBezierWave(false));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                reload();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                loadPage();
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        mContentRv.setLayoutManager(mLayoutManager);
        adapter = new SharePrdExperienceListAdapter(getContext(), type);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_8dp));
        mContentRv.addItemDecoration(dividerItemDecoration);
        mContentRv.setAdapter(adapter);
        if (type == 7) {
            publish.setVisibility(View.GONE);
        } else {
            publish.setVisibility(View.VISIBLE);
            publish.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), PublishTopicActivity.class);
                    intent.putExtra("productId", skuId);
                    intent.putExtra("need_share", false);
                    getContext().startActivity(intent);
                }
            });
        }

        mContentRv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only type 8 reacts to scrolling: a downward scroll (dy > 0) hides the button,
                // and any other scroll, including a dy of 0, shows it again.
                if (type == 8) { //滑动隐藏发帖按钮
                    if (dy > 0) {
                        publish.setVisibility(View.GONE);
                    } else {
                        publish.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }

    /**
     * Empty: loading is driven by onResume instead.
     */
    @Override
    protected void lazyLoadData() {

    }

    private void reload() {
        // Order matters: the generation is bumped before the new request so that earlier responses
        // are discarded, and load-more is re-enabled because a previous last page may have turned
        // it off.
        pageIndex = 0;
        loadGeneration++;
        adapter.clear();
        loadPage();
        refreshLayout.setEnableLoadmore(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the fragment therefore always discards the list and refetches from the
        // first page.
        reload();
    }

    @Override
    protected ErrorPageView getErrorPageView() {
        UgcErrorPageView2 ugcErrorPageView2 = new UgcErrorPageView2(getContext());
        TextView textView = ugcErrorPageView2.findViewById(R.id.tv_main_tips);
        textView.setText("这里可以保存您的常用素材\n\n后续分享更方便哦");
        return ugcErrorPageView2;
    }


    @Override
    protected void onErrorRefresh() {
        super.onErrorRefresh();
        Intent intent = new Intent();
        intent.setClass(getContext(), PublishTopicActivity.class);
        intent.putExtra("productId", skuId);
        intent.putExtra("need_share", false);
        getContext().startActivity(intent);
    }

    private void loadPage() {
        Map map = new HashMap<>();
        final int generation = loadGeneration;
        if (skuId != null) map.put("skuId", skuId);
        map.put("type", type);
        // Offset paging: pageIndex 2 gives start 20 with limit 10, that is, items 20 to 29.
        map.put("start", pageIndex * 10);
        map.put("limit", 10);
        HhMallWorkManager.startRequest(getActivity(), MainApi.noteListBySkuId, map, new ResultCallback<SharePrdExperienceItemBean>() {

            @Override
            public void onSuccess(SharePrdExperienceItemBean sharePrdExperienceItemBean, boolean isCache) {
                // A stale response from before a reload; applying it would mix old items into the
                // cleared list.
                if (generation != loadGeneration) return;
                onDataLoaded(sharePrdExperienceItemBean, isCache);
            }

            public void onDataLoaded(SharePrdExperienceItemBean indexOtherBean, boolean isCache) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }
                // A null response or a count of 0 shows the error page, whichever page was
                // requested.
                if (indexOtherBean == null || indexOtherBean.getCount() == 0) { //返回列表为空，则展示错误页
                    showErrorPage(0);
                } else {
                    showContent();
                    if (indexOtherBean != null && indexOtherBean.getCount() > 0) {
                        adapter.appendData(indexOtherBean);
                        adapter.notifyDataSetChanged();
                        // pageIndex only advances when items were appended, so a failed or empty
                        // page is requested again on the next load-more.
                        pageIndex++;
                        // Load-more is turned off once the adapter's item count equals the count
                        // reported by this response.
                        if (refreshLayout != null && adapter.getItemCount() == indexOtherBean.getCount()) {
                            refreshLayout.setEnableLoadmore(false);
                        }
                    }
                }
            }


            @Override
            public void onError(ApiError apiError) {
                if (generation != loadGeneration) return;
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }
                // 加载失败
                Toast.makeText(getActivity(), apiError.getErrorMsg(), Toast.LENGTH_SHORT).show();
                // Only a failure on the first page swaps in the empty view; a failed later page
                // keeps the items already shown.
                if (pageIndex == 0) {
                    showEmptyPageView();
                }
            }
        });
    }


}
