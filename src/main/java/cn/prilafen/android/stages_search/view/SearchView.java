package cn.prilafen.android.stages_search.view;

import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.stages_search.model.MainClassifyBean;
import cn.prilafen.android.stages_search.model.MainClassifyInfoBean;
import cn.prilafen.android.stages_search.model.SearchKeyOutput;

/**
 * The category home as its presenter sees it.
 */
public interface SearchView {
    void showMainClassify(MainClassifyBean data);

    void showMainClassifyInfo(MainClassifyInfoBean data);

    void showSearchKey(SearchKeyOutput output);

    void showLoading();

    void hideLoading();

    /**
     * true shows the error page (the categories could not be loaded).
     */
    void setRefreshing(boolean refreshing);

    CommonBaseActivity getActivity();
}
