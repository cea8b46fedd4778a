/*
 * Holds the search view and a focus helper, and nests ProductQuery. ProductQuery keeps one
 * parameter map and an offset for paged goods-list requests and passes results to a
 * ProductCallback. A new search calls resetParams, each page calls loadProducts, and addOffset
 * moves the start position for the next page.
 */
package com.prilafen.hhmall.presenter;

import android.widget.EditText;

import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.model.ProductResp;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.ListMapUtils;
import com.prilafen.hhmall.view.SearchGoodsView;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索关键字Presenter
 *
 */
public final class SearchGoodsPresenter<V extends SearchGoodsView> extends FragmentHostDelegate {

    private V view;

    public void setView(V view) {
        this.view = view;
    }

    /**
     * Passing false makes the field unfocusable first, so the requestFocus that follows cannot
     * give it focus.
     */
    public void setEditTextFocus(EditText editText, boolean isFocuse) {
        editText.setFocusable(isFocuse);
        editText.setFocusableInTouchMode(isFocuse);
        editText.requestFocus();
    }

    /**
     * Static, so it holds no reference to the presenter; it reaches the activity only through the
     * view it is given.
     */
    public static final class ProductQuery {

        private SearchGoodsView view;

        // 搜索参数
        private Map<String, Object> params = new HashMap<>();
        // 搜索分页
        private int offset;
        // 搜索商品排序方式
        private int sortType = 0;

        public ProductQuery(SearchGoodsView view) {
            this.view = view;
            resetParams();
        }

        /**
         * Writes the keyword and the current offset into the shared map and sends it. Keys set by
         * resetParams stay in place.
         */
        public void loadProducts(final ProductCallback callback, String key, int sort) {
            params.put("productName", key);
            params.put("start", offset);
            HhMallWorkManager.startRequest(view.getActivity(), MainApi.goodsList, params,
                    new ResultCallback<ProductResp>() {
                        @Override
                        public void onSuccess(ProductResp t, boolean cache) {
                            handleProducts(t, cache);
                        }

                        public void handleProducts(ProductResp productResp, boolean cache) {
                            // A null body ends the call silently, and neither callback method
                            // runs.
                            if (productResp == null) {
                                return;
                            }
                            callback.onSuccess(productResp, cache);
                        }

                        @Override
                        public void onError(ApiError error) {
                            callback.onError(error);
                        }

                    });
        }

        /**
         * Clears any earlier keyword and start, rewinds offset to 0, and seeds page size 20 and
         * the current sortType. Call it before a new search.
         */
        public void resetParams() {
            if (!ListMapUtils.isEmpty(params)) {
                params.clear();
            }
            offset = 0;
            params.put("isHomePage", 0);
            params.put("limit", 20);
            params.put("sortType", sortType);
        }

        /**
         * Adds to the running offset: after two addOffset(20) calls, the next loadProducts sends
         * start 40.
         */
        public void addOffset(int offset) {
            this.offset += offset;
        }

        /**
         * Returns the live map, so the caller's edits go into the next request.
         */
        public Map<String, Object> getParams() {
            return params;
        }

        public interface ProductCallback {

            void onSuccess(ProductResp productResp, boolean cache);

            void onError(ApiError e);
        }
    }

}
