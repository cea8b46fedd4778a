/*
 * Shows a paged list of articles for one category, loaded ten at a time from the server into a
 * RecyclerView built from an article adapter and a footer adapter. The category id and title come
 * from the launching Intent. initView then builds the header, share button, pull-to-refresh and
 * scroll listener, and starts the first load. The first load, pull-to-refresh and the error page's
 * retry all request page 1, which replaces the list, while each scroll that comes to rest requests
 * nextPage and appends to it. The loading flag lets only one request run at a time, and total,
 * nextPage, shareUrl and the article list are shared by the callbacks and listeners.
 */
package com.prilafen.hhmall.module.profit.businessschool;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.prilafen.android.lib.base.beans.BFShareInfo;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.view.TitleBarView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.model.BusinessSchoolCategoryClassListData;
import com.prilafen.hhmall.model.BusinessSchoolClassListData;
import com.prilafen.hhmall.module.profit.businessschool.adapter.BusinessSchoolClassAdapter;
import com.prilafen.hhmall.module.profit.businessschool.adapter.BusinessSchoolClassListFooterAdapter;
import com.prilafen.hhmall.module.profit.businessschool.widget.BusinessSchoolHeaderView;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.ToastUtils;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class BusinessSchoolCategoryActivity
        extends BaseHhMallActivity {
    @BindView(R.id.business_school_activity_swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.business_school_activity_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.business_school_activity_collection_button)
    ImageView mCollectionButton;
    private BusinessSchoolClassAdapter articleAdapter;
    private BusinessSchoolClassListFooterAdapter footerAdapter;

    /**
     * True while a request is in flight; loadArticles ignores calls until a callback clears it, so
     * overlapping scrolls or refreshes do not start a second request.
     */
    private boolean loading;

    /**
     * Page to ask for on the next scroll load. It is set to 2 after page 1 succeeds and raised by
     * one after each later success. It is left unchanged on error, so the same page is asked for
     * again.
     */
    private int nextPage = 1;
    /**
     * Item count reported by the last successful response; the scroll listener stops loading once
     * the adapter holds this many items.
     */
    private int total;
    private int categoryId;

    private String categoryTitle;

    /**
     * Only set from a non-empty response value, so sharing stays inert until one arrives and keeps
     * the last link if a later response omits it.
     */
    private String shareUrl;//分享链接

    /**
     * Accumulated pages. It is cleared only when a page-1 request succeeds, so a failed refresh
     * keeps what is already shown.
     */
    private List<BusinessSchoolClassListData.BusinessSchoolArticle> articles = new ArrayList<>();

    @Override
    protected int getContentLayout() {
        return R.layout.activity_business_school;
    }

    @Override
    protected boolean hasErrorPage() {
        return true;
    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Falls back to category 1 when the extra is absent; the title then stays null and
            // initView shows the default name instead.
            categoryId = intent.getIntExtra("business_school_category_id", 1);
            categoryTitle = intent.getStringExtra("business_school_category_title");
        }
    }

    @Override
    protected TitleBarView getTitleView() {
        // Kept in mTitleView so initView can set its text and share listener; it must already be
        // assigned when initView runs.
        mTitleView = new BusinessSchoolHeaderView(this);
        return mTitleView;
    }

    @Override
    protected void onErrorRefresh() {
        // Retry from the error page starts over at page 1.
        loadArticles(1);
    }

    @Override
    protected void initView() {
        if (!TextUtils.isEmpty(categoryTitle)) {
            mTitleView.getTextView().setText(categoryTitle);
        } else {
            mTitleView.getTextView().setText(R.string.business_school);
        }

        mTitleView.getShareView().setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The click does nothing until a response has supplied a share link.
                if(!TextUtils.isEmpty(shareUrl)) {
                    BFShareInfo shareInfo = new BFShareInfo();
                    shareInfo.shareTitle = categoryTitle + "丨环球好货";
                    shareInfo.shareDescription = "好货精英学院，不断提高学习营销技巧";
                    shareInfo.shareWebUrl = shareUrl;
                    shareInfo.shareImageUrl = "https://images.example/share/business_school.png";
                    shareInfo.shareType = 4;
                    shareInfo.shareScene = 3;
                    showShareDialog(shareInfo.shareScene, shareInfo);
                }
            }
        });

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts at page 1. If a request is already running, this call is dropped
                // and the spinner is stopped when that request finishes.
                loadArticles(1);
            }
        });

        mCollectionButton.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(BusinessSchoolCategoryActivity.this, BusinessSchoolCollectionActivity.class));
            }
        });

        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        // The article adapter is added before the footer, so the footer is laid out after the
        // articles.
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();

        articleAdapter = new BusinessSchoolClassAdapter(false, this, categoryId);
        adapters.add(articleAdapter);

        footerAdapter = new BusinessSchoolClassListFooterAdapter(this);
        adapters.add(footerAdapter);

        mRecyclerView.setLayoutManager(virtualLayoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        delegateAdapter.setAdapters(adapters);
        mRecyclerView.setAdapter(delegateAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int itemCount;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Runs each time scrolling comes to rest, wherever the list is. The footer is
                // first put in its loading state, then switched to its finished state if nothing
                // is left to load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    footerAdapter.setLoadingState(true, false);
                    itemCount = articleAdapter.getItemCount();
                    // Example with total 25: after page 1 the adapter holds 10 items, so 10 < 25
                    // loads page 2. At 20 items page 3 is loaded. At 25 the footer switches to
                    // finished and no request is made.
                    if (itemCount < total) {
                        loadArticles(nextPage);
                    } else {
                        footerAdapter.setLoadingState(false, true);
                    }
                }
            }
        });

        // The footer starts in its loading state for the first request.
        footerAdapter.setLoadingState(true, false);
        loadArticles(1);
    }

    /**
     * start carries the page number (1, 2, ...), and the page size is fixed at 10. The request
     * goes out only when no other one is in flight.
     */
    private void loadArticles(final int start) {
        if (!loading) {
            loading = true;
            Map<String, Object> params = new HashMap<>(8);
            params.put("categoryId", categoryId);
            params.put("start", start);
            params.put("limit", 10);
            HhMallWorkManager.startRequest(this,
                    MainApi.schoolArticleList,
                    params,
                    new ResultCallback<BusinessSchoolCategoryClassListData>() {
                        @Override
                        public void onSuccess(BusinessSchoolCategoryClassListData content, boolean cached) {

                            // View updates are skipped once the activity is finishing, but the
                            // flag below is still cleared.
                            if (!isFinishing()) {
                                total = content.getTotal();
                                if(!TextUtils.isEmpty(content.getShareUrl())) {
                                    shareUrl = content.getShareUrl();
                                }
                                // A page-1 success replaces the list and resets paging; any other
                                // page appends.
                                if (start == 1) {
                                    articles.clear();
                                    nextPage = 2;
                                } else {
                                    nextPage++;
                                }

                                articles.addAll(content.getList());
                                articleAdapter.setArticles(articles);

                                // Content is shown first, then swapped for the empty view when no
                                // articles exist at all.
                                showContent();
                                if (articles.size() == 0) {
                                    showEmptyPageView();
                                }

                                // Stops the pull-to-refresh spinner, whichever kind of load just
                                // finished.
                                if (mSwipeRefreshLayout.isRefreshing()) {
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }
                            // Cleared outside the isFinishing check, so later calls are not
                            // blocked.
                            loading = false;
                        }

                        @Override
                        public void onError(ApiError error) {
                            if (!isFinishing()) {
                                ToastUtils.showToast(BusinessSchoolCategoryActivity.this,
                                        error.getErrorMsg());

                                // When articles are already shown, an error only produces a toast
                                // and the list stays. The error page appears only when nothing has
                                // loaded.
                                if (articles.size() == 0) {
                                    showErrorPage(error.getErrorCode());
                                }

                                if (mSwipeRefreshLayout.isRefreshing()) {
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }

                            loading = false;
                        }
                    });
        }
    }

    /**
     * Nothing to do here; loading starts from initView.
     */
    @Override
    protected void initContentData() {

    }

    /**
     * No presenter or UI callback is used; this screen calls the network layer directly.
     */
    @Override
    protected FragmentHostDelegate createPresenter() {
        return null;
    }

    @Override
    protected HostCallback getUi() {
        return null;
    }

    /**
     * These lifecycle overrides only wrap the superclass calls with the start and end hooks of the
     * tracing instrumentation.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
