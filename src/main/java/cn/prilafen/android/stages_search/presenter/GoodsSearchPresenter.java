/*
 * Runs product searches for a goods result screen and sends like or cancel-like requests for notes
 * shown in those results. searchGoods cancels any earlier search, builds a SearchConditionInput
 * from the filters and picks an endpoint by whether a choose id is given. Its callback then
 * updates the view one way for a refresh-triggered search and another way for later pages. Before
 * results are shown, a note item may be inserted into the hit list at a position the server gives.
 * The single requestId field links successive searches, so only the latest one stays active.
 */
package cn.prilafen.android.stages_search.presenter;

import android.text.TextUtils;

import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.net.RequestHelper;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.stages_search.api.SearchApiUrls;
import cn.prilafen.android.stages_search.fragment.GoodsContract;
import cn.prilafen.android.stages_search.model.GoodsList;
import cn.prilafen.android.stages_search.model.HeatInput;
import cn.prilafen.android.stages_search.model.ProductBaseModel;
import cn.prilafen.android.stages_search.model.SearchConditionInput;
import cn.prilafen.android.stages_search.utils.ActivityUtils;
import cn.prilafen.android.stages_search.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsSearchPresenter implements GoodsContract.Presenter {
    /**
     * 搜索结果每页大小
     */
    private final int pageSize = 10;

    private final GoodsContract.View2 view;
    /**
     * Integer.MIN_VALUE means no search has started yet, so the first call has nothing to cancel.
     */
    private int requestId = Integer.MIN_VALUE;

    public GoodsSearchPresenter(GoodsContract.View2 view) {
        this.view = view;
    }

    @Override
    public void searchGoods(String supplierID, String chooseId, String merchantId, List<String> brands, List<String> catIds,
                            List<String> tagFilterList, String keyword, String max, String min,
                            int pageIndex, int sortType, boolean sortDesc, final boolean isRefreshTriggered, final boolean
                                    brandRefresh, boolean isChange) {
        LogUtils.error("search_log", "SearchItemsFragment searchGoods");
        // Cancelling the previous loader stops an older, slower reply from overwriting results for
        // the current filters.
        if (requestId != Integer.MIN_VALUE) {
            RequestHelper.cancelLoader(view.getHostActivity(), requestId);
        }

        // 显示加载状态
        if (isRefreshTriggered) {
            // A refresh-triggered search calls hideLoading here and showEmpty when it completes; a
            // paging search calls showErrorPage here and hideErrorPage when it completes. Both the
            // success and the error callbacks end the state with the matching call.
            view.hideLoading();
        } else {
            view.showErrorPage();
        }

        // 发起搜索请求
        SearchConditionInput input = new SearchConditionInput();
        // supplierId and merchantId are set only when non-empty, so an empty string leaves the
        // input's own default in place.
        if (!TextUtils.isEmpty(supplierID)) {
            input.supplierId = supplierID;
        }
        input.chooseId = chooseId;
        if(!TextUtils.isEmpty(merchantId)){
            input.merchantId = merchantId;
        }
        // Null filter lists become empty lists, so the request never carries null for brands,
        // category ids or tag filters.
        input.brands = null == brands ? new ArrayList<String>() : brands;
        input.catIds = null == catIds ? new ArrayList<String>() : catIds;
        input.tagFilterList = null == tagFilterList ? new ArrayList<String>() : tagFilterList;
        input.keyword = keyword;
        input.max = max;
        input.min = min;
        input.pageIndex = pageIndex;
        input.pageSize = pageSize;
        input.sortType = sortType;
        input.desc = sortDesc;

        // An empty or null chooseId selects productSearchUnified; any other value selects
        // productSearchByChoose.
        final SearchApiUrls url = TextUtils.isEmpty(input.chooseId) ?
                SearchApiUrls.productSearchUnified : SearchApiUrls.productSearchByChoose;

        requestId = RequestHelper.startLoader(view.getHostActivity(), url, input,
                new ResultCallback<GoodsList>() {

                    private void handleSuccess(GoodsList goods, boolean isCache) {
                        LogUtils.error("search_log", "SearchItemsFragment searchGoods 1");
                        if (ActivityUtils.isInvalid(view.getHostActivity()) ||
                                ActivityUtils.isInvalid(view.getFragment())) {
                            return;
                        }
                        view.showSortItems(goods.extendSortList);
                        // 结束加载状态
                        if (isRefreshTriggered) {
                            view.showEmpty();
                        } else {
                            view.hideErrorPage();
                        }

                        if (isRefreshTriggered) {
                            view.showGoods(goods);
                            if (null != goods.hitResult && !goods.hitResult.isEmpty()) {//显示数据
                                if (brandRefresh) {
                                    view.showBrands(goods.brandAggList);
                                }
                                //结果不足一页
                                if (goods.hitResult.size() < pageSize || goods.resultCount < pageSize || goods.pageCount <= 1) {
                                    // The page counts as the last one when any of these holds: for
                                    // example, 7 hits, a resultCount of 7 or a pageCount of 1 each
                                    // scroll back to the top.
                                    view.scrollToTop();
                                }

                                // The note is inserted before showGoodsPage, so the view gets the
                                // list with the note already in place.
                                insertNoteItem(goods);
                                view.showGoodsPage(goods, isRefreshTriggered, brandRefresh);
                            } else {// 显示空数据图
                                view.showLoading(keyword,brandRefresh,isChange);
                            }
                            // Recommended products are shown whenever that list is non-empty, even
                            // alongside hits, and the list then scrolls to the top.
                            if(!CollectionUtils.isEmpty(goods.recommendList) ){
                                    view.showProducts(goods.recommendList, goods.recommendTitle, goods.littleResultText);
                                view.scrollToTop();
                            }
                        } else {
                            if (!CollectionUtils.isEmpty(goods.hitResult)) {
                                insertNoteItem(goods);
                                view.showGoodsPage(goods, isRefreshTriggered, brandRefresh);
                                // On a later page, 10 hits on page 3 of 3 still scroll to the top
                                // because pageIndex has reached pageCount; 10 hits on page 2 of 3
                                // do not.
                                if (goods.hitResult.size() < pageSize || pageIndex >= goods.pageCount) {
                                    view.scrollToTop();
                                }
                            } else {
                                view.scrollToTop();
                            }
                        }
                    }

                    @Override
                    public void onSuccess(GoodsList rep, boolean isCache) {
                        handleSuccess(rep, isCache);
                    }

                    @Override
                    public void onError(ApiError e) {
                        LogUtils.error("search_log", "SearchItemsFragment searchGoods e =" + e.toString());
                        e.printStackTrace();
                        if (ActivityUtils.isInvalid(view.getHostActivity()) ||
                                ActivityUtils.isInvalid(view.getFragment())) {
                            return;
                        }
                        // The second argument is true for a paging search and false for a
                        // refresh-triggered one.
                        view.showNetError(e, !isRefreshTriggered);

                        // 结束加载状态
                        if (isRefreshTriggered) {
                            view.showEmpty();
                        } else {
                            view.hideErrorPage();
                        }
                    }
                });
    }

    @Override
    public void onFilterChanged(final String contentId, final boolean isLike) {
        // Sends noteLike when isLike is true and noteLikeCancel otherwise. The view is then told
        // with the inverted flag, plus an empty message on success or the server's error message
        // on failure.
        HeatInput input = new HeatInput();
        input.contentId = contentId;
        SearchApiUrls url = SearchApiUrls.noteLikeCancel;
        if(isLike){
            url = SearchApiUrls.noteLike;
        }
        RequestHelper.startLoader(view.getHostActivity(), url, input, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object rep, boolean isCache) {
                LogUtils.debug("suggestion", "onSuccess");

                if (ActivityUtils.isInvalid(view.getHostActivity()) ||
                        ActivityUtils.isInvalid(view.getFragment())) {
                    return;
                }

                view.showBrandTitle(contentId, !isLike, "");
            }

            @Override
            public void onError(ApiError e) {
                view.showBrandTitle(contentId, !isLike, e.getErrorMsg());
            }

        });
    }

    /**
     * Inserts only when noteShowPosition lies between 1 and the hit count inclusive and note info
     * exists. With 10 hits and position 3, the note goes to index 3, the old items from index 3 on
     * move up by one and the list grows to 11; position 10 adds it at the end. layoutType 1 marks
     * the entry as a note.
     */
    private void insertNoteItem(GoodsList goods) {
        if (goods.noteShowPosition > 0 && goods.noteShowPosition <= goods.hitResult.size() && goods.noteInfo != null) {
            ProductBaseModel noteItem = new ProductBaseModel();
            noteItem.layoutType = 1;
            noteItem.noteHeatInfo = goods.noteInfo;
            goods.hitResult.add(goods.noteShowPosition, noteItem);
        }
    }
}
