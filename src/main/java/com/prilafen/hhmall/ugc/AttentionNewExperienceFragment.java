/*
 * Shows a paged list of notes fetched from MainApi.noteAttentionList, with pull-to-refresh,
 * load-more, and a publish button that opens PublishTopicActivity. Every onResume and pull-down
 * calls initData, which resets paging and bumps loadGeneration before loadData requests a page of
 * ten. Reply callbacks drop any reply whose captured generation is stale; otherwise they append
 * items, advance page, and turn load-more off once the list matches the server count. A type of 7
 * hides the publish button, type is also passed to the adapter, and skuId goes into the publish
 * intents.
 */
package com.prilafen.hhmall.ugc;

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
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallFragment;
import com.prilafen.hhmall.model.SharePrdExperienceItemBean;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.ugc.adapter.AttentionNewExperienceListAdapter;
import com.prilafen.hhmall.ugc.view.UgcErrorPageView2;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

public class AttentionNewExperienceFragment extends BaseHhMallFragment {
    @BindView(R.id.recylerV)
    RecyclerView mContentRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.publish)
    TextView publish;

    private static final String ARG_TYPE = "type";
    private static final String ARG_SKUID = "skuId";

    /**
     * Zero-based index of the next page to request; the offset sent is page*10.
     */
    private int page;
    /**
     * Bumped by each initData. A request remembers the value at send time, so replies from before
     * a reset are ignored instead of being appended to the cleared list.
     */
    private int loadGeneration;
    private static final int PAGE_SIZE = 10;
    private int type;
    private String skuId;

    private AttentionNewExperienceListAdapter mAdapter;

    /**
     * The argument bundle is empty, so onCreate leaves type at 0 and skuId null, and type 0 keeps
     * the publish button shown.
     */
    public static AttentionNewExperienceFragment newInstance() {

        Bundle args = new Bundle();

        AttentionNewExperienceFragment fragment = new AttentionNewExperienceFragment();
        fragment.setArguments(args);
        return fragment;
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
    protected void initEventAndData(View view) {
        refreshLayout.setRefreshHeader(new MaterialHeader(getContext()).setShowBezierWave(false));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData();

            }
        });
        refreshLayout.setOnLoadmoreListener( new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadData();
            }
        });

        final LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        mContentRv.setLayoutManager(manager);

        mAdapter = new AttentionNewExperienceListAdapter(getContext(), type);
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_8dp));
        mContentRv.addItemDecoration(decoration);
        mContentRv.setAdapter(mAdapter);

        // When type is 7 the button is hidden and gets no click listener. Any other type shows it,
        // and a tap opens the publish screen with skuId as productId and need_share false.
        if(type==7){
            publish.setVisibility(View.GONE);
        }else{
            publish.setVisibility(View.VISIBLE);
            publish.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    AnalyticsTracker.trackEvent("102010000400510000","关注-发布心得-点击");
                    Intent intent = new Intent();
                    intent.setClass(getContext(), PublishTopicActivity.class);
                    intent.putExtra("productId", skuId);
                    intent.putExtra("need_share",false);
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
                if (dy > 0) {
                    //向下滑动 隐藏浮动按钮
                    publish.setVisibility(View.GONE);
                } else{
                    //向上滑动 显示浮动按钮
                    publish.setVisibility(View.VISIBLE);
                }
            }
        });

    }
    /**
     * Order matters: page is reset and loadGeneration bumped before the adapter is cleared and the
     * first page requested, so late replies from earlier requests are discarded. Load-more is
     * switched back on because a previous full load may have turned it off.
     */
    private void initData(){
        page = 0;
        loadGeneration++;
        mAdapter.clear();
        loadData();
        refreshLayout.setEnableLoadmore(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page on every resume; this is also the first load, since
        // lazyLoadData does nothing.
        initData();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_share_experience_item;
    }

    @Override
    protected String getTracePageId() {
        return "2030105002";
    }

    @Override
    protected void lazyLoadData() {

    }
    // 空数据的view
    @Override
    protected ErrorPageView getErrorPageView() {
        // Empty-list view with its own tip text, shown through showErrorPage(0) when a reply
        // reports a count of 0.
        UgcErrorPageView2 errorPageView2 = new UgcErrorPageView2(getContext());
        TextView tv_main_tips = errorPageView2.findViewById(R.id.tv_main_tips);
        tv_main_tips.setText("这里可以保存您的常用素材\n\n后续分享更方便哦");
        return errorPageView2;
    }
    @Override
    protected void onErrorRefresh() {
        // The error page's refresh action opens the publish screen with the same extras as the
        // publish button rather than reloading the list.
        super.onErrorRefresh();
        Intent intent = new Intent();
        intent.setClass(getContext(), PublishTopicActivity.class);
        intent.putExtra("productId", skuId);
        intent.putExtra("need_share",false);
        getContext().startActivity(intent);
    }

    private void loadData(){
        Map<String,Object >map = new HashMap<>();
        // start is an item offset: page 2 asks for items 20 to 29.
        map.put("start",page*10);
        map.put("limit",10);
        final int generation = loadGeneration;
        HhMallWorkManager.startRequest(getActivity(), MainApi.noteAttentionList, map, new ResultCallback<SharePrdExperienceItemBean>() {
            @Override
            public void onSuccess(SharePrdExperienceItemBean itemBean, boolean isFromCache) {
                // A reply from before the last initData is dropped without touching the refresh
                // layout or the list.
                if(generation != loadGeneration){
                    return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // A count of 0 shows the empty page; otherwise the items are appended and page
                // advances by one.
                if(itemBean.getCount()==0){
                    //刷新加载空页面
                    showErrorPage(0);

                }else{
                    showContent();
                    if(itemBean != null &&  itemBean.getCount() > 0){
                        mAdapter.addData(itemBean);
                        mAdapter.notifyDataSetChanged();
                        page++;

                        // Load-more stays on until the adapter's item count equals the server
                        // count; initData switches it back on.
                        if(mAdapter.getItemCount()==itemBean.getCount()){
                            refreshLayout.setEnableLoadmore(false);
                        }
                    }
                }
            }

            @Override
            public void onError(ApiError apiError) {
                if(generation != loadGeneration){
                    return;
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }
                Toast.makeText(getActivity(), apiError.getMessage(), Toast.LENGTH_SHORT).show();
                // page is still 0 only when no page has loaded since the last reset, so only then
                // does the empty page view replace the list. A failed load-more keeps the items
                // already shown.
                if (page == 0) {
                    showEmptyPageView();
                }

            }
        });
    }
}
