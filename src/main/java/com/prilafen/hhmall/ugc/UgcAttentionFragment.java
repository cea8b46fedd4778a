/*
 * Shows a two-column staggered grid of notes fetched page by page from MainApi.noteAttentionList,
 * with pull-to-refresh, load-more, a publish button in mode 0, and like toggling. initEventAndData
 * wires the refresh layout, adapter and listeners and starts the first fetch, while onRefresh,
 * onResume and the share event can each clear the adapter, rewind page to 0 and fetch again.
 * getTopicList is the only list fetch, and it shares page, isRequest and requestSeq with those
 * callers so that one request runs at a time and only the newest reply touches the view. zan posts
 * a like or unlike and patches the tapped row in place.
 */
package com.prilafen.hhmall.ugc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.view.ErrorPageView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallFragment;
import com.prilafen.hhmall.model.EventbusBean;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.ugc.adapter.UgcAttentionItemAdapter;
import com.prilafen.hhmall.ugc.bean.ExperienceBean;
import com.prilafen.hhmall.ugc.view.UgcErrorPageView;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class UgcAttentionFragment extends BaseHhMallFragment {

    /**
     * Zero-based index of the next page to fetch; it advances only after a reply that adds rows
     * and is reset to 0 by every full reload.
     */
    private int page;
    @BindView(R.id.recylerV)
    RecyclerView recylerV;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.publish)
    TextView publish;
    private static final int PAGE_SIZE = 10;
    /**
     * Read from the arguments in initEventAndData; 0 sends request type 3 and shows the publish
     * button, any other value sends 4 and hides it.
     */
    int type;
    UgcAttentionItemAdapter ugcAttentionItemAdapter;

    /**
     * Set true whenever the error page is shown and false once rows are shown.
     */
    boolean isShowError = false;
    // 是否正在请求network
    boolean isRequest = false;
    // Sequence of the latest list request; replies from older requests are ignored.
    int requestSeq;

    /**
     * The mode travels in the argument bundle, which the framework restores when it re-creates the
     * fragment, unlike a constructor argument.
     */
    public static UgcAttentionFragment newInstance(int type) {
        UgcAttentionFragment ugcAttentionFragment = new UgcAttentionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        ugcAttentionFragment.setArguments(bundle);
        return ugcAttentionFragment;
    }

    /**
     * The refresh layout and adapter are set up before the first getTopicList because its reply
     * handler uses both.
     */
    @Override
    protected void initEventAndData(View view) {
        // Paired with unregister(this) in onDestroyView; move or change both together.
        EventBus.getDefault().register(this);
        type = getArguments().getInt("type");

        refreshLayout.setEnabled(true);
        refreshLayout.setRefreshHeader(new MaterialHeader(getContext()).setShowBezierWave(false));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing isRequest lets the fetch below start even while an older one is
                // running; the new requestSeq it takes makes that older reply be ignored.
                ugcAttentionItemAdapter.clear();
                page = 0;
                isRequest = false;
                // Load-more is switched back on because getTopicList turns it off once every row
                // has been loaded.
                refreshLayout.setEnableLoadmore(true);
                getTopicList();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getTopicList();
            }
        });
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the manager from moving items to fill column gaps, so cards keep
        // their places as pages are appended.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        recylerV.setLayoutManager(staggeredGridLayoutManager);
        // 7dp spacing between cells across the 2 columns.
        recylerV.addItemDecoration(new com.bilibili.boxing_impl.view.SpacesItemDecoration(AppUtils.dpToPx(getContext(), 7.0F), 2));
        ugcAttentionItemAdapter = new UgcAttentionItemAdapter(getContext()) ;
        ugcAttentionItemAdapter.setType(type);
        recylerV.setAdapter(ugcAttentionItemAdapter);

        if(type == 0){
            publish.setVisibility(View.VISIBLE);
            publish.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    AnalyticsTracker.trackEvent("102010000400510000", "关注-发布心得-点击");
                    Intent intent = new Intent(getContext(), PublishTopicActivity.class);
                    startActivity(intent);
                }
            });
        }else{
            publish.setVisibility(View.GONE);
        }


        ((SimpleItemAnimator)recylerV.getItemAnimator()).setSupportsChangeAnimations(false);

        recylerV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // In mode 0 the publish button hides while scrolling down (dy > 0) and reappears
                // on any other scroll.
                if(type == 0){
                    if(dy > 0){
                        publish.setVisibility(View.GONE);
                    }else{
                        publish.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        ugcAttentionItemAdapter.setOnItemZanClickListener(new UgcAttentionItemAdapter.OnItemZanClickListener() {
            @Override
            public void onItemZanClick(int position, long contentId, int zanType, long ownerId) {
                zan( position, contentId, zanType, ownerId);
            }
        });
        getTopicList();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.debug("tag", "onResume" + type);
        // Unless a fetch is running, each resume reloads the list from page 0; the null check
        // skips a resume that comes before the adapter exists.
        if(!isRequest){
            if(ugcAttentionItemAdapter != null){
                ugcAttentionItemAdapter.clear();
                page = 0;
                refreshLayout.setEnableLoadmore(true);
                getTopicList();
            }
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_own_ugc_item;
    }

    /**
     * Loading is driven from initEventAndData and onResume, so this only logs.
     */
    @Override
    protected void lazyLoadData() {
        LogUtils.debug("tag", "lazyLoadData");

    }

    @Override
    protected ErrorPageView getErrorPageView() {
        return new UgcErrorPageView(getContext());
    }

    /**
     * Requests one page with start = page * PAGE_SIZE and limit = PAGE_SIZE, so page 2 asks for
     * rows 20 to 29. It returns at once while another request is in flight; otherwise it marks one
     * running and tags it with a new requestSeq, so a reply is applied only if no later request
     * has started.
     */
    public void getTopicList(){
        if(isRequest){
            return  ;
        }
        isRequest = true;
        final int seq = ++requestSeq;
        Map<String, Object> map = new HashMap<>();
        if(type == 0){
            map.put("type", 3);
        }else{
            map.put("type", 4);
        }
        map.put("start", page * PAGE_SIZE);
        map.put("limit", PAGE_SIZE);
        HhMallWorkManager.startRequest(getActivity(), MainApi.noteAttentionList, map, new ResultCallback<ExperienceBean>() {
            @Override
            public void onSuccess(ExperienceBean data, boolean isCache) {
                // A later request has begun, so this reply must not change the view or the request
                // flag.
                if(seq != requestSeq){
                    return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                isRequest = false;

                // A null body or a total count of 0 shows the error page and leaves page
                // unchanged.
                if(data == null){
                    if(type == 0){
                        showErrorPage(1);
                    }else{
                        showErrorPage(1);
                    }
                    isShowError = true;
                    return;
                }
                if(data.getCount() == 0){
                    if(type == 0){
                        showErrorPage(1);
                    }else{
                        showErrorPage(1);
                    }
                    isShowError = true;

                    return;
                }
                // Because page is not advanced here, the next load-more asks for the same start
                // again.
                if(data.getRows().size() == 0){ //如果是空，就退出，不显示
                    return;
                }
                showContent();
                isShowError = false;
                page = page + 1;
                ugcAttentionItemAdapter.addData(data);
                // count is the server's total, so with count 23, pages of 10, 10 and 3 bring the
                // adapter to 23 rows and load-more is switched off.
                if(ugcAttentionItemAdapter.getData() != null && ugcAttentionItemAdapter.getData().getRows().size() == data.getCount()){
                    refreshLayout.setEnableLoadmore(false);
                }
            }

            @Override
            public void onError(ApiError error) {
                // Same staleness check as in onSuccess.
                if(seq != requestSeq){
                    return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();

                if(type == 0){
                    showErrorPage(1);
                }else{
                    showErrorPage(1);
                }

                isShowError = true;
                isRequest = false;
            }
        });
    }


    /**
     * Formats a count: below 10000 as plain digits; up to 100000 in units of 10000 with one
     * decimal rounded half up and the suffix 万, so 12345 gives 1.2万 and 99999 rounds to 10.0 and
     * gives 10万; above 100000 as 10万+.
     */
    public static String getNumMsg(Integer number) {
        if (number < 10000) {
            return number.toString();
        }
        if (number <= 100000) {
            BigDecimal divide = BigDecimal.valueOf(number.intValue()).divide(BigDecimal.valueOf(10000L), 1,
                RoundingMode.HALF_UP);
            // compareTo ignores scale, so 2.0 equals 2 and 20000 is shown as 2万 rather than 2.0万.
            if (BigDecimal.valueOf(divide.intValue()).compareTo(divide) == 0) {
                return divide.intValue() + "万";
            }
            return divide.toString() + "万";
        } else {
            return "10万+";
        }
    }

    /**
     * Sends a like (zanType 0, operType 1) or an unlike (any other zanType, operType 5) for the
     * row at position; on success it sets likeFlag and moves likeNum by one locally instead of
     * reloading the list.
     */
    public void zan(final int position, long id, final int zanType, long ownerId) {
        Map<String, Object> map = new HashMap<>();
        map.put("contentId", id);
        if(zanType == 0){
            map.put("operType", 1);

        }else{
            map.put("operType", 5);
        }
        map.put("ownerId", ownerId);
        // The row object at tap time is kept so the reply can check that the same row is still at
        // position.
        final Object row = ugcAttentionItemAdapter.getData().getRows().get(position);

        HhMallWorkManager.startRequest(getActivity(), MainApi.contentNumsAdd, map, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data, boolean isCache) {
                // If a reload cleared, shortened or replaced the list while the request ran, the
                // reply is dropped so the change cannot land on a different row.
                if(ugcAttentionItemAdapter.getData() == null || position >= ugcAttentionItemAdapter.getData().getRows().size()
                        || ugcAttentionItemAdapter.getData().getRows().get(position) != row){
                    return;
                }
                if(zanType == 0){
                    ugcAttentionItemAdapter.getData().getRows().get(position).setLikeFlag(1);
                    ugcAttentionItemAdapter.getData().getRows().get(position).setLikeNum(ugcAttentionItemAdapter.getData().getRows().get(position).getLikeNum() + 1);
                }else{
                    ugcAttentionItemAdapter.getData().getRows().get(position).setLikeFlag(0);
                    ugcAttentionItemAdapter.getData().getRows().get(position).setLikeNum(ugcAttentionItemAdapter.getData().getRows().get(position).getLikeNum() - 1);
                }
                ugcAttentionItemAdapter.notifyItemChanged(position);
            }

            // A failed request leaves the row as it was.
            @Override
            public void onError(ApiError error) {
            }
        });
    }



    /**
     * 分享回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareExperienceComplete(EventbusBean eventbusBean) {
        // Only event code 12 reloads from page 0; if a fetch is already running, getTopicList
        // returns without starting a new one.
        if(eventbusBean.getCode() == 12){
            LogUtils.debug("shareExperienceComplete", "UgcItemFragment shareExperienceComplete");
            ugcAttentionItemAdapter.clear();
            page = 0;
            getTopicList();//重新刷新一下
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches register(this) in initEventAndData.
        EventBus.getDefault().unregister(this);

    }
}
