/*
 * Builds a shop home screen as one RecyclerView, stacking nine section adapters in a fixed order
 * through a DelegateAdapter. It fills the screen from network requests for header content, a paged
 * product feed, a set of timed rounds shown as tabs with a pager, and the user's level. A scroll
 * listener pages the feed, shows the back-to-top button and posts a header-visibility event over
 * EventBus. The same listener also shows a floating copy of the rounds tab bar once the in-list
 * tab bar scrolls away. Tab selection, adapter callbacks and EventbusBean codes 8, 9 and 11 keep
 * the floating tabs, the pager and a saved scroll position in step. When the view is destroyed,
 * the loaded data is written into cacheStore if it is set.
 */
package com.prilafen.hhmall.ui;

import android.graphics.Color;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.net.bean.BaseApiParamsInput;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.UIUtil;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.prilafen.hhmall.HhMallLoginImp;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.HomeFooterAdapter;
import com.prilafen.hhmall.adapter.HotProductTitleAdapter;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.app.StatEventHelper;
import com.prilafen.hhmall.base.BaseHhMallFragment;
import com.prilafen.hhmall.model.CategoryBean;
import com.prilafen.hhmall.model.EventbusBean;
import com.prilafen.hhmall.model.NoticeEvent;
import com.prilafen.hhmall.model.ProductBean;
import com.prilafen.hhmall.model.ProductResp;
import com.prilafen.hhmall.model.RefreshSpikeEvent;
import cn.prilafen.android.pontos.model.SpikeProductResp;
import com.prilafen.hhmall.model.UserBaseInfoBean;
import com.prilafen.hhmall.module.home.CategoryHolder;
import com.prilafen.hhmall.module.home.CategoryStore;
import com.prilafen.hhmall.module.home.adapter.HomeDynamicItemAdapter;
import com.prilafen.hhmall.module.home.adapter.HomeMainCategoryBannerItemAdapter;
import com.prilafen.hhmall.module.home.adapter.HomeNoticeItemAdapter;
import com.prilafen.hhmall.module.home.adapter.HomeScrollMenuItemAdapter;
import com.prilafen.hhmall.module.home.adapter.HomeSpecialItemAdapter;
import com.prilafen.hhmall.module.home.adapter.HotProductItemAdapter;
import com.prilafen.hhmall.module.home.adapter.SpikeProductItemAdapter;
import com.prilafen.hhmall.module.home.viewholderbinder.HomeMainCategoryStyleFiveViewHolderBinder;
import com.prilafen.hhmall.module.home.viewholderbinder.HomeMainCategoryStyleFourViewHolderBinder;
import com.prilafen.hhmall.module.home.viewholderbinder.HomeMainCategoryStyleOneViewHolderBinder;
import com.prilafen.hhmall.module.home.viewholderbinder.HomeMainCategoryStyleSevenViewHolderBinder;
import com.prilafen.hhmall.module.home.viewholderbinder.HomeMainCategoryStyleSixViewHolderBinder;
import com.prilafen.hhmall.module.home.viewholderbinder.HomeMainCategoryStyleThreeViewHolderBinder;
import com.prilafen.hhmall.module.home.viewholderbinder.HomeMainCategoryStyleTwoViewHolderBinder;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.AppPrefs;
import com.prilafen.hhmall.utils.CollectionUtils;
import com.prilafen.hhmall.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * initEventAndData wires the views and starts loading. onDestroyView unregisters from EventBus and
 * caches what was loaded.
 */
public class HomeFragment extends BaseHhMallFragment {
    /**
     * Container of the floating rounds tab bar. The scroll listener shows it, and tab selection or
     * the code-8 handler hides it again.
     */
    @BindView(R.id.root_layout)
    FrameLayout rootLayout;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.fab_up_slide)
    FloatingActionButton mFloatingActionButton;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Holds one tab per round and is rebuilt from each rounds response. Selecting one of its tabs
     * moves the pager inside spikeAdapter.
     */
    @BindView(R.id.fake_tablayout)
    TabLayout fakeTablayout;

    private HomeMainCategoryBannerItemAdapter bannerAdapter;
    private HomeSpecialItemAdapter specialAdapter;
    private HomeNoticeItemAdapter noticeAdapter;
    private HomeScrollMenuItemAdapter scrollMenuAdapter;
    private HomeDynamicItemAdapter dynamicAdapter;
    private HotProductTitleAdapter hotTitleAdapter;
    private HotProductItemAdapter hotProductAdapter;
    private SpikeProductItemAdapter spikeAdapter;
    private HomeFooterAdapter footerAdapter;

    // 精选商品的标题
    private String hotTitle;
    // 精选商品的副标题
    private String hotSubTitle;
    // 商品瀑布流内容的加载状态
    private boolean hotGoodsLoading;
    /**
     * Stops querySpikeGoods from starting a second request while one is in flight. Both the
     * success and error callbacks clear it.
     */
    private boolean spikeLoading = false;
    // 商品总数
    private int hotGoodsTotal;
    // 记住秒杀item的位置
    private int savedRoundPosition = 0;
    // 滚动偏移量
    private int savedRoundOffset = 0;
    // 滚动的flag
    private boolean pendingPositionSave = true;
    /**
     * Lets the code-11 handler apply only once. Pull-to-refresh sets it back to false.
     */
    private boolean heightReported = false;
    // 总的子适配器
    private List<DelegateAdapter.Adapter> delegateAdapters = new ArrayList<>();
    // 精选商品的数据集合
    private List<ProductBean> hotProducts = new ArrayList<>();
    private List<Fragment> childFragments = new ArrayList<>();
    /**
     * Read only in onDestroyView. When it is non-null, it receives a snapshot of this screen's
     * data under the key Long.MIN_VALUE.
     */
    private CategoryStore cacheStore;
    /**
     * Starts true. It only flips while position 0 is the first visible item, so each change of
     * state posts exactly one code-10 event.
     */
    private boolean stickyHeaderShown = true;
    /**
     * The last header data passed to renderCategory, whether from prefs or the network. It is
     * saved to the cache on destroy.
     */
    private CategoryBean categoryData;
    /**
     * The last rounds response, kept even when its round list is null, so onDestroyView can cache
     * it.
     */
    SpikeProductResp spikeResp;

    /**
     * Shared by the scroll listener, the tab listener and the event handlers to read positions and
     * to scroll with offsets.
     */
    VirtualLayoutManager layoutManager;
    /**
     * Kept so bindSpikeTabs can remove the previous listener before adding a new one. Without
     * this, each rounds response would stack another listener.
     */
    private TabLayout.OnTabSelectedListener spikeTabListener;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_bitui;
    }

    @Override
    protected void lazyLoadData() {
    }

    @Override
    protected String getTracePageId() {
        return "1020100001";
    }

    @Override
    protected void initEventAndData(View view) {

        // Reports a fixed event id through StatEventHelper each time the view is set up.
        StatEventHelper.trackClickEvent("0010001");
        //往消息接受者注册自己
        EventBus.getDefault().register(this);
        //UI的一些相关初始化设置
        mFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Jumps without animation. The button is hidden right away because the idle check
                // in the scroll listener would hide it anyway at a position of 15 or less.
                mRecyclerView.scrollToPosition(0);
                mFloatingActionButton.hide();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Starts hidden and is shown only after the last visible position passes 15.
        mFloatingActionButton.hide();
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-arms the one-time recording of the tab bar's scroll position and the one-time
                // code-11 height adjustment for the refreshed content.
                pendingPositionSave = true;
                heightReported = false;
                // These requests run side by side. Only the feed callbacks, or an error on the
                // header request, stop the spinner, so a header success alone leaves it spinning.
                queryHeaderData();
                queryUserInfo();
                querySpikeGoods();
                // A start of 0 makes the feed callback clear the old list before adding the new
                // page.
                queryHotGoods(0);
            }
        });
        mRefreshLayout.setColorSchemeResources(R.color.hh_red);
        //设置recyclerview的layoutmanager为VirtualLayoutManager
        layoutManager = new VirtualLayoutManager(getContext());
        //设置delegateadapter负责子类的管理
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.requestFocus();
        //复用缓存池
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        //将部分类型的缓存池大小设为10，不设置的话默认为5
        recycledViewPool.setMaxRecycledViews(1, 10);
        recycledViewPool.setMaxRecycledViews(2, 10);
        recycledViewPool.setMaxRecycledViews(3, 10);
        recycledViewPool.setMaxRecycledViews(6, 10);
        mRecyclerView.setRecycledViewPool(recycledViewPool);
        // The field outlives the view, so it is cleared before the adapters are re-added.
        // Otherwise a recreated view would keep adapters from the earlier view.
        delegateAdapters.clear();
        //banner适配器
        bannerAdapter = new HomeMainCategoryBannerItemAdapter(getActivity());
        //特殊banner适配器
        specialAdapter = new HomeSpecialItemAdapter(getActivity());
        //横向滑动的分类菜单列表适配器
        scrollMenuAdapter = new HomeScrollMenuItemAdapter(getActivity());
        //公告条的适配器
        noticeAdapter = new HomeNoticeItemAdapter(getContext());
        //动态部分:七个不同的动态类型
        dynamicAdapter = new HomeDynamicItemAdapter.Builder(getActivity())
                .withRenderer(1, new HomeMainCategoryStyleOneViewHolderBinder(getActivity()))
                .withRenderer(2, new HomeMainCategoryStyleTwoViewHolderBinder(getActivity()))
                .withRenderer(3, new HomeMainCategoryStyleThreeViewHolderBinder(getActivity()))
                .withRenderer(4, new HomeMainCategoryStyleFourViewHolderBinder(getActivity()))
                .withRenderer(5, new HomeMainCategoryStyleFiveViewHolderBinder(getActivity()))
                .withRenderer(98, new HomeMainCategoryStyleSixViewHolderBinder(getActivity()))
                .withRenderer(99, new HomeMainCategoryStyleSevenViewHolderBinder(getActivity(),new HomeMainCategoryStyleSevenViewHolderBinder.CountdownFinishListener() {
                    @Override
                    public void onCountdownFinish() {
                        LogUtils.error("HomeFragment", "onCountDownFinish");
                        // A countdown finishing inside a style-99 block reloads the header data,
                        // so every block is re-rendered with fresh content.
                        queryHeaderData();//此时刷新头部数据。

                    }
                }))
                .build();
        //精选商品的标题适配器
        hotTitleAdapter = new HotProductTitleAdapter(getContext());
        //精选商品item
        hotProductAdapter = new HotProductItemAdapter(getActivity());
        //秒杀
        spikeAdapter = new SpikeProductItemAdapter(getContext(), getChildFragmentManager());
        //footer
        footerAdapter = new HomeFooterAdapter(getContext());
        //将各个适配器加入到总适配器的集合中
        delegateAdapters.add(bannerAdapter);
        // List order is screen order from top to bottom: banner, scroll menu, special banner,
        // notice, dynamic blocks, rounds, feed title, feed items, footer.
        delegateAdapters.add(scrollMenuAdapter);
        delegateAdapters.add(specialAdapter);
        delegateAdapters.add(noticeAdapter);
        delegateAdapters.add(dynamicAdapter);
        delegateAdapters.add(spikeAdapter);
        delegateAdapters.add(hotTitleAdapter);
        delegateAdapters.add(hotProductAdapter);
        delegateAdapters.add(footerAdapter);
        //将总适配器结合给总的recyclerview
        mRecyclerView.setAdapter(delegateAdapter);
        // RecyclerView的滑动监听：加载更多以及悬浮tab的显示
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // The feed adapter's item count as read at the last idle check.
            private int itemCount;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //如果停止滑动
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtils.debug("tag", "recyclerview SCROLL_STATE_IDLE");
                    //获取到最后一个可见的item的位置。
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    //获取精选商品的item数
                    itemCount = hotProductAdapter.getItemCount();
                    //在没有加载精选商品并且剩余6个精选商品item的时候加载精选商品
                    if (!hotGoodsLoading && itemCount - lastVisibleItem <= 6) {

                        // Three outcomes. If fewer items are held than the total, the footer gets
                        // its loading state and the next page starts at itemCount, for example
                        // start=40. If the total is still 0, the same footer state is kept.
                        // Otherwise the footer is switched to (false, true).
                        if (itemCount < hotGoodsTotal) {
                            footerAdapter.setLoadState(true, false);
                            queryHotGoods(itemCount);
                        } else if (hotGoodsTotal == 0) {
                            footerAdapter.setLoadState(true, false);
                        } else {
                            footerAdapter.setLoadState(false, true);
                        }
                    }
                    // For example, a last visible position of 16 shows the button and 15 hides it.
                    // This check only runs when scrolling stops.
                    if (lastVisibleItem > 15) {
                        mFloatingActionButton.show();
                    } else {
                        mFloatingActionButton.hide();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取到第一个可见的item位置
                int index = layoutManager.findFirstVisibleItemPosition();
                LogUtils.debug("tag", "first=>"+index);
                LogUtils.debug("tag", "y=>"+layoutManager.findViewByPosition(index).getY());
                //如果第一个可见item的位置=0
                if (index == 0) {
                    //如果此时的标题栏是显示的
                    if (stickyHeaderShown) {
                        //如果此时第一个可见的item的y轴坐标的<0那么stickyHeaderShown的flag改成false
                        if (layoutManager.findViewByPosition(index)!= null&&layoutManager.findViewByPosition(index).getY() < 0){
                            stickyHeaderShown = false;
                            EventbusBean bean = new EventbusBean(10);
                            bean.setMesssage("1");
                            EventBus.getDefault().post(bean);
                        }

                    } else {//如果此时的标题栏是隐藏的
                        //如果此时第一个可见的item的y轴坐标的=0那么stickyHeaderShown的flag改成true
                        if (layoutManager.findViewByPosition(index)!= null&&layoutManager.findViewByPosition(index).getY() == 0){
                            stickyHeaderShown = true;
                            EventbusBean bean = new EventbusBean(10);
                            bean.setMesssage("0");
                            EventBus.getDefault().post(bean);
                        }

                    }
                }
                //判断第一个可见的item是否为ViewGroup
                if(layoutManager.findViewByPosition(index) instanceof ViewGroup){
                    //判断它的子view数量是否为2
                    if(((ViewGroup) layoutManager.findViewByPosition(index)).getChildCount() ==2 ){
                        //判断第二个子view是否为ViewGroup
                        if(((ViewGroup) layoutManager.findViewByPosition(index)).getChildAt(1) instanceof ViewGroup){
                            //判断第二个子view是否含有子view
                            if(((ViewGroup) ((ViewGroup) layoutManager.findViewByPosition(index)).getChildAt(1)).getChildCount() > 0){
                                //判断第二个子view的第二个子view是否为ViewGroup
                                if(((ViewGroup) ((ViewGroup) layoutManager.findViewByPosition(index)).getChildAt(1)).getChildAt(1) instanceof ViewGroup){
                                    //判断其第一个子view是否为TabLayout
                                    if(((ViewGroup) ((ViewGroup) ((ViewGroup) layoutManager.findViewByPosition(index)).getChildAt(1)).getChildAt(1)).getChildAt(0) instanceof TabLayout){
                                        Log.d("tag", "first   "+layoutManager.findViewByPosition(index).getY()+"");
                                        Log.d("tag", "tablayout y   "+((ViewGroup) ((ViewGroup) layoutManager.findViewByPosition(index)).getChildAt(1)).getChildAt(1).getY()+"");
                                        // Both bounds must hold, so the stricter one applies. At a
                                        // density of 3, dip2px(20) gives 60, so y must drop below
                                        // -60 pixels before the floating bar appears. Between -60
                                        // and 0 the bar is hidden, and at y of 0 or more its
                                        // visibility is left unchanged.
                                        if(layoutManager.findViewByPosition(index).getY() < -20
                                                &&layoutManager.findViewByPosition(index).getY() < 0-UIUtil.dip2px(getContext(),20)){
                                            // The floating bar appears only once the pager exists.
                                            // Selecting the tab that matches the pager page fires
                                            // the bindSpikeTabs listener if that tab was not
                                            // already selected, and that listener scrolls and
                                            // hides the bar.
                                            if(spikeAdapter.getViewPager() != null){
                                                rootLayout.setVisibility(View.VISIBLE);
                                                if(spikeAdapter != null){
                                                    fakeTablayout.getTabAt(spikeAdapter.getViewPager().getCurrentItem()).select();
                                                }
                                                // Recorded only the first time after a refresh. For
                                                // example, if item 0 sits at y=-250, the saved
                                                // offset is 250, and
                                                // scrollToPositionWithOffset(position, -250) later
                                                // puts it back at the same spot.
                                                if(pendingPositionSave){
                                                    savedRoundPosition = index;
                                                    savedRoundOffset = (int) Math.abs(layoutManager.findViewByPosition(index).getY());
                                                    pendingPositionSave = false;
                                                }
                                            }
                                        }else if(layoutManager.findViewByPosition(index).getY() < 0){
                                            rootLayout.setVisibility(View.GONE);
                                        }
                                    }else {
                                        rootLayout.setVisibility(View.GONE);
                                    }
                                }else {
                                    rootLayout.setVisibility(View.GONE);
                                }
                            }else {
                                rootLayout.setVisibility(View.GONE);
                            }
                        }else {
                            rootLayout.setVisibility(View.GONE);
                        }
                    }else {
                        rootLayout.setVisibility(View.GONE);
                    }
                }else {
                    rootLayout.setVisibility(View.GONE);
                }
            }
        });

        // The footer shows its loading state before the first feed page arrives.
        footerAdapter.setLoadState(true, false);
        //将总的子适配器加到总的recyclerview适配器中
        delegateAdapter.setAdapters(delegateAdapters);

        CategoryStore store = cacheStore;
        // Header data saved in prefs is rendered at once, so the screen is not empty while the
        // request below is pending. A successful response then replaces it.
        if (AppPrefs.getHomeHeadData() != null) {
            renderCategory(AppPrefs.getHomeHeadData());
        }

        // The initial load does not request user info, which is only fetched on pull-to-refresh.
        queryHeaderData();
        querySpikeGoods();
        queryHotGoods(0);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onErrorRefresh() {
        // The retry after an error view reloads the same three sections as the initial load. It
        // does not reload user info.
        queryHeaderData();
        queryHotGoods(0);
        querySpikeGoods();
    }

    /**
     * Feeds each part of the header data to its adapter. Only the first special promotion is used,
     * and an empty or null list clears it. Each render that carries a notice also posts its unread
     * count to other subscribers as a NoticeEvent.
     */
    public void renderCategory(CategoryBean categoryBean) {
        categoryData = categoryBean;
        bannerAdapter.setBanners(categoryBean.getBannerList());
        if (!CollectionUtils.isEmpty(categoryBean.getSpecialPromotionList())) {
            specialAdapter.setBanner(categoryBean.getSpecialPromotionList().get(0));
        } else {
            specialAdapter.setBanner(null);
        }
        scrollMenuAdapter.setBannerList(categoryBean.getIconList());
        if (categoryBean.getHomeNotice() != null) {
            noticeAdapter.setNoticeList(categoryBean.getHomeNotice().getNoticeContent());
            noticeAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new NoticeEvent(categoryBean.getHomeNotice().getUnreadMsgCount()));
        } else {
            // A missing notice clears the notice list, and no NoticeEvent is posted.
            noticeAdapter.setNoticeList(null);
            noticeAdapter.notifyDataSetChanged();
        }
        dynamicAdapter.setItems(categoryBean.getMainBlockList());
    }

    /**
     * Requests the header with a fixed category id of "0". A null result is ignored, so the
     * previous content, such as the prefs copy, stays on screen.
     */
    private void queryHeaderData() {
        LogUtils.error("HomeFragment", "queryHeaderData");
        Map<String, Object> map = new HashMap<>(4);
        map.put("haohuoCategoryId", "0");
        HhMallWorkManager.startRequest(getActivity(), MainApi.haohuoHome, map, new ResultCallback<CategoryBean>() {
            @Override
            public void onSuccess(CategoryBean result, boolean originResp) {
                handleCategory(result, originResp);
            }

            private void handleCategory(CategoryBean categoryBean, boolean originResp) {
                if (categoryBean != null) {
                    renderCategory(categoryBean);
                }
            }

            @Override
            public void onError(ApiError e) {
                // A header error only stops the refresh spinner. It shows no toast.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }

            }
        });
    }

    /**
     * start is the feed offset, and pages hold up to 20 items. After a page of 20, the next call
     * uses start=20.
     */
    private void queryHotGoods(final int start) {
        LogUtils.error("HomeFragment", "queryHotGoods");
        // A call made while a page is loading is dropped. This includes a refresh with start 0.
        if (hotGoodsLoading) return;

        hotGoodsLoading = true;
        footerAdapter.setLoadState(true, false);


        Map<String, Object> map = new HashMap<>(8);
        map.put("start", start);
        map.put("limit", 20);
        map.put("isHomePage", 1);

        HhMallWorkManager.startRequest(getActivity(), MainApi.goodsList, map, new ResultCallback<ProductResp>() {
            @Override
            public void onSuccess(ProductResp result, boolean originResp) {
                handleProducts(result, originResp);
            }

            private void handleProducts(ProductResp productResp, boolean originResp) {

                // This success path and onError stop the pull-to-refresh spinner. The header
                // request stops it only on error.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }

                // The total is overwritten by every page. The scroll listener compares against it
                // to decide whether more pages exist.
                hotGoodsTotal = productResp.getTotal();

                // For start 0 the list is replaced. Otherwise it is appended: 20 held plus a page
                // of 20 at start=20 gives 40.
                if (start == 0) {
                    hotProducts.clear();
                }


                // The title is only updated when non-empty, so an empty title keeps the previous
                // one on screen. The subtitle shown comes from the same response.
                if (!TextUtils.isEmpty(productResp.getTitle())) {
                    hotTitle = productResp.getTitle();
                    hotTitleAdapter.setTitles(productResp.getTitle(), productResp.getSubTitle());
                }

                if (!TextUtils.isEmpty(productResp.getSubTitle())) {
                    hotSubTitle = productResp.getSubTitle();
                }
                if (!CollectionUtils.isEmpty(productResp.getList())) {
                    hotProducts.addAll(productResp.getList());
                }
                // The whole accumulated list is handed over on every page, not just the new items.
                hotProductAdapter.setProducts(hotProducts);
                showContent();
                // The flag is cleared only after the UI is updated. The error path clears it too,
                // so the next idle scroll can retry the same offset.
                hotGoodsLoading = false;
            }

            @Override
            public void onError(ApiError e) {
                ToastUtils.showToast(getActivity(), e.getErrorMsg());
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                hotGoodsLoading = false;
            }
        });
    }

    /**
     * Colors the two text views of a tab's custom view by selection state. A tab with no custom
     * view is skipped. When selected, both texts share one color; when unselected, they get
     * different colors.
     */
    private void updateTabColor(TabLayout.Tab tab, boolean selected) {
        View customView = tab.getCustomView();
        if (customView == null) {
            return;
        }
        TextView tv = (TextView) customView.findViewById(R.id.tab_time);
        TextView tv2 = (TextView) customView.findViewById(R.id.tab_status);
        if (selected) {
            tv.setTextColor(Color.parseColor("#FFFF293E"));
            tv2.setTextColor(Color.parseColor("#FFFF293E"));
        } else {
            tv.setTextColor(Color.parseColor("#FF222222"));
            tv2.setTextColor(Color.parseColor("#FF989898"));
        }
    }

    /**
     * Sends no parameters. A call made while a request is in flight is dropped.
     */
    private void querySpikeGoods() {
        if(spikeLoading) return;
        spikeLoading=true;
        LogUtils.error("HomeFragment", "querySpikeGoods");
        final HashMap<String, Object> map = new HashMap<>(8);
        HhMallWorkManager.startRequest(getActivity(), MainApi.highGoodsList, map, new ResultCallback<SpikeProductResp>() {
            @Override
            public void onSuccess(SpikeProductResp result, boolean originResp) {
                handleSpikeResp(result, originResp);
            }

            private void handleSpikeResp(SpikeProductResp spikeProductResp, boolean originResp) {
                spikeLoading=false;
                spikeResp = spikeProductResp;
                // Tabs are removed before the null check. A response without rounds therefore
                // leaves the floating bar empty, while the pager keeps its earlier data.
                fakeTablayout.removeAllTabs();
                if (spikeProductResp.getRoundList() == null) {
                    return;
                }
                //tabLayout动态添加标签，文字先置空，随后由bindSpikeTabs填入
                for (int i = 0; i < spikeProductResp.getRoundList().size(); i++) {
                    TabLayout.Tab tab = fakeTablayout.newTab();
                    // Inflated with no parent, so the tab takes ownership of the view through
                    // setCustomView.
                    View inflate = LayoutInflater.from(mActivity).inflate(R.layout.hh_home_spike_tab_layout, null);
                    TextView title = (TextView) inflate.findViewById(R.id.tab_time);
                    TextView subTitle = (TextView) inflate.findViewById(R.id.tab_status);
                    title.setText("");
                    subTitle.setText("");
                    tab.setCustomView(inflate);
                    // A round with state 4 gets no status line in its tab.
                    if ((spikeProductResp.getRoundList().get(i).getRoundState() == 4)) {
                        if (tab.getCustomView() != null
                                && tab.getCustomView().findViewById(R.id.tab_status) != null) {
                            tab.getCustomView().findViewById(R.id.tab_status).setVisibility(View.GONE);
                        }
                    }
                    fakeTablayout.addTab(tab);
                }
                // Fills in the texts and attaches the selection listener before the select calls
                // below. Those calls therefore run onTabSelected, which moves the pager and
                // scrolls the list.
                bindSpikeTabs(spikeProductResp);
                final List<Integer> list = new ArrayList<>();
                final List<SpikeProductResp> spikeRespList = new ArrayList<>();
                // Stays 1 when no round has state 2. If several rounds have state 2, the last one
                // becomes both the selected tab and currentIndex.
                int currentIndex = 1;
                for (int i = 0; i < spikeProductResp.getRoundList().size(); i++) {
                    Log.e("tag","newInstance");
                    if (spikeProductResp.getRoundList().get(i).getRoundState() == 2) {
                        // The list collects one height per round, in round order, for the adapter.
                        // Only a state-2 round includes the header part of the height.
                        list.add(computeRoundHeight(i,spikeProductResp.getRoundList().get(i).getProductList().size(),true));
                        fakeTablayout.getTabAt(i).select();
                        currentIndex=i;
                    } else {
                        list.add(computeRoundHeight(i,spikeProductResp.getRoundList().get(i).getProductList().size(),false));
                    }
                }
                // Pager data is only set when there are at least two rounds. With a single round,
                // the adapter keeps whatever it had before.
                if (list.size() != 0 && list.size() > 1) {
                    spikeAdapter.setData(spikeProductResp,list,currentIndex);
                    // Pager page changes are mirrored onto the floating tabs. Selecting a tab runs
                    // onTabSelected again, which also hides the floating bar.
                    spikeAdapter.setSelectListener(new SpikeProductItemAdapter.RoundSelectListener() {
                        @Override
                        public void onRoundSelected(int round) {
                            if(fakeTablayout.getTabAt(round)!=null){
                                fakeTablayout.getTabAt(round).select();
                            }

                        }
                    });

                }

            }

            @Override
            public void onError(ApiError e) {
                // An error only shows a toast. The tabs and pager keep their previous state.
                spikeLoading=false;
                ToastUtils.showToast(getActivity(), e.getErrorMsg());
            }
        });
    }

    //计算一轮秒杀的高度：选中的一轮加上头部高度，再加上每个商品的高度与底部间距
    public int computeRoundHeight(int index, int itemCount, boolean roundSelected) {

        // At a density of 2, a selected round with 3 items gives 300+24*2=348, plus 296*3=888,
        // plus 26, for 1262 pixels. The same round unselected gives 914. Without a context the
        // result is 0.
        int l = 0;
       if(getContext() != null){
           if (roundSelected) {
               l = UIUtil.dip2px(getContext(), 150) + UIUtil.dip2px(getContext(),12)*2 ;
           }
           l += (UIUtil.dip2px(getContext(), 148)) * itemCount+UIUtil.dip2px(getContext(),13);
       }
        return l;
    }

    public void bindSpikeTabs(SpikeProductResp spikeProductResp) {
        // The view may already be gone when this is called from a response.
        if (fakeTablayout == null) {
            return;
        }
        // Texts are filled by index. The loop stops at the first missing tab, so rounds beyond the
        // tab count are ignored.
        for (int i = 0; i < spikeProductResp.getRoundList().size(); i++) {
            TabLayout.Tab tabAt = fakeTablayout.getTabAt(i);
            if (tabAt == null) {
                break;
            }
            View customView = tabAt.getCustomView();
            TextView title = (TextView) customView.findViewById(R.id.tab_time);
            TextView subTitle = (TextView) customView.findViewById(R.id.tab_status);
            title.setText(spikeProductResp.getRoundList().get(i).getRoundTitle());
            subTitle.setText(spikeProductResp.getRoundList().get(i).getRoundSubtitle());
        }
        fakeTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The previous listener is removed first, so each rounds response leaves exactly one
        // listener attached.
        if (spikeTabListener != null) {
            fakeTablayout.removeOnTabSelectedListener(spikeTabListener);
        }
        fakeTablayout.addOnTabSelectedListener(spikeTabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabColor(tab, true);
                if (spikeAdapter.getViewPager() != null) {
                    spikeAdapter.getViewPager().setCurrentItem(tab.getPosition());
                }
                // With a saved position, the list jumps back so the in-list tabs sit where they
                // were when first scrolled away. Both branches of the inner check make the same
                // call. Without a saved position, the list scrolls smoothly to the top.
                if(savedRoundPosition!=0){
                    if(layoutManager.findFirstVisibleItemPosition()<savedRoundPosition){
                        layoutManager.scrollToPositionWithOffset(savedRoundPosition, -savedRoundOffset);
                    }else {
                        layoutManager.scrollToPositionWithOffset(savedRoundPosition, -savedRoundOffset);
                    }
                    rootLayout.setVisibility(View.GONE);
                }else {
                    mRecyclerView.smoothScrollToPosition(0);
                    rootLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Only the unselected tab's colors change here. The newly selected tab is handled
                // by onTabSelected.
                updateTabColor(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    /**
     * Runs only on pull-to-refresh. A level above 0 sets the driver flag to true; nothing here
     * sets it back to false. The level is always passed on to LoginFacade.
     */
    private void queryUserInfo() {
        HhMallWorkManager.startRequest(getActivity(), MainApi.userInfo, new BaseApiParamsInput(), new ResultCallback<UserBaseInfoBean>() {
            @Override
            public void onSuccess(UserBaseInfoBean result, boolean originResp) {
                handleUserInfo(result, originResp);
            }

            private void handleUserInfo(UserBaseInfoBean userInfoBean, boolean originResp) {
                if (userInfoBean.getLevel() > 0) {
                    HhMallLoginImp.setDriver(true);
                }
                LoginFacade.setUserLevel(userInfoBean.getLevel());
            }

            @Override
            public void onError(ApiError e) {
                // Unlike the other requests, errors here go through PromptUtils rather than a
                // toast.
                PromptUtils.showApiError(mActivity, e);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super, so no event handler can reach this fragment's views after
        // teardown starts.
        EventBus.getDefault().unregister(this);
        // There are three cases for the cache entry. With no holder, a new holder and response are
        // built. If the holder has no response, a new response is attached. Otherwise the existing
        // response is updated in place. In every case the header and rounds data are replaced.
        if (cacheStore != null) {
            CategoryHolder categoryHolder = cacheStore.getCategory(Long.MIN_VALUE);
            if (categoryHolder == null) {
                categoryHolder = new CategoryHolder();
                ProductResp productResp = new ProductResp();
                productResp.setTotal(hotGoodsTotal);
                productResp.setTitle(hotTitle);
                productResp.setSubTitle(hotSubTitle);
                productResp.setList(hotProducts);
                categoryHolder.setProductResp(productResp);
                categoryHolder.setCategoryBean(categoryData);
                categoryHolder.setSpikeProductResp(spikeResp);
            } else if (categoryHolder.getProductResp() == null) {
                ProductResp productResp = new ProductResp();
                productResp.setTotal(hotGoodsTotal);
                productResp.setTitle(hotTitle);
                productResp.setSubTitle(hotSubTitle);
                productResp.setList(hotProducts);
                categoryHolder.setProductResp(productResp);
                categoryHolder.setCategoryBean(categoryData);
                categoryHolder.setSpikeProductResp(spikeResp);
            } else {
                categoryHolder.getProductResp().setTotal(hotGoodsTotal);
                categoryHolder.getProductResp().setTitle(hotTitle);
                categoryHolder.getProductResp().setSubTitle(hotSubTitle);
                categoryHolder.getProductResp().setList(hotProducts);
                categoryHolder.setCategoryBean(categoryData);
                categoryHolder.setSpikeProductResp(spikeResp);
            }
            // Stored under Long.MIN_VALUE, the same key read a few lines above.
            cacheStore.putCategory(Long.MIN_VALUE, categoryHolder);
        }
        super.onDestroyView();
    }

    //消息接受者接受到更新秒杀商品的消息后调用
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageCountChanged(RefreshSpikeEvent event) {
        // Reloads the rounds. The reload is dropped if a rounds request is already in flight.
        querySpikeGoods();
    }

    //消息接受者接受到刷新的消息后调用
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpikeRefresh(EventbusBean messageEvent){
        // All three EventbusBean handlers receive every EventbusBean, including the code-10 ones
        // this fragment posts itself, and each one acts only on its own code.
        LogUtils.debug("tag", "onSpikeRefresh"+savedRoundPosition);
        // Code 8 restores the saved position if there is one. Otherwise it scrolls smoothly to the
        // current first item. Either way it hides the floating bar.
        if(messageEvent.getCode() == 8){
            if(savedRoundPosition!=0){
                if(layoutManager.findFirstVisibleItemPosition()<savedRoundPosition){
                    layoutManager.scrollToPositionWithOffset(savedRoundPosition, -savedRoundOffset);
                }else {
                    layoutManager.scrollToPositionWithOffset(savedRoundPosition, -savedRoundOffset);
                }
                rootLayout.setVisibility(View.GONE);
            }else {
                mRecyclerView.smoothScrollToPosition(layoutManager.findFirstVisibleItemPosition());
                rootLayout.setVisibility(View.GONE);
            }
        }
    }

    //秒杀tab悬浮与商品产生偏移量时调用
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpikeResourceHeightRefresh(EventbusBean messageEvent){
        // Code 9 carries "position,distance", for example "2,340", which calls updateHeight(2,
        // 340). A message without a comma is skipped, and a non-numeric part makes
        // Integer.parseInt throw NumberFormatException.
        if(messageEvent.getCode() == 9){
            if(savedRoundPosition!=0){
                // Jumps back to the saved position before the height change is applied.
                layoutManager.scrollToPositionWithOffset(savedRoundPosition, -savedRoundOffset);

            }
            String[] mess = messageEvent.getMesssage().split(",");
            if(mess.length>1){
                int position = Integer.parseInt(mess[0]);
                int distance = Integer.parseInt(mess[1]);
                spikeAdapter.updateHeight(position,distance);
            }
        }
    }

    //秒杀tab悬浮与商品产生偏移量时调用
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpikeResourceHeightRefresh2(EventbusBean messageEvent){
        // Code 11 uses the same "position,distance" format as code 9 but calls adjustHeight, and
        // only once per refresh.
        if(messageEvent.getCode() == 11 && !heightReported){
            String[] mess = messageEvent.getMesssage().split(",");
            if(mess.length>1){
                int position = Integer.parseInt(mess[0]);
                int distance = Integer.parseInt(mess[1]);
                spikeAdapter.adjustHeight(position,distance);
            }
            // Set even when the message had no comma, so a malformed code-11 message still uses up
            // the single adjustment.
            heightReported = true;
        }
    }
}
