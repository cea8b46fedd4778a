/*
 * Declares the contract between a goods search screen and its presenter. View2 is the set of
 * display callbacks (loading, error and empty states, goods pages, brand and sort lists, products
 * and a brand title) plus access to its fragment and host activity. Presenter accepts search and
 * filter requests. Neither interface holds state or behavior; implementations supply it.
 */
package cn.prilafen.android.stages_search.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.stages_search.model.BrandItem;
import cn.prilafen.android.stages_search.model.CategorySortItem;
import cn.prilafen.android.stages_search.model.GoodsList;
import cn.prilafen.android.stages_search.model.ProductBaseModel;

import java.util.List;

public interface GoodsContract {

    interface View2 {

        void hideLoading();

        void showNetError(ApiError exception, boolean showRetryBT);

        void showLoading(String msg, boolean error, boolean hasCancel);

        void showGoods(GoodsList goods);

        void showEmpty();

        void hideErrorPage();

        void showGoodsPage(GoodsList goodsList, boolean isFresh, boolean hasCustom);

        void showErrorPage();

        void showBrands(List<BrandItem> list);

        void showSortItems(List<CategorySortItem> list);

        void scrollToTop();

        Fragment getFragment();

        void showProducts(List<ProductBaseModel> list, String sensorJson,String shoppingGuide);

        void showBrandTitle(String title,boolean visible,String sensorJson);

        FragmentActivity getHostActivity();

    }


    interface Presenter {

        /**
         * Every search input is passed in one call: keyword, category and brand ids, attribute
         * ids, sort, price range, page index and size, and flags for showing loading, clearing the
         * adapter, and whether filters or keyword changed.
         */
        void searchGoods(String keyword, String categoryId, String BrandId, List<String> brandIds, List<String> categoryIds, List<String> attrIds, String sortStr, String priceLower,
                         String priceUpper, int pageIndex, int pageSize, boolean showLoading, boolean clearAdapter, boolean filterChange,boolean keywordChanged);

        void onFilterChanged(String filterName,boolean brandIsNotCat);

    }
}
