/*
 * Shows one category as a single scrolling list: banners, tabs for the category's second category
 * list, a paged product list for the selected tab, and a footer, all stacked by one
 * DelegateAdapter. lazyLoadData either restores a saved CategoryHolder from categoryCache or calls
 * queryCategoryInfo, whose success binds the tabs and starts queryHotGoods for the selected tab.
 * Tab clicks, pull-to-refresh and scrolling near the end call queryHotGoods again. queryHotGoods
 * shares isLoading, hotGoodsRequestSeq, totalCount and productList with the scroll listener, so
 * pages append in order and superseded responses are dropped. onDestroyView writes the list,
 * total, selected tab and category data back into categoryCache.
 */
package com.prilafen.hhmall.ui;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.bean.BaseApiParamsInput;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.prilafen.hhmall.HhMallLoginImp;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.CategoryAdapter;
import com.prilafen.hhmall.adapter.HomeFooterAdapter;
import com.prilafen.hhmall.adapter.HotProductCategoryListAdapter;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallFragment;
import com.prilafen.hhmall.model.CategoryBean;
import com.prilafen.hhmall.model.CategoryInfo;
import com.prilafen.hhmall.model.ProductBean;
import com.prilafen.hhmall.model.ProductResp;
import com.prilafen.hhmall.model.UserBaseInfoBean;
import com.prilafen.hhmall.module.home.CategoryHolder;
import com.prilafen.hhmall.module.home.CategoryStore;
import com.prilafen.hhmall.module.home.adapter.HomeMainCategoryBannerItemAdapter;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.CollectionUtils;
import com.prilafen.hhmall.utils.ToastUtils;
import com.prilafen.hhmall.wiget.tablayout.HhTabLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeCategoryFragment extends BaseHhMallFragment {

    @BindView(R.id.home_category_fragment_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.home_category_fragment_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.home_category_fragment_floatingActionButton)
    FloatingActionButton mFloatingActionButton;

    private HomeMainCategoryBannerItemAdapter bannerAdapter;
    private CategoryAdapter categoryAdapter;
    private HotProductCategoryListAdapter hotProductAdapter;
    private HomeFooterAdapter footerAdapter;
    /**
     * Order of the sections: banner, tabs, products, footer. DelegateAdapter lays them out one
     * after another, so RecyclerView positions such as the 1 used by tab clicks count across all
     * four.
     */
    private List<DelegateAdapter.Adapter> layoutAdapters = new ArrayList<>();
    /**
     * Read from the "category_info" argument and replaced by the cached copy when lazyLoadData
     * restores from the cache; its id keys both the category request and categoryCache.
     */
    private CategoryInfo categoryInfo;
    /**
     * Latest category response, null until queryCategoryInfo succeeds or the cache restores it;
     * its second category list supplies the ids that selectedIndex picks from.
     */
    private CategoryBean categoryBean;
    /**
     * Index of the selected tab in categoryBean's second category list; set back to 0 whenever a
     * category response rebinds the tabs or the list is refreshed.
     */
    private int selectedIndex;
    /**
     * Total product count from the last accepted product response; the scroll listener keeps
     * requesting pages while fewer products than this are loaded.
     */
    private int totalCount;
    /**
     * Lets only one product page request run at a time. It is set in queryHotGoods and cleared in
     * both of its callbacks. A start 0 request replaces a running one.
     */
    private boolean isLoading;
    /**
     * Identifies the latest product page request; callbacks of older requests are ignored.
     */
    private int hotGoodsRequestSeq;
    /**
     * Products of all pages loaded so far for the selected tab, in page order; a start 0 response
     * clears it first.
     */
    private List<ProductBean> productList = new ArrayList<>();
    /**
     * Per-category store read in lazyLoadData and written in onDestroyView; both paths are skipped
     * while it is null.
     */
    private CategoryStore categoryCache;


    /**
     * The bundle is expected to carry a CategoryInfo parcelable under "category_info"; without it
     * initEventAndData calls showErrorPage.
     */
    public static HomeCategoryFragment newInstance(Bundle bundle) {
        HomeCategoryFragment fragment = new HomeCategoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.home_category_fragment_layout;
    }

    @Override
    protected void initEventAndData(View view) {
        if (getArguments() != null) {
            categoryInfo = getArguments().getParcelable("category_info");
        }
        // Without a category there is nothing to request, so the error page is shown; the views
        // below are still set up.
        if(categoryInfo == null){
            showErrorPage(1);
        }
        // Jumps back to the first item and hides the button; the scroll listener shows it again
        // once the last visible position passes 15.
        mFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mRecyclerView.scrollToPosition(0);
                mFloatingActionButton.hide();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mFloatingActionButton.hide();
        mRefreshLayout.setColorSchemeResources(R.color.hh_red);
        // Refresh reloads category info without forcing the tabs to rebind, restarts the first
        // tab's products from start 0 with the current tabs, and refreshes the user level. If the
        // new response brings a different tab list, its callback rebinds the tabs and issues
        // another start 0 request, which supersedes this one through hotGoodsRequestSeq.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                queryCategoryInfo(categoryInfo.getHaohuoCategoryId(), false);
                if (categoryBean != null && !CollectionUtils.isEmpty(categoryBean.getSecondCategoryList())) {
                    categoryAdapter.setCurrentPosition(0);
                    selectedIndex = 0;
                    queryHotGoods(0, categoryBean.getSecondCategoryList().get(selectedIndex).getHaohuoCategoryId());
                }
                queryUserInfo();
            }
        });
        // The same layout manager is given to DelegateAdapter and read by the scroll listener,
        // which asks it for the last visible position across all sections.
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        final DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
        mRecyclerView.setLayoutManager(layoutManager);
        layoutAdapters.clear();
        bannerAdapter = new HomeMainCategoryBannerItemAdapter(getActivity());
        categoryAdapter = new CategoryAdapter(getActivity());
        hotProductAdapter = new HotProductCategoryListAdapter(getContext());
        footerAdapter = new HomeFooterAdapter(getContext());

        layoutAdapters.add(bannerAdapter);
        layoutAdapters.add(categoryAdapter);
        layoutAdapters.add(hotProductAdapter);
        layoutAdapters.add(footerAdapter);

        mRecyclerView.setAdapter(delegateAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int itemCount;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                itemCount = hotProductAdapter.getItemCount();
                if (!isLoading) {
                    // load the next page when close to the end of the list
                    if ((itemCount - lastPosition) <= 6) {
                        // Example: 40 products loaded, lastPosition 35, totalCount 100. 40 - 35 =
                        // 5 is within 6 and 40 < 100, so the next page is requested with start 40.
                        // With totalCount 40 the else branch runs instead and sets the finished
                        // footer state.
                        if (itemCount < totalCount) {
                            footerAdapter.setLoadState(true, false);
                            if (categoryBean != null && !CollectionUtils.isEmpty(categoryBean.getSecondCategoryList())) {
                                queryHotGoods(itemCount, categoryBean.getSecondCategoryList().get(selectedIndex).getHaohuoCategoryId());
                            }
                        } else {
                            // With no products reported at all, the footer keeps the state
                            // queryHotGoods uses while a request runs, not the finished state.
                            if (totalCount == 0) {
                                footerAdapter.setLoadState(true, false);
                            } else {
                                footerAdapter.setLoadState(false, true);
                            }
                        }
                    }
                } else {
                    // A product request is already running, so no page is requested and the footer
                    // stays in its loading state.
                    footerAdapter.setLoadState(true, false);
                }
                // The back-to-top button appears once the last visible position is 16 or higher.
                if (lastPosition > 15) {
                    mFloatingActionButton.show();
                } else {
                    mFloatingActionButton.hide();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
        // The footer starts in the state queryHotGoods uses while a request runs, before any data
        // arrives.
        footerAdapter.setLoadState(true, false);
        delegateAdapter.setAdapters(layoutAdapters);
    }


    /**
     * Restores from categoryCache when the saved holder has category info, a product response and
     * a non-empty product list; in that case no request is made. Otherwise it requests category
     * info with forceRefresh true, so the tabs are rebound and the first tab's products loaded.
     */
    @Override
    protected void lazyLoadData() {
        if (categoryInfo != null) {
            if (categoryCache != null) {
                CategoryHolder categoryHolder = categoryCache.getCategory(categoryInfo.getHaohuoCategoryId());
                if (categoryHolder != null && categoryHolder.getProductResp() != null
                        && categoryHolder.getCategoryInfo() != null
                        && !CollectionUtils.isEmpty(categoryHolder.getProductResp().getList())) {
                    LogUtils.error("HomeCategoryFragment", "getProductList from memory cache childCategoryId: " + categoryInfo.getHaohuoCategoryId());
                    this.categoryInfo = categoryHolder.getCategoryInfo();
                    categoryBean = categoryHolder.getCategoryBean();
                    if (!CollectionUtils.isEmpty(categoryBean.getBannerList())) {
                        bannerAdapter.setBanners(categoryBean.getBannerList());
                    }
                    // Restores the tab that was selected when the view was destroyed, instead of
                    // resetting to 0.
                    selectedIndex = categoryHolder.getPosition();
                    categoryAdapter.setData(categoryBean.getSecondCategoryList(), new HhTabLayout.OnTabClickListener() {
                        @Override
                        public void onTabClick(int position) {
                            // A tab click scrolls back to position 1 and reloads from start 0.
                            // queryHotGoods replaces any page request that is already running.
                            mRecyclerView.scrollToPosition(1);
                            selectedIndex = position;
                            queryHotGoods(0, categoryBean.getSecondCategoryList().get(selectedIndex).getHaohuoCategoryId());
                        }
                    });
                    categoryAdapter.setCurrentPosition(selectedIndex);
                    // Total and products come from the cache, so scrolling continues paging from
                    // the cached product count.
                    totalCount = categoryHolder.getProductResp().getTotal();
                    productList = categoryHolder.getProductResp().getList();
                    hotProductAdapter.setProducts(productList);
                    showContent();
                    return;
                }
            }
            // Reached only without a usable cache entry; forceRefresh true makes the success
            // callback rebind the tabs even when an older categoryBean has an equal list.
            queryCategoryInfo(categoryInfo.getHaohuoCategoryId(), true);
            // This requests products only if categoryBean already has tabs at this point. When the
            // category callback also starts a start 0 request, the later one supersedes this one
            // through hotGoodsRequestSeq.
            if (categoryBean != null && !CollectionUtils.isEmpty(categoryBean.getSecondCategoryList())) {
                queryHotGoods(0, categoryBean.getSecondCategoryList().get(selectedIndex).getHaohuoCategoryId());
            }
        }
    }

    /**
     * Fetches banners and tab data for categoryId. With forceRefresh false and a tab list equal to
     * the previous one, the callback keeps the existing tabs and selection and starts no product
     * request. Otherwise it resets to tab 0, rebinds the tabs and loads that tab's first page. An
     * empty response or tab list sets the footer to its finished state and stops the refresh
     * indicator.
     */
    private void queryCategoryInfo(long categoryId, final boolean forceRefresh) {
        LogUtils.error("HomeCategoryFragment", "queryCategoryInfo");
        Map<String, Object> params = new HashMap<>(4);
        params.put("haohuoCategoryId", categoryId);
        HhMallWorkManager.startRequest(getActivity(), MainApi.categoryInfo, params, new ResultCallback<CategoryBean>() {

            @Override
            public void onSuccess(CategoryBean categoryBean, boolean success) {
                LogUtils.error("HomeCategoryFragment", "queryCategoryInfo success");
                if (categoryBean != null) {
                    if (!CollectionUtils.isEmpty(categoryBean.getBannerList())) {
                        bannerAdapter.setBanners(categoryBean.getBannerList());
                    }
                    // The previous bean is kept only for the comparison below; the field is
                    // replaced first, so banners and the stored bean update even when the tabs
                    // stay as they are.
                    CategoryBean oldBean = HomeCategoryFragment.this.categoryBean;
                    HomeCategoryFragment.this.categoryBean = categoryBean;
                    if (!CollectionUtils.isEmpty(categoryBean.getSecondCategoryList())) {
                        // Uses List.equals, which compares element by element with the element
                        // type's equals. For example, a pull-to-refresh that returns the same tabs
                        // in the same order keeps the user's current tab.
                        if (!forceRefresh && oldBean != null && !CollectionUtils.isEmpty(oldBean.getSecondCategoryList()
                        ) && oldBean.getSecondCategoryList()
                                .equals(categoryBean.getSecondCategoryList())) {
                            return;
                        }
                        selectedIndex = 0;
                        categoryAdapter.setData(HomeCategoryFragment.this.categoryBean.getSecondCategoryList(), new HhTabLayout.OnTabClickListener() {
                            @Override
                            public void onTabClick(int position) {
                                mRecyclerView.scrollToPosition(1);
                                selectedIndex = position;
                                queryHotGoods(0, HomeCategoryFragment.this.categoryBean.getSecondCategoryList().get(selectedIndex).getHaohuoCategoryId());
                            }
                        });
                        categoryAdapter.setCurrentPosition(selectedIndex);
                        queryHotGoods(0, HomeCategoryFragment.this.categoryBean.getSecondCategoryList().get(selectedIndex).getHaohuoCategoryId());
                    } else {
                        footerAdapter.setLoadState(false, true);
                        mRefreshLayout.setRefreshing(false);
                    }
                } else {
                    footerAdapter.setLoadState(false, true);
                    mRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(ApiError error) {
                LogUtils.error("HomeCategoryFragment", "queryCategoryInfo error " + error.getErrorMsg());
                if (HomeCategoryFragment.this.categoryBean != null &&
                        !CollectionUtils.isEmpty(HomeCategoryFragment.this.categoryBean.getSecondCategoryList())) {
                    categoryAdapter.setData(HomeCategoryFragment.this.categoryBean.getSecondCategoryList(), new HhTabLayout.OnTabClickListener() {
                        @Override
                        public void onTabClick(int position) {
                            mRecyclerView.scrollToPosition(1);
                            selectedIndex = position;
                            queryHotGoods(0, HomeCategoryFragment.this.categoryBean.getSecondCategoryList().get(selectedIndex).getHaohuoCategoryId());
                        }
                    });
                    queryHotGoods(0, HomeCategoryFragment.this.categoryBean.getSecondCategoryList().get(selectedIndex).getHaohuoCategoryId());
                } else {
                    footerAdapter.setLoadState(false, true);
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });

    }

    /**
     * start is the item offset and each page holds 20 items. start 0 replaces the list and any
     * other start appends to it. Calls with a non-zero start made while isLoading is set are
     * dropped, not queued; a start 0 call replaces the running request.
     */
    private void queryHotGoods(final int start, final long categoryId) {
        LogUtils.error("HomeCategoryFragment", "queryHotGoods");
        if (isLoading && start != 0) {
            return;
        }
        isLoading = true;
        // Each call takes a new sequence number, and a callback whose number no longer matches the
        // field belongs to a superseded request. Example: a tab click issues request 3 while
        // request 2 is running; request 2's response sees 2 != 3 and returns without touching the
        // list.
        final int requestSeq = ++hotGoodsRequestSeq;
        footerAdapter.setLoadState(true, false);
        Map<String, Object> paramsMap = new HashMap<>(8);
        // Offset paging: when every earlier page was full, page n (counted from 0) uses start 20 *
        // n, so the third page uses start 40, the product count the scroll listener passes in.
        paramsMap.put("start", start);
        paramsMap.put("limit", 20);
        paramsMap.put("isHomePage", 0);
        paramsMap.put("haohuoCategoryId", categoryId);//分类id
        HhMallWorkManager.startRequest(getActivity(), MainApi.goodsList, paramsMap, new ResultCallback<ProductResp>() {

            @Override
            public void onSuccess(ProductResp productResp, boolean success) {
                LogUtils.error("HomeCategoryFragment", "queryHotGoods success childCategoryId: " + categoryId);
                if (requestSeq != hotGoodsRequestSeq) {
                    return;
                }
                // totalCount follows each accepted response, so the scroll listener's stop
                // condition tracks the latest server total.
                totalCount = productResp.getTotal();
                if (start == 0) {
                    productList.clear();
                }
                // Only one non-zero start request runs at a time, and superseded responses are
                // ignored, so pages are appended in offset order.
                productList.addAll(productResp.getList());
                hotProductAdapter.setProducts(productList);
                showContent();
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                footerAdapter.setLoadState(false, true);
                isLoading = false;
            }

            @Override
            public void onError(ApiError error) {
                if (requestSeq != hotGoodsRequestSeq) {
                    return;
                }
                // A superseded error is ignored like a superseded success; an accepted error keeps
                // the products already loaded and only resets the indicators.
                ToastUtils.showToast(getActivity(), error.getErrorMsg());
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                footerAdapter.setLoadState(false, true);
                isLoading = false;
            }
        });
    }

    /**
     * Called only from pull-to-refresh. A level above 0 sets the driver flag on HhMallLoginImp,
     * and a level of 0 or below leaves that flag as it is here. On every success the level itself
     * is passed to LoginFacade.
     */
    private void queryUserInfo() {
        HhMallWorkManager.startRequest(getActivity(), MainApi.userInfo, new BaseApiParamsInput(), new ResultCallback<UserBaseInfoBean>() {

            public void onSuccess(UserBaseInfoBean userBaseInfoBean, boolean success) {
                if (userBaseInfoBean.getLevel() > 0) {
                    HhMallLoginImp.setDriver(true);
                }
                LoginFacade.setUserLevel(userBaseInfoBean.getLevel());
            }

            @Override
            public void onError(ApiError error) {
                PromptUtils.showApiError(mActivity, error);
            }
        });
    }

    /**
     * Saves this view's state into categoryCache so that lazyLoadData can restore it without
     * requests. A missing holder or product response is created; an existing one is updated with
     * the current total and list. The selected tab, category info and category bean are stored
     * with it, and the holder is put back under the category id.
     */
    @Override
    public void onDestroyView() {
        LogUtils.error("HomeCategoryFragment", "onDestroyView");
        if (categoryCache != null) {
            CategoryHolder categoryHolder = categoryCache.getCategory(categoryInfo.getHaohuoCategoryId());
            if (categoryHolder == null) {
                categoryHolder = new CategoryHolder();
                ProductResp productResp = new ProductResp();
                productResp.setTotal(totalCount);
                productResp.setList(productList);
                categoryHolder.setProductResp(productResp);
            } else if (categoryHolder.getProductResp() == null) {
                ProductResp productResp = new ProductResp();
                productResp.setTotal(totalCount);
                productResp.setList(productList);
                categoryHolder.setProductResp(productResp);
            } else {
                categoryHolder.getProductResp().setTotal(totalCount);
                categoryHolder.getProductResp().setList(productList);
            }
            categoryHolder.setPosition(selectedIndex);
            categoryHolder.setCategoryInfo(categoryInfo);
            categoryHolder.setCategoryBean(categoryBean);
            categoryCache.putCategory(categoryInfo.getHaohuoCategoryId(), categoryHolder);
        }
        super.onDestroyView();
    }
}
