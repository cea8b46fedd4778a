/*
 * Loads hot-selling goods into a SearchNoGoodsView, or passes it the error code when the request
 * fails. The request map is built once with start 0 and limit 10, so every call asks for the same
 * first page. release drops the map.
 */
package com.prilafen.hhmall.presenter;

import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.model.HotGoodsBean;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.view.SearchNoGoodsView;

import java.util.HashMap;
import java.util.Map;

/**
 * 热销商品
 *
 */
public class SearchNoGoodsPresenter<V extends SearchNoGoodsView> extends FragmentHostDelegate {

    private V view;

    // 请求热搜商品参数
    private Map<String, Integer> hotGoodsParams = buildParams();

    public void setView(V view) {
        this.view = view;
    }

    /**
     * 搜索热销商品
     */
    public void loadHotGoods() {
        // Reuses the map built at construction. After release it is null, so loading belongs
        // before release.
        HhMallWorkManager.startRequest(view.getActivity(), MainApi.hotGoodsList, hotGoodsParams,
                new ResultCallback<HotGoodsBean>() {
                    @Override
                    public void onSuccess(HotGoodsBean t, boolean cache) {
                        handleHotGoods(t, cache);
                    }

                    public void handleHotGoods(HotGoodsBean hotGoodsBean, boolean cache) {
                        // A null body leaves the view unchanged.
                        if (hotGoodsBean == null) {
                            return;
                        }
                        view.refurbishHotGoods(hotGoodsBean);
                    }

                    @Override
                    public void onError(ApiError error) {
                        // Only the numeric error code reaches the view, which chooses the error
                        // page.
                        view.showErrorPage(error.getErrorCode());
                    }

                });
    }

    private Map<String, Integer> buildParams() {
        Map<String, Integer> params = new HashMap<>(2);
        params.put("start", 0);
        params.put("limit", 10);
        return params;
    }

    /**
     * Clears the map and sets it to null; the null check lets release run more than once.
     */
    public void release() {
        if (hotGoodsParams != null) {
            hotGoodsParams.clear();
            hotGoodsParams = null;
        }
    }
}
