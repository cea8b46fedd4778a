/*
 * Loads three kinds of data for a SearchView: the top-level category list, the child categories of
 * one category, and the hot search keywords. Each method starts an asynchronous request through
 * RequestHelper and passes the parsed result to the view from its callback. Category callbacks
 * first check that the view's activity is still valid. Child-category replies are also dropped
 * unless they belong to the latest request, which a sequence counter shared across calls tracks.
 */
package cn.prilafen.android.stages_search.presenter;

import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.RequestHelper;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.stages_search.api.SearchApiUrls;
import cn.prilafen.android.stages_search.view.SearchView;
import cn.prilafen.android.stages_search.model.MainClassifyBean;
import cn.prilafen.android.stages_search.model.MainClassifyInfoBean;
import cn.prilafen.android.stages_search.model.QueryChildInput;
import cn.prilafen.android.stages_search.model.SearchKeyOutput;
import cn.prilafen.android.stages_search.utils.ActivityUtils;

public class CategoryPresenter {

    private final SearchView view;

    /**
     * Holds the loader id returned for the latest child-category request.
     */
    private int requestId;

    /**
     * Goes up by one for each child-category request; each callback keeps its own copy and
     * compares it with this value to see whether a newer request has started.
     */
    private int childRequestSeq;

    public CategoryPresenter(SearchView view) {
        this.view = view;
    }

    public void loadCategories() {
        view.showLoading();
        RequestHelper.startLoader(view.getActivity(), SearchApiUrls.catalogueList, new Object(),
                new ResultCallback<MainClassifyBean>() {

                    private void handleCategories(MainClassifyBean bean, boolean isCache) {
                        // Returns before touching the view once the activity is invalid, so
                        // loading and refresh state do not change after it is gone.
                        if (ActivityUtils.isInvalid(view.getActivity())) {
                            return;
                        }
                        view.hideLoading();
                        // Success always clears the refreshing state, while onError sets it to
                        // true; a null bean still ends loading but shows nothing.
                        view.setRefreshing(false);
                        if (bean != null) {
                            view.showMainClassify(bean);
                        }
                    }

                    @Override
                    public void onSuccess(MainClassifyBean bean, boolean isCache) {
                        handleCategories(bean, isCache);
                    }

                    @Override
                    public void onError(ApiError e) {
                        if (ActivityUtils.isInvalid(view.getActivity())) {
                            return;
                        }
                        view.hideLoading();
                        view.setRefreshing(true);
                    }
                });
    }

    public void loadChildCategories(int key) {
        view.showLoading();
        QueryChildInput input = new QueryChildInput();
        input.id = key;
        // For example, loading category 3 takes seq 1 and loading category 5 then takes seq 2. If
        // the reply for category 3 arrives later, its seq 1 no longer matches 2, so it is ignored
        // and only category 5 is shown.
        final int seq = ++childRequestSeq;
        requestId = RequestHelper.startLoader(view.getActivity(), SearchApiUrls.catalogueDetail, input,
                new ResultCallback<MainClassifyInfoBean>() {

                    private void handleChildCategories(MainClassifyInfoBean bean, boolean isCache) {
                        if (seq != childRequestSeq || ActivityUtils.isInvalid(view.getActivity())) {
                            return;
                        }
                        view.hideLoading();
                        if (bean != null) {
                            view.showMainClassifyInfo(bean);
                        }
                    }

                    @Override
                    public void onSuccess(MainClassifyInfoBean bean, boolean isCache) {
                        handleChildCategories(bean, isCache);
                    }

                    @Override
                    public void onError(ApiError e) {
                        view.hideLoading();
                    }
                });
    }

    public void loadSearchKeywords() {
        RequestHelper.startLoader(view.getActivity(), SearchApiUrls.hotSearchAll, new Object(),
                new ResultCallback<SearchKeyOutput>() {

                    private void handleKeywords(SearchKeyOutput output, boolean isCache) {
                        view.showSearchKey(output);
                    }

                    @Override
                    public void onSuccess(SearchKeyOutput output, boolean isCache) {
                        handleKeywords(output, isCache);
                    }

                    @Override
                    public void onError(ApiError e) {
                        // The view is also called on failure, with null, so it must handle a
                        // missing keyword result.
                        view.showSearchKey((SearchKeyOutput) null);
                    }
                });
    }

}
