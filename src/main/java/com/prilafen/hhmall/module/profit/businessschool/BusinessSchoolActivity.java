/*
 * Shows a list screen built from four stacked section adapters: a top menu, a title row, an
 * article list and a footer, all fed by one schoolHome request. The first load starts at the end
 * of initView. Swipe refresh and the error page's refresh call the same loadClassList. The
 * requesting flag keeps at most one such request in flight. Each response updates the section
 * adapters and may store a share URL that the title bar's share button needs before it does
 * anything. The collection button opens a separate activity, and the lifecycle overrides only add
 * tracing around their super calls.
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
import cn.prilafen.android.lib.base.net.bean.BaseApiParamsInput;
import cn.prilafen.android.lib.base.view.TitleBarView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.model.BusinessSchoolClassListData;
import com.prilafen.hhmall.module.profit.businessschool.adapter.BusinessSchoolClassAdapter;
import com.prilafen.hhmall.module.profit.businessschool.adapter.BusinessSchoolClassListFooterAdapter;
import com.prilafen.hhmall.module.profit.businessschool.adapter.BusinessSchoolClassListTitleItemAdapter;
import com.prilafen.hhmall.module.profit.businessschool.adapter.BusinessSchoolClassListTopMenuItemAdapter;
import com.prilafen.hhmall.module.profit.businessschool.widget.BusinessSchoolHeaderView;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.CollectionUtils;
import com.prilafen.hhmall.utils.ToastUtils;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class BusinessSchoolActivity extends BaseHhMallActivity {

    /**
     * Filled by BusinessSchoolActivity_ViewBinding. That is why these fields are not private.
     */
    @BindView(R.id.business_school_activity_swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.business_school_activity_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.business_school_activity_collection_button)
    ImageView mCollectionButton;

    private BusinessSchoolClassListTopMenuItemAdapter topMenuAdapter;
    private BusinessSchoolClassListTitleItemAdapter titleItemAdapter;
    private BusinessSchoolClassAdapter popularArticlesAdapter;
    private BusinessSchoolClassListFooterAdapter footerAdapter;

    /**
     * Stays null until a response carries a non-empty share URL. A later response with an empty
     * URL keeps the earlier value.
     */
    private String shareUrl;
    /**
     * True from the moment loadClassList sends a request until either callback finishes. It is
     * reset in both the success and error paths.
     */
    private boolean requesting;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_business_school;
    }

    @Override
    protected boolean hasErrorPage() {
        // Returning true lets onError below fall back to showErrorPage when no articles are on
        // screen.
        return true;
    }

    @Override
    protected TitleBarView getTitleView() {
        mTitleView = new BusinessSchoolHeaderView(this);
        return mTitleView;
    }

    @Override
    protected void initContentData() {

    }

    @Override
    protected void initView() {
        mTitleView.getTextView().setText(R.string.business_school);
        mTitleView.getShareView().setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Until a response has supplied shareUrl, tapping share does nothing.
                if (!TextUtils.isEmpty(shareUrl)) {
                    BFShareInfo shareInfo = new BFShareInfo();
                    shareInfo.shareTitle = "好货商学院丨环球好货";
                    shareInfo.shareDescription = "好货精英学院，不断提高学习营销技巧";
                    shareInfo.shareWebUrl = shareUrl;
                    shareInfo.shareImageUrl = "https://images.example/t1/G1/M00/01/B3/CiAg21yA5WeIdCq9AAMBYDRK8K0AAGKkgAUto0AAwF4270.png";
                    // The fixed type and scene values are passed as they are. The scene is also
                    // handed to showShareDialog as its first argument.
                    shareInfo.shareType = 4;
                    shareInfo.shareScene = 3;
                    showShareDialog(shareInfo.shareScene, shareInfo);
                }
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // If a request is already running, loadClassList ignores this call. The spinner keeps
        // turning until that earlier request's callback stops it, because both callbacks clear it
        // when isRefreshing() is true.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadClassList();
            }
        });
        mCollectionButton.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The event id and label are sent as given, before the collection screen is
                // opened.
                AnalyticsTracker.trackEvent("203010600600030000", "商学院主页-我的收藏");
                startActivity(new Intent(BusinessSchoolActivity.this, BusinessSchoolCollectionActivity.class));
            }
        });

        // The order in this list is the on-screen order from top to bottom: menu, title, articles,
        // footer.
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        topMenuAdapter = new BusinessSchoolClassListTopMenuItemAdapter(this);
        titleItemAdapter = new BusinessSchoolClassListTitleItemAdapter(this);
        popularArticlesAdapter = new BusinessSchoolClassAdapter(true, this, -1);
        footerAdapter = new BusinessSchoolClassListFooterAdapter(this);
        adapters.add(topMenuAdapter);
        adapters.add(titleItemAdapter);
        adapters.add(popularArticlesAdapter); //文章列表
        adapters.add(footerAdapter);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // The false flag stops view types from being shared across the sub-adapters, so each
        // section maps its own item types.
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
        delegateAdapter.setAdapters(adapters);
        mRecyclerView.setAdapter(delegateAdapter);

        // The footer shows its loading state until the first successful response switches it with
        // setLoadingState(false, true).
        footerAdapter.setLoadingState(true, false);
        loadClassList();
    }

    @Override
    protected void onErrorRefresh() {
        // Retrying from the error page goes through the same guarded load, so it cannot start a
        // second request.
        loadClassList();
    }

    private void loadClassList() {
        // A call made while a request is running is dropped, not queued. For example, a swipe
        // refresh during the first load adds no new request.
        if (!requesting) {
            requesting = true;
            HhMallWorkManager.startRequest(this, MainApi.schoolHome,
                    new BaseApiParamsInput(), new ResultCallback<BusinessSchoolClassListData>() {
                        @Override
                        public void onSuccess(BusinessSchoolClassListData o, boolean b) {
                            handleClassList((BusinessSchoolClassListData) o, b);
                        }

                        @Override
                        public void onError(ApiError apiError) {
                            // UI work is skipped once the activity is finishing, but requesting is
                            // still reset afterwards so later loads are not blocked.
                            if (!isFinishing()) {
                                ToastUtils.showToast(BusinessSchoolActivity.this, apiError.getMessage());
                                // The full error page appears only when the article list is empty.
                                // When earlier articles are shown, the toast is the only sign and
                                // the list stays.
                                if (popularArticlesAdapter.getItemCount() == 0) {
                                    showErrorPage(apiError.getCode());
                                }
                                if (mSwipeRefreshLayout.isRefreshing()) {
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }
                            requesting = false;
                        }

                        // Applies a successful response. showContent runs first. When the popular
                        // article list is null or empty, the empty view is shown, yet all adapters
                        // are still updated with the data.
                        void handleClassList(BusinessSchoolClassListData data, boolean b) {
                            if (!isFinishing()) {
                                if (!TextUtils.isEmpty(data.getShareUrl())) {
                                    shareUrl = data.getShareUrl();
                                }
                                showContent();
                                if (CollectionUtils.isEmpty(data.getPopularArticles())) {
                                    showEmptyPageView();
                                }
                                // The top menu reads the whole response object, while the article
                                // adapter gets only the popular article list.
                                topMenuAdapter.setData(data);
                                titleItemAdapter.setVisible(true);
                                popularArticlesAdapter.setArticles(data.getPopularArticles());
                                if (mSwipeRefreshLayout.isRefreshing()) {
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                                // This switches the footer out of the loading state set before the
                                // first request.
                                footerAdapter.setLoadingState(false, true);
                            }

                            // The flag is cleared outside the finishing check, the same way
                            // onError does it.
                            requesting = false;
                        }
                    });
        }
    }

    @Override
    protected FragmentHostDelegate createPresenter() {
        return null;
    }

    @Override
    protected HostCallback getUi() {
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the base setup, including the view binding that
        // the fields above depend on, is inside the span.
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
        // The state monitor is told before super.onStop, and no end marker follows.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
