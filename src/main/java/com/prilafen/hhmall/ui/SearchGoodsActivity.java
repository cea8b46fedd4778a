/*
 * Runs the goods search screen. A keyword can be typed into the input box or picked from the
 * recent-history or hot-keyword tags, and each path ends in doSearch. doSearch saves the keyword
 * to SearchHistoryDao and asks the presenter's ProductQuery for products. The response decides, in
 * showSearchFragment, whether FragmentSwitcher shows an empty-result page or a result list. Found
 * products are copied into productList, which stays the same ArrayList object and is exposed with
 * the query through getters. initContentData must create searchRequest, productList and
 * fragmentSwitcher before any search runs; onDestroy clears and drops them, and the search
 * callback checks for that.
 */
package com.prilafen.hhmall.ui;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.net.bean.BaseApiParamsInput;
import cn.prilafen.android.lib.base.statusbar.StatusBarHelper;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.database.SearchHistoryDao;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.presenter.SearchGoodsPresenter;
import com.prilafen.hhmall.model.HotSearchListBean;
import com.prilafen.hhmall.model.ProductBean;
import com.prilafen.hhmall.model.ProductResp;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.ui.fragment.SearchGoodsRtFragment;
import com.prilafen.hhmall.ui.fragment.SearchNoGoodsFragment;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.utils.CollectionUtils;
import com.prilafen.hhmall.utils.FragmentSwitcher;
import com.prilafen.hhmall.utils.KeyboardUtils;
import com.prilafen.hhmall.utils.ListMapUtils;
import com.prilafen.hhmall.utils.ToastUtils2;
import com.prilafen.hhmall.view.SearchGoodsView;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.prilafen.hhmall.wiget.tagflowlayout.TagFlowLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements SearchGoodsView so the presenter can call showSearchFragment, and
 * OnEditorActionListener so the keyboard's search key can start a search.
 */
@NBSInstrumented
public class SearchGoodsActivity extends BaseHhMallActivity implements SearchGoodsView, TextView.OnEditorActionListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.edit_input_search)
    EditText editInputSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.search_activity_clear_search_history_button)
    LinearLayout mClearSearchHistoryButton;
    @BindView(R.id.search_activity_search_history_tagFlowLayout)
    TagFlowLayout mSearchHistory;
    @BindView(R.id.search_activity_hot_search_tagFlowLayout)
    TagFlowLayout mHotSearch;
    @BindView(R.id.search_activity_hot_search_area)
    LinearLayout mHotSearchArea;
    @BindView(R.id.search_activity_search_tip_area)
    LinearLayout mSearchTipArea;
    @BindView(R.id.search_activity_search_history_area)
    ConstraintLayout mSearchHistoryArea;

    /**
     * Set in initView by casting getPresenter(); the cast holds because createPresenter returns a
     * SearchGoodsPresenter.
     */
    private SearchGoodsPresenter searchPresenter;

    /**
     * Holds the current result page. It is cleared and refilled in place rather than replaced, so
     * a reference taken through getProductList stays current until onDestroy sets this field to
     * null.
     */
    private ArrayList<ProductBean> productList;

    private FragmentSwitcher fragmentSwitcher;
    /**
     * Query tied to this activity; doSearch resets it before each new keyword and advances it by
     * the count of products received.
     */
    public SearchGoodsPresenter.ProductQuery searchRequest;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_search_goods;
    }

    @Override
    protected FragmentHostDelegate createPresenter() {
        return newPresenter();
    }

    /**
     * Links the presenter back to this view before it is returned to the base class; it is
     * protected so a subclass can supply its own presenter.
     */
    protected SearchGoodsPresenter newPresenter() {
        SearchGoodsPresenter p = new SearchGoodsPresenter();
        p.setView(this);
        return p;
    }

    @Override
    protected void initView() {
        searchPresenter = ((SearchGoodsPresenter) getPresenter());
        searchPresenter.setEditTextFocus(editInputSearch, true);
        editInputSearch.setOnEditorActionListener(this);
        loadSearchHistory();
        mSearchHistory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, String text) {
                // Puts the tag text into the box with the cursor at its end, because doSearch
                // reads the keyword from the box rather than from the tag.
                editInputSearch.setText(text);
                editInputSearch.setSelection(text.length());
                doSearch();
                AnalyticsTracker.trackEvent("102010001100010000", "最近搜索-点击");
            }
        });
        mHotSearch.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, String text) {
                editInputSearch.setText(text);
                editInputSearch.setSelection(text.length());
                doSearch();
                AnalyticsTracker.trackEvent("102010001100020000", "热门搜索-点击");
            }
        });
        mClearSearchHistoryButton.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The tags and the history area are cleared on screen first, and then the stored
                // history is cleared.
                mSearchHistory.clearAllTag();
                mSearchHistoryArea.setVisibility(View.GONE);
                SearchHistoryDao.getInstance().clearSearchHistory();
                AnalyticsTracker.trackEvent("102010001100030000", "清空历史记录-点击");
            }
        });
    }

    @Override
    protected void initContentData() {
        // doSearch and showSearchFragment both need these three objects; loadHotSearchList then
        // starts the request whose callback fills the hot tags.
        searchRequest = new SearchGoodsPresenter.ProductQuery(this);
        productList = new ArrayList<>();
        fragmentSwitcher = new FragmentSwitcher();
        loadHotSearchList();
    }

    @Override
    @OnClick({R.id.iv_back, R.id.tv_search})
    public void onClick(View view) {
        // Enter and exit bracket the switch so that both branches, and any other id, pass through
        // the exit call.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                // Only the search button records this event; tag clicks and the keyboard action
                // reach doSearch without it.
                AnalyticsTracker.trackEvent("102010001100040000", "搜索框-点击");
                doSearch();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is consumed: the keyboard is hidden and true is returned so
        // the editor does no default handling. Every other action returns false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtils.hideKeyboard(editInputSearch);
            doSearch();
            return true;
        }
        return false;
    }

    @Override
    public void showSearchFragment(List<ProductBean> goodsList, String keyword, int itemCount) {
        // Targets the search_content_cft container; type and args are filled per case below, and
        // any itemCount other than 0 or 1 leaves the screen as it is.
        FragmentSwitcher.SwitchRequest request = new FragmentSwitcher.SwitchRequest();
        request.activity = this;
        request.containerId = R.id.search_content_cft;

        // 0 shows the empty-result page, 1 the result list
        switch (itemCount) {
            case 0:
                // Hides the tip area. When the switcher reports that the empty page was already
                // shown (unchanged), that same fragment is given the new keyword directly, since
                // it is not recreated.
                mSearchTipArea.setVisibility(View.GONE);
                request.type = 0;
                request.args = keyword;
                FragmentSwitcher.SwitchResult nilResult = fragmentSwitcher.switchFragment(request);
                if (nilResult != null && nilResult.unchanged) {
                    SearchNoGoodsFragment noGoodsFragment = (SearchNoGoodsFragment) nilResult.fragment;
                    noGoodsFragment.showKeyword(keyword, true);
                }
                break;

            case 1:
                mSearchTipArea.setVisibility(View.GONE);
                request.type = 1;
                // Refills the list in place; goodsList must not be null here, as addAll would
                // throw. For example, 20 old items followed by 15 new ones leaves 15.
                if (!ListMapUtils.isEmpty(productList)) {
                    productList.clear();
                }
                productList.addAll(goodsList);
                request.args = keyword;
                FragmentSwitcher.SwitchResult listResult = fragmentSwitcher.switchFragment(request);
                // The result list was already on screen, so it is refreshed with the new keyword
                // instead of being rebuilt.
                if (listResult != null && listResult.unchanged) {
                    SearchGoodsRtFragment goodsRtFragment = (SearchGoodsRtFragment) listResult.fragment;
                    goodsRtFragment.refreshGoods(keyword, true);
                }
                break;
        }
    }

    @Override
    protected boolean immersionEnabled() {
        return true;
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected boolean hasErrorPage() {
        return true;
    }

    @Override
    protected void onErrorRefresh() {
        // Hides the error page and retries with the text still in the box; doSearch can still
        // return early on its click or empty-keyword check.
        showContent();
        doSearch();
    }

    @Override
    protected void initStatusBar(StatusBarHelper bar) {
        // The title bar is applied only when the base class provided a title view; the dark-font
        // setting is applied either way.
        if (immersionEnabled()) {
            if (mTitleView != null) {
                bar.titleBar(mTitleView.getView());
            }
            bar.statusBarDarkFont(false, 1f).init();
        }
    }

    @Override
    protected String getTracePageId() {
        return "1020100011";
    }

    @Override
    protected HostCallback getUi() {
        return this;
    }

    @Override
    public SearchGoodsActivity getActivity() {
        return this;
    }

    public SearchGoodsPresenter.ProductQuery getSearchRequest() {
        return searchRequest;
    }

    public ArrayList<ProductBean> getProductList() {
        return productList;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_UP outside the focused edit text the keyboard is hidden; the event is always
        // passed on to super.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            View v = getCurrentFocus();
            if (KeyboardUtils.isTouchOutsideEditText(v, ev)) {
                KeyboardUtils.hideKeyboard(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void loadSearchHistory() {
        // Hidden before loading, so the area becomes visible only when the callback brings a
        // non-empty list.
        mSearchHistoryArea.setVisibility(View.GONE);
        SearchHistoryDao.getInstance().loadSearchHistory(new SearchHistoryDao.Callback2<List<String>>() {
            @Override
            public void onSuccess(List<String> result) {
                if (!CollectionUtils.isEmpty(result)) {
                    mSearchHistoryArea.setVisibility(View.VISIBLE);
                    mSearchHistory.setTag(result);
                } else {
                    mSearchHistoryArea.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure() {
                mSearchHistoryArea.setVisibility(View.GONE);
            }
        });
    }

    public void loadHotSearchList() {
        HhMallWorkManager.startRequest(SearchGoodsActivity.this, MainApi.hotSearchList, new BaseApiParamsInput(), new ResultCallback<HotSearchListBean>() {
            @Override
            public void onSuccess(HotSearchListBean response, boolean fromCache) {
                onHotSearchSuccess(response, fromCache);
            }

            public void onHotSearchSuccess(HotSearchListBean response, boolean fromCache) {
                LogUtils.error("SearchGoodsActivity", "getHotSearchList success");
                List<String> list = response.getHotSearchList();
                // Skips view updates once the activity is finishing; an empty list leaves the hot
                // area at whatever visibility it already has.
                if (!isFinishing()) {
                    if (!CollectionUtils.isEmpty(list)) {
                        mHotSearchArea.setVisibility(View.VISIBLE);
                        // show at most ten hot keywords
                        if (10 < list.size()) {
                            // For example, 15 keywords become subList(0, 10), keeping the first
                            // ten as a view over the response list.
                            list = list.subList(0, 10);
                        }
                        mHotSearch.setTag(list);
                    }
                }
            }

            @Override
            public void onError(ApiError error) {
                // Errors are only logged, so the hot area keeps its current visibility.
                LogUtils.error("SearchGoodsActivity", "getHotSearchList error " + error.getErrorCode());
            }
        });
    }

    private void doSearch() {
        // Goes on only when AppUtils.isFastClick() returns true; otherwise the call is dropped
        // without any message.
        if (!AppUtils.isFastClick()) {
            return;
        }
        // The keyword is trimmed, so input of only spaces counts as empty and shows a prompt toast
        // instead of searching.
        final String keyword = editInputSearch.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils2.showToast(getString(R.string.input_empty_prompt));
            return;
        }

        // Saved before the request is sent, so a keyword is recorded even if its search later
        // fails.
        SearchHistoryDao.getInstance().saveSearch(keyword);

        showProgressDialog();
        // Reset so params from the previous keyword do not carry into this request.
        searchRequest.resetParams();
        searchRequest.loadProducts(new SearchGoodsPresenter.ProductQuery.ProductCallback() {
            @Override
            public void onSuccess(ProductResp productResp, boolean fromCache) {
                // After onDestroy has set these fields to null, a late response stops here, before
                // any view work and before the progress dialog is dismissed.
                if (productList == null || fragmentSwitcher == null) {
                    return;
                }
                dismissProgressDialog();
                List<ProductBean> list = productResp.getList();
                if (ListMapUtils.isEmpty(list)) {
                    showSearchFragment(null, keyword, 0);
                } else {
                    // Resets again and then advances by the number of products shown; for example,
                    // 20 products leads to addOffset(20).
                    searchRequest.resetParams();
                    showSearchFragment(list, keyword, 1);
                    searchRequest.addOffset(list.size());
                }
            }

            @Override
            public void onError(ApiError error) {
                dismissProgressDialog();
                // The error page's refresh leads to onErrorRefresh, which repeats the search.
                showErrorPage(error.getErrorCode());
            }
        }, keyword, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the query params, empties the result list and releases the switcher; the null
        // fields then make late search callbacks return early.
        if (searchRequest != null) {
            Map<String, Object> params = searchRequest.getParams();
            if (params != null) {
                params.clear();
            }
        }
        if (productList != null) {
            productList.clear();
            productList = null;
        }
        if (searchPresenter != null) {
            searchPresenter = null;
        }
        if (fragmentSwitcher != null) {
            fragmentSwitcher.release();
            fragmentSwitcher = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The instrumentation calls wrap each lifecycle super call, with begin/start before it and
        // end after it, so the measured span covers the base class work.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SearchGoodsActivity.this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SearchGoodsActivity.this.getClass().getName());
        super.onStop();
    }
}
