/*
 * Drives the search entry screen: it shows stored search history, loads pages of hot search words
 * and recommendations, fetches keyword suggestions as the user types, and sends like or
 * cancel-like requests for notes. A loading flag guards hot-search loading, so a page change is
 * ignored while a request is in flight. Suggestion requests are tracked by requestId, so each new
 * keyword cancels the previous one. Every success callback checks that the host activity and
 * fragment are still valid before calling the view.
 */
package cn.prilafen.android.stages_search.presenter;

import android.text.TextUtils;

import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.net.RequestHelper;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.stages_search.api.SearchApiUrls;
import cn.prilafen.android.stages_search.fragment.SearchContract;
import cn.prilafen.android.stages_search.model.HeatInput;
import cn.prilafen.android.stages_search.model.Hotword;
import cn.prilafen.android.stages_search.model.QueryallRecommendInput;
import cn.prilafen.android.stages_search.model.RepHotSearch;
import cn.prilafen.android.stages_search.model.RepSuggestion;
import cn.prilafen.android.stages_search.model.SearchWord;
import cn.prilafen.android.stages_search.model.SuggestWordInput;
import cn.prilafen.android.stages_search.utils.ActivityUtils;
import cn.prilafen.android.stages_search.utils.SearchHistoryStore;

import java.util.List;

public class SearchRecommendPresenter implements SearchContract.Presenter {
    /**
     * Integer.MIN_VALUE means no suggestion request has started, so the first search cancels
     * nothing.
     */
    private int requestId = Integer.MIN_VALUE;

    private final SearchContract.View2 view;
    /**
     * True from the start of a hot-search request until its success or error callback runs; while
     * it is true, onPageSelected returns at once.
     */
    private boolean loading;

    public SearchRecommendPresenter(SearchContract.View2 view) {
        this.view = view;
        this.loading = false;//是否正在加载
    }

    @Override
    public void refresh() {
        // History is read synchronously from SearchHistoryStore, with no network request.
        List<SearchWord> history = SearchHistoryStore.getInstance(view.getHostActivity()).getHistory();
        view.showHistory(history);
    }

    @Override
    public void onPageSelected(int position) {
        if (loading) {
            return;
        }
        QueryallRecommendInput input = new QueryallRecommendInput();
        // The selected page position is sent as the page number, with a fixed page size of 10.
        input.page = position;
        input.pageSize = 10;
        loading = true;
        RequestHelper.startLoader(view.getHostActivity(), SearchApiUrls.hotSearchRecommend, input,
                new ResultCallback<RepHotSearch>() {

                    private void handleHotSearch(RepHotSearch rep, boolean isCache) {
                        // The flag is cleared before the validity check, so a reply that arrives
                        // after the screen is gone still lets later requests start.
                        loading = false;
                        if (ActivityUtils.isInvalid(view.getHostActivity()) ||
                                ActivityUtils.isInvalid(view.getFragment())) {
                            return;
                        }
                        LogUtils.error("search_log", "onSuccess");
                        if (rep != null) {
                            LogUtils.error("search_log", "onSuccess rep != null rep =" + rep.toString());
                            List<Hotword> list = rep.getHotSearchList();
                            // For example, a list of 15 words is cut to its first 10, as a view
                            // backed by the original list. Lists of 10 or fewer pass through
                            // unchanged, and null is passed on as null.
                            if (list != null && !list.isEmpty() && list.size() > 10) {
                                //只取前10个
                                list = list.subList(0, 10);
                            }
                            view.showSearchResult(list, rep.recommendList, rep.hotSearchTitle);

                            String defaultWord = rep.getSearchTip();
                            LogUtils.error("search_log", "defaultWord =" + defaultWord);
                            // The search tip is shown only when it is non-empty.
                            if (!TextUtils.isEmpty(defaultWord)) {
                                view.showMessage(defaultWord);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(RepHotSearch rep, boolean isCache) {
                        handleHotSearch(rep, isCache);
                    }

                    @Override
                    public void onError(ApiError e) {
                        loading = false;
                        LogUtils.error("search_log", "e =" + e.toString());
                    }
                });
    }

    @Override
    public void search(final String keyword) {
        // Cancelling the earlier suggestion request means only the latest keyword's suggestions
        // arrive. The keyword is captured, so the view gets the text the suggestions belong to.
        if (requestId != Integer.MIN_VALUE) {
            RequestHelper.cancelLoader(view.getHostActivity(), requestId);
        }

        SuggestWordInput suggestWordInput = new SuggestWordInput();
        suggestWordInput.name = keyword;
        requestId = RequestHelper.startLoader(view.getHostActivity(), SearchApiUrls.iasAssociation, suggestWordInput,
                new ResultCallback<RepSuggestion>() {

                    private void handleSuggestion(RepSuggestion rep, boolean isCache) {
                        LogUtils.debug("suggestion", "onSuccess");

                        if (ActivityUtils.isInvalid(view.getHostActivity()) ||
                                ActivityUtils.isInvalid(view.getFragment())) {
                            return;
                        }

                        // A null reply or an empty word list leaves the current suggestions as
                        // they are.
                        if (rep == null || rep.getWordList() == null ||
                                rep.getWordList().isEmpty()) {
                            LogUtils.debug("suggestion", "no data");
                        } else {
                            LogUtils.debug("suggestion", "onSuccess !rep.getWordList().isEmpty()");
                            view.showSuggestions(keyword, rep.getWordList());
                        }
                    }

                    @Override
                    public void onSuccess(RepSuggestion rep, boolean isCache) {
                        handleSuggestion(rep, isCache);
                    }

                    @Override
                    public void onError(ApiError e) {
                        e.printStackTrace();
                    }
                });
    }

    @Override
    public void saveKeyword(final String contentId, final boolean isLike) {
        // Sends noteLike when isLike is true and noteLikeCancel otherwise. The view is told with
        // the inverted flag, plus an empty message on success or the server's error message on
        // failure.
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

                view.showError(contentId, !isLike, "");

            }

            @Override
            public void onError(ApiError e) {
                view.showError(contentId, !isLike, e.getErrorMsg());
            }
        });
    }
}
