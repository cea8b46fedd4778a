/*
 * Shows a paged two-column grid of posts for one member: either that member's own posts or the
 * ones they liked, chosen by the "type" argument. The user can like or unlike items in place.
 * initEventAndData reads the arguments, wires up the refresh layout, the grid and the listeners,
 * then calls getTopicList. getTopicList is also the single entry for pull-to-refresh, load-more,
 * onResume and EventBus reloads. Those paths share page, isRequest and requestSeq: a reload clears
 * the adapter and sets page to 0 before calling getTopicList, and only the newest request's
 * callback may touch the list. zan sends a like or unlike and patches the adapter row on success.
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

import com.bilibili.boxing_impl.view.SpacesItemDecoration;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallFragment;
import com.prilafen.hhmall.model.EventbusBean;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.ugc.adapter.OwnUgcItemAdapter;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OwnUgcItemFragment extends BaseHhMallFragment {

    /**
     * Set from the arguments in initEventAndData; it picks the list type sent to the server (3 or
     * 4), the error page variant and the tracked event names.
     */
    int type;//类型 0：我的心得，其他：我赞过的
    @BindView(R.id.recylerV)
    RecyclerView recylerV;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.publish)
    TextView publish;

    OwnUgcItemAdapter ownUgcItemAdapter;
    /**
     * Number of pages already appended; the next request starts at page * PAGE_SIZE, so page 2
     * asks for rows from offset 20.
     */
    private int page;
    /**
     * Incremented on every getTopicList call that gets past the in-flight guard; a callback whose
     * captured value no longer matches it is dropped.
     */
    private int requestSeq;
    private static final int PAGE_SIZE = 10;   // 每页的数目
    /**
     * isRequest blocks overlapping loads and is cleared only by the current request's callback or
     * by the EventBus reloads; isShowError records whether the last result ended on the error
     * page.
     */
    boolean isShowError = false, isRequest = false;

    /**
     * Zero means memberId is left out of the request parameters.
     */
    long memberId;//查询的用户id

    /**
     * Arguments go through a Bundle so they survive the platform recreating the fragment;
     * initEventAndData reads them back with defaults of 0.
     */
    public static OwnUgcItemFragment newInstance(int type, long memberId) {
        OwnUgcItemFragment ownUgcItemFragment = new OwnUgcItemFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putLong("memberId", memberId);
        ownUgcItemFragment.setArguments(args);
        return ownUgcItemFragment;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_own_ugc_item;
    }

    @Override
    protected void initEventAndData(View view) {
        // Paired with unregister in onDestroyView; EventBus refuses to register the same
        // subscriber twice, so this pairing must hold if the view is recreated.
        EventBus.getDefault().register(this);
        type = getArguments().getInt("type", 0);
        memberId = getArguments().getLong("memberId", 0);

        refreshLayout.setEnabled(true);
        refreshLayout.setRefreshHeader(new MaterialHeader(getContext()).setShowBezierWave(false));//下拉刷新头
        refreshLayout.setEnableRefresh(true);//是否允许下拉刷新
        refreshLayout.setEnableLoadmore(true);//是否允许上拉加载
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from the first page; if a load is already running,
                // getTopicList returns at once and that load's callback ends the refresh
                // animation.
                ownUgcItemAdapter.clear();
                page = 0;
                getTopicList();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more reuses the current page value, which the previous successful load
                // already advanced.
                getTopicList();
            }
        });

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With no gap handling the staggered grid does not move items between columns while
        // scrolling, so card positions stay stable.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recylerV.setLayoutManager(layoutManager);
        //添加 item 之间的间隔
        recylerV.addItemDecoration(new SpacesItemDecoration(AppUtils.dpToPx(getContext(), 7.0F), 2));
        ownUgcItemAdapter = new OwnUgcItemAdapter(getContext());
        ownUgcItemAdapter.setType(type);
        recylerV.setAdapter(ownUgcItemAdapter);
        if (type == 0) {//是自己的作品
            publish.setVisibility(View.GONE);
            publish.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    AnalyticsTracker.trackEvent("102010000400380000", "社群-我的-发布心得");
                    Intent intent = new Intent(getContext(), PublishTopicActivity.class);
                    startActivity(intent);
                }
            });
        } else {//不是自己的作品
            publish.setVisibility(View.GONE);
        }
        ((SimpleItemAnimator) recylerV.getItemAnimator())
                .setSupportsChangeAnimations(false);

        // Tells the host OwnUgcActivity which way the list moved: 0 with a positive dy when
        // scrolling down, 1 otherwise, including a dy of 0; any other host gets nothing.
        recylerV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    //向下滚动
                    if (getActivity() != null && getActivity() instanceof OwnUgcActivity) {
                        ((OwnUgcActivity) getActivity()).hidePublish(0, dy);
                    }
                } else {
                    //向上滚动
                    if (getActivity() != null && getActivity() instanceof OwnUgcActivity) {
                        ((OwnUgcActivity) getActivity()).hidePublish(1, dy);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // The adapter's third value is passed to zan as its type, so 0 sends a like and any other
        // value an unlike; the tracked event depends on the fragment's own list type, not on that
        // value.
        ownUgcItemAdapter.setOnItemZanClickListener(new OwnUgcItemAdapter.OnItemZanClickListener() {
            @Override
            public void onItemZanClick(int position, long contentId, int ownerType, long ownerId) {
                if (type == 0) {
                    AnalyticsTracker.trackEvent("102010000400480000", "我的-我的心得-赞");
                } else {
                    AnalyticsTracker.trackEvent("102010000400490000", "我的-我赞过的-赞");
                }
                zan(position, contentId, ownerType, ownerId);
            }
        });

        // Loads the first page right after setup, with page still 0.
        getTopicList();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        LogUtils.debug("tag", "onVisible" + type);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.debug("tag", "onResume" + type);
        // Reloads from page 0 on every resume unless a load is in flight; the null check skips
        // this until initEventAndData has created the adapter.
        if (isRequest == false && ownUgcItemAdapter != null) {
            ownUgcItemAdapter.clear();
            page = 0;
            getTopicList();
        }
    }

    @Override
    protected void lazyLoadData() {
        LogUtils.debug("tag", "lazyLoadData");
    }

    @Override
    protected ErrorPageView getErrorPageView() {
        // The returned page has its reload button hidden, so it offers no retry of its own.
        UgcErrorPageView ugcErrorPageView = new UgcErrorPageView(getContext());
        ugcErrorPageView.findViewById(R.id.bt_reload).setVisibility(View.GONE);
        return ugcErrorPageView;
    }

    /**
     * 获得心得列表
     */
    public void getTopicList() {
        // Drops the call while another load is running, so repeated refresh or load-more gestures
        // do not send duplicate pages.
        if (Boolean.valueOf(isRequest)) {
            return;
        }
        isRequest = true;
        // Captured by both callbacks. An EventBus reload resets isRequest and bumps requestSeq, so
        // the older response is ignored instead of being appended to the cleared adapter.
        final int seq = ++requestSeq;
        if (page == 0) {
            // A fresh first page turns load-more back on in case the previous full list had
            // switched it off.
            refreshLayout.setEnableLoadmore(true);
        }
        Map<String, Object> map = new HashMap<>();
        if (type == 0) {//是自己的作品
            map.put("type", 3);//我的心得
        } else {//不是自己的作品
            map.put("type", 4);//我赞过的
        }
        if (memberId != 0) {
            map.put("memberId", memberId);//查询谁 的心得
        }
        // Offset paging: page 3 sends start 30 and limit 10.
        map.put("start", page * PAGE_SIZE);//起始页
        map.put("limit", 10);//每页数目

        HhMallWorkManager.startRequest(getActivity(), MainApi.noteList, map, new ResultCallback<ExperienceBean>() {
            @Override
            public void onSuccess(ExperienceBean data, boolean fromCache) {
                // A stale response returns before touching isRequest; the newer request set that
                // flag and its own callback clears it.
                if (seq != requestSeq) {
                    return;
                }
                refreshLayout.finishRefresh();//隐藏刷新动画,  刷新完成
                refreshLayout.finishLoadmore();//隐藏上拉加载动画,  完成上拉加载
                isRequest = false;
                // A missing body or a total count of 0 shows the error page variant for the list
                // type and stops without changing page.
                if (data == null) {
                    if (type == 0) {//是自己的作品
                        showErrorPage(0);
                    } else {//不是自己的作品
                        showErrorPage(1);
                    }
                    isShowError = true;
                    return;
                }
                if (data.getCount() == 0) {
                    if (type == 0) {//是自己的作品
                        showErrorPage(0);
                    } else {//不是自己的作品
                        showErrorPage(1);
                    }
                    isShowError = true;
                    return;
                }
                // A non-zero total with no rows in this response leaves page, the adapter and the
                // current view unchanged.
                if (data.getRows().size() == 0) {
                    return;
                }
                showContent();
                isShowError = false;
                // page advances only after a response with rows, so a failed or empty load retries
                // the same offset next time.
                page++;
                ownUgcItemAdapter.addData(data);
                // Stops load-more once the adapter holds as many rows as the server's count; with
                // a count of 23 this happens after the third page brings 10 + 10 + 3 rows.
                if (ownUgcItemAdapter.getData() != null && ownUgcItemAdapter.getData().getRows().size() == data.getCount()) {
                    refreshLayout.setEnableLoadmore(false);//已加载全部数据，关闭上拉加载
                }
            }

            @Override
            public void onError(ApiError error) {
                // On failure the refresh animations end and the error page is shown, but page and
                // the adapter's rows are kept.
                if (seq != requestSeq) {
                    return;
                }
                refreshLayout.finishRefresh();//隐藏刷新动画,  刷新完成
                refreshLayout.finishLoadmore();//隐藏上拉加载动画,  完成上拉加载
                if (type == 0) {//是自己的作品
                    showErrorPage(0);
                } else {//不是自己的作品
                    showErrorPage(1);
                }
                isShowError = true;
                isRequest = false;
            }
        });
    }

    /**
     * 赞
     *
     * @param index     列表位置
     * @param contentId 内容id
     * @param type      0：点赞，其他：取消点赞
     * @param ownerId   作者id
     */
    public void zan(final int index, long contentId, final int type, long ownerId) {
        Map<String, Object> params = new HashMap<>();
        params.put("contentId", contentId);
        if (type == 0) {//点赞
            params.put("operType", 1);
        } else {//取消点赞
            params.put("operType", 5);
        }
        params.put("ownerId", ownerId);
        HhMallWorkManager.startRequest(getActivity(), MainApi.contentNumsAdd, params, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data, boolean fromCache) {
                // The list may have been cleared or reloaded while the request ran, so an index
                // past the current rows is skipped.
                if (ownUgcItemAdapter.getData() == null || index >= ownUgcItemAdapter.getData().getRows().size()) {
                    return;
                }
                // Only the local row changes: the like flag is set and the count moves by one,
                // then notifyItemChanged redraws that cell; change animations were turned off in
                // initEventAndData, so the cell does not cross-fade.
                if (type == 0) {//点赞
                    ownUgcItemAdapter.getData().getRows().get(index).setLikeFlag(1);
                    ownUgcItemAdapter.getData().getRows().get(index).setLikeNum(ownUgcItemAdapter.getData().getRows().get(index).getLikeNum() + 1);
                } else {//取消点赞
                    ownUgcItemAdapter.getData().getRows().get(index).setLikeFlag(0);
                    ownUgcItemAdapter.getData().getRows().get(index).setLikeNum(ownUgcItemAdapter.getData().getRows().get(index).getLikeNum() - 1);
                }
                ownUgcItemAdapter.notifyItemChanged(index);
            }

            // A failed like or unlike changes nothing on screen.
            @Override
            public void onError(ApiError error) {
            }
        });
    }

    /**
     * 小于1万：原样显示，如5040，显示5040；
     * 1万到10万：以万为单位，最多显示1位小数，如果小数点后面为0，则省略：如5.0万，显示5万；
     * 大于10万：显示成10万+。
     */
    public static String getNumMsg(Integer num) {
        // num must not be null, since the comparison unboxes it; values below 10000, including
        // negatives, are returned as they are.
        if (num < 10000) {
            return num.toString();
        } else if (num <= 100000) {
            // Divides to one decimal place, rounding half up: 15040 gives 1.5 and 99999 gives
            // 10.0.
            BigDecimal bigDecimal = BigDecimal.valueOf(num).divide(BigDecimal.valueOf(10000), 1, RoundingMode.HALF_UP);
            // compareTo ignores scale, so 5.0 equals 5 and 50000 prints as "5万", while 1.5 keeps
            // its decimal as "1.5万".
            if (BigDecimal.valueOf(bigDecimal.intValue()).compareTo(bigDecimal) == 0) {
                return bigDecimal.intValue() + "万";
            }
            return bigDecimal.toString() + "万";
        }
        // Anything above 100000 collapses to this text; 100000 itself still becomes "10万".
        return "10万+";
    }

    /**
     * 分享心得操作成功之后
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void shareExperienceComplete(EventbusBean event) {
        // Event code 12 forces a full reload: isRequest is reset so a load in flight does not
        // block the call, and the sequence check then drops that older load's response.
        if (event.getCode() == 12) {
            isRequest = false;
            LogUtils.debug("shareExperienceComplete", "UgcItemFragment shareExperienceComplete");
            ownUgcItemAdapter.clear();
            page = 0;
            getTopicList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(EventbusBean event) {
        // Code 17 runs the same full reload as code 12; each EventbusBean event reaches both
        // subscriber methods, and each filters by its own code.
        if (event.getCode() == 17) {
            isRequest = false;
            LogUtils.debug("shareExperienceComplete", "UgcItemFragment shareExperienceComplete");
            ownUgcItemAdapter.clear();
            page = 0;
            getTopicList();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops event delivery once the views are gone, because both handlers
        // touch the adapter and the refresh layout.
        EventBus.getDefault().unregister(this);
    }

}
