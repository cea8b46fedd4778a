/*
 * Shows the user's saved articles as a paged list, ten per page, using the same layout, header,
 * adapters and paging scheme as the category screen. initView sets a fixed title, hides the
 * collection button, wires up sharing, pull-to-refresh and the scroll listener, and requests page
 * 1. Page 1 replaces the list. Later pages are requested from nextPage when scrolling stops and
 * are appended while the adapter holds fewer items than total. The loading flag lets only one
 * request run at a time, and shareUrl, total, nextPage and the article list are shared by the
 * callbacks and listeners.
 */
package com.prilafen.hhmall.module.profit.businessschool;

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
public class BusinessSchoolCollectionActivity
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
     * Set before a request starts and cleared in both callbacks; while it is true, loadArticles
     * drops calls instead of queuing them.
     */
    private boolean loading;

    /**
     * Next page for scroll loads. It becomes 2 after page 1 succeeds and grows by one per later
     * success; on error it is kept, so the same page is retried.
     */
    private int nextPage = 1;
    /**
     * Total item count from the latest response; loading stops once the adapter reaches it.
     */
    private int total;

    /**
     * Overwritten only by a non-empty response value, so an earlier link survives a response
     * without one.
     */
    private String shareUrl;//分享链接

    /**
     * Holds every loaded page. It is cleared only on a successful page-1 response, so a failed
     * refresh leaves the old list visible.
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
    protected TitleBarView getTitleView() {
        // Stored in mTitleView, which initView reads; this must run first.
        mTitleView = new BusinessSchoolHeaderView(this);
        return mTitleView;
    }

    @Override
    protected void onErrorRefresh() {
        // Retry from the error page reloads from page 1.
        loadArticles(1);
    }

    @Override
    protected void initView() {
        mTitleView.getTextView().setText(R.string.my_collection);

        mTitleView.getShareView().setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Share is a no-op until some response has carried a link.
                if(!TextUtils.isEmpty(shareUrl)) {
                    BFShareInfo shareInfo = new BFShareInfo();
                    shareInfo.shareTitle = "我的收藏丨好货商学院";
                    shareInfo.shareDescription = "我收藏的干货好文章，快来看看吧";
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
                // Pulling reloads page 1. If a request is already running, the call is ignored and
                // that request stops the spinner when it ends.
                loadArticles(1);
            }
        });

        // Hidden because this screen is where that button leads.
        mCollectionButton.setVisibility(View.GONE);

        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();

        // Passes a fixed 5 in the slot where the category screen passes its category id.
        articleAdapter = new BusinessSchoolClassAdapter(false, this, 5);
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
                // Fires whenever scrolling stops, not only at the bottom of the list. The footer
                // goes to its loading state, then to its finished state when no items remain.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    footerAdapter.setLoadingState(true, false);
                    itemCount = articleAdapter.getItemCount();
                    // Example with total 12: after page 1 the adapter holds 10 items, so 10 < 12
                    // requests page 2. At 12 items the footer is marked finished.
                    if (itemCount < total) {
                        loadArticles(nextPage);
                    } else {
                        footerAdapter.setLoadingState(false, true);
                    }
                }
            }
        });

        // The footer shows its loading state during the first request.
        footerAdapter.setLoadingState(true, false);
        loadArticles(1);
    }

    /**
     * pageNo is 1 for a full reload, otherwise nextPage; every page is requested with pageSize 10.
     */
    private void loadArticles(final int pageNo) {
        if (!loading) {
            loading = true;
            Map<String, Object> params = new HashMap<>(8);
            params.put("pageNo", pageNo);
            params.put("pageSize", 10);
            HhMallWorkManager.startRequest(this,
                    MainApi.schoolKeepList,
                    params,
                    new ResultCallback<BusinessSchoolCategoryClassListData>() {
                        @Override
                        public void onSuccess(BusinessSchoolCategoryClassListData content, boolean cached) {

                            // UI work is skipped if the activity is finishing, but loading is
                            // still reset below.
                            if (!isFinishing()) {
                                total = content.getTotal();
                                if(!TextUtils.isEmpty(content.getShareUrl())) {
                                    shareUrl = content.getShareUrl();
                                }
                                // Page 1 starts the list over and resets paging; other pages
                                // advance nextPage.
                                if (pageNo == 1) {
                                    articles.clear();
                                    nextPage = 2;
                                } else {
                                    nextPage++;
                                }

                                // Reads the items from getData(), whereas the category request
                                // uses getList().
                                articles.addAll(content.getData());
                                articleAdapter.setArticles(articles);

                                // Shows the content, then the empty view if the collection has no
                                // articles.
                                showContent();
                                if (articles.size() == 0) {
                                    showEmptyPageView();
                                }

                                // Ends any pull-to-refresh animation once a response arrives.
                                if (mSwipeRefreshLayout.isRefreshing()) {
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }
                            // Reset even when finishing, so the guard never stays stuck.
                            loading = false;
                        }

                        @Override
                        public void onError(ApiError error) {
                            if (!isFinishing()) {
                                ToastUtils.showToast(BusinessSchoolCollectionActivity.this,
                                        error.getErrorMsg());

                                // Errors with a list already loaded only show a toast; the error
                                // page replaces the screen only when the list is empty.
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
     * Left empty because initView already starts the first load.
     */
    @Override
    protected void initContentData() {

    }

    /**
     * No presenter or UI callback is used; requests go straight through HhMallWorkManager.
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
     * The lifecycle overrides below only add tracing hooks around the superclass calls.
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
