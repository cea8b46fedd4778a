/*
 * Shows a two-pane category screen. A plain list of main categories sits on the left, and on the
 * right a vlayout DelegateAdapter stacks a banner adapter above a product-group adapter. initData
 * creates a CategoryPresenter and asks it for categories and hot search words. The presenter
 * answers through the SearchView callbacks showMainClassify, showSearchKey and
 * showMainClassifyInfo. An IntHolder event on EventBus loads child categories for its value into
 * the right pane. The header offers search (carrying the current hot word), back and cart, and the
 * search and cart taps report click statistics.
 */
package cn.prilafen.android.stages_search.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.prilafen.android.event.EventTracker;
import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.lib.base.helper.ActivityHelper;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.lib.base.statusbar.StatusBarHelper;
import cn.prilafen.android.lib.base.ui.common.ErrorPageView;
import cn.prilafen.android.stages_search.R;
import cn.prilafen.android.stages_search.R2;
import cn.prilafen.android.stages_search.adapter.ClassifyListAdapter;
import cn.prilafen.android.stages_search.adapter.SecondaryClassifyAdapter;
import cn.prilafen.android.stages_search.adapter.SecondaryClassifyTopBannerAdapter;
import cn.prilafen.android.stages_search.api.SearchApiUrls;
import cn.prilafen.android.stages_search.customview.HomeHotWordSwitcher;
import cn.prilafen.android.stages_search.holder.IntHolder;
import cn.prilafen.android.stages_search.message.MessageUtil;
import cn.prilafen.android.stages_search.model.MainClassifyBean;
import cn.prilafen.android.stages_search.model.MainClassifyInfoBean;
import cn.prilafen.android.stages_search.model.SearchKeyOutput;
import cn.prilafen.android.stages_search.presenter.CategoryPresenter;
import cn.prilafen.android.stages_search.utils.StatisticsTracker;
import cn.prilafen.android.stages_search.view.SearchView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class ClassifyHomeActivity extends CommonBaseActivity implements SearchView {
    @BindView(R2.id.error_page)
    ErrorPageView errorPage;
    @BindView(R2.id.tv_search)
    HomeHotWordSwitcher searchTv;
    @BindView(R2.id.classify_list)
    RecyclerView leftRecyclerView;
    @BindView(R2.id.classify_info)
    RecyclerView rightRecyclerView;
    private ClassifyListAdapter categoryAdapter;
    private SecondaryClassifyAdapter productAdapter;
    private SecondaryClassifyTopBannerAdapter bannerAdapter;
    private CategoryPresenter presenter;
    /**
     * Order matters: DelegateAdapter lays its child adapters out in list order, so the banner sits
     * above the products.
     */
    private List<DelegateAdapter.Adapter> adapters = new ArrayList<>();

    @Override
    protected int getContentLayout() {
        return R.layout.stages_activity_classify_home;
    }

    @Override
    protected void initStatusBar(StatusBarHelper statusBarUtils) {
        statusBarUtils.titleBar(R.id.search_title).statusBarDarkFont(true, 1.0f).init();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        ButterKnife.bind(this);
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        categoryAdapter = new ClassifyListAdapter(this);
        leftRecyclerView.setAdapter(categoryAdapter);

        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        rightRecyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        // A dedicated pool for the right pane keeps up to 10 recycled holders for each of view
        // types 2 and 3, instead of RecyclerView's default of 5 per type.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        viewPool.setMaxRecycledViews(2, 10);
        viewPool.setMaxRecycledViews(3, 10);
        rightRecyclerView.setRecycledViewPool(viewPool);

        bannerAdapter = new SecondaryClassifyTopBannerAdapter(this);
        adapters.add(bannerAdapter);
        productAdapter = new SecondaryClassifyAdapter(this);
        adapters.add(productAdapter);
        delegateAdapter.setAdapters(adapters);
        rightRecyclerView.setAdapter(delegateAdapter);
        errorPage.setErrorType(-1);
        // Retry shows the progress dialog, reloads categories and refreshes the cart count. It
        // uses presenter, which initData assigns, so it depends on initData having run before the
        // button can be pressed.
        errorPage.setOnRefreshBtnClickListener(new ErrorPageView.OnRefreshBtnClickListener() {
            @Override
            public void onRefreshBtnClick(boolean isTextClick) {
                showLoading();
                presenter.loadCategories();
                MessageUtil.fetchCartCount();
            }
        });

        // Four exposure events are reported each time the content view is set up: search entry,
        // cart, left tab and right tab. The first two ids are reused by the click reports in
        // toSearch and toCart.
        ActivityHelper.get(this).reportExposure("203010402300010000", getString(R.string.stages_statics_search_enter_click));
        ActivityHelper.get(this).reportExposure("203010402300020000", "购物车-曝光");
        ActivityHelper.get(this).reportExposure("203010402300030000", "左侧tab-曝光");
        ActivityHelper.get(this).reportExposure("203010402300040000", "右侧侧tab-曝光");

    }

    @Override
    protected void initData() {
        super.initData();
        // Registers before any load starts, so IntHolder events are received as soon as the
        // presenter exists. onDestroy unregisters.
        EventBus.getDefault().register(this);
        presenter = new CategoryPresenter(this);
        // The category response reaches showMainClassify, which then requests the first category's
        // children. The first right-pane load is therefore chained off this call.
        presenter.loadCategories();
        presenter.loadSearchKeywords();
        MessageUtil.fetchUnreadCount();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // searchTv is null once the view binding has been cleared. The switcher is resumed here
        // and paused in onStop, so it only runs while the screen is visible.
        if (searchTv != null) {
            searchTv.resume();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @OnClick(R2.id.ll_search)
    public void toSearch() {
        StatisticsTracker.onClick(this, R.string.stages_statics_classify_search);
        // A missing hot word, or a field that is null or empty, becomes "". For example, a word
        // "phone" with a null linkUrl gives keyword "phone" and linkUrl "".
        SearchKeyOutput.HotWordBean hotWordBean = searchTv.getCurrentHotWord();
        String keyword = "";
        String linkUrl = "";
        if (hotWordBean != null) {
            keyword = TextUtils.isEmpty(hotWordBean.searchWord) ? "" : hotWordBean.searchWord;
            linkUrl = TextUtils.isEmpty(hotWordBean.linkUrl) ? "" : hotWordBean.linkUrl;
        }
        // The current page is set before the click report, with the same id as the search-entry
        // exposure.
        EventTracker.setCurrentPage("203010402300010000");
        ActivityHelper.get(this).reportClick("203010402300010000", getString(R.string.stages_statics_search_enter_click));
        SearchActivity.start(this, "", keyword, linkUrl, true, 0);
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        if (searchTv != null) {
            searchTv.pause();
        }
    }

    @OnClick(R2.id.iv_back)
    public void back() {
        StatisticsTracker.onClick(this, R.string.stages_statics_classify_back);
        finish();
    }

    @OnClick(R2.id.cart_layout)
    public void toCart() {
        ActivityHelper.get(this).reportClick("203010402300020000", getString(R.string.stages_statics_cart_enter));
        // The cart URL comes from SearchApiUrls, so it follows the environment passed to
        // SearchModule.configure.
        PageRouter.route(this, SearchApiUrls.getCartUrl());
    }

    @Override
    public void showMainClassify(@NonNull MainClassifyBean data) {
        if (data.catalogueList != null) {
            categoryAdapter.setData(data.catalogueList);
            if (!data.catalogueList.isEmpty()) {
                presenter.loadChildCategories(data.catalogueList.get(0).id);
            }
        }
    }

    @Override
    public void showSearchKey(SearchKeyOutput output) {
        if (searchTv == null) {
            return;
        }
        searchTv.updateDataSet(output);
    }

    /**
     * EventBus's default thread mode runs this on the thread that posted the IntHolder. The right
     * pane then updates through showMainClassifyInfo.
     */
    @Subscribe
    public void updateClassifyInfoArea(IntHolder event) {
        presenter.loadChildCategories(event.value);
    }

    @Override
    public void showMainClassifyInfo(@NonNull MainClassifyInfoBean data) {
        // A null group list only shows a no-data toast and keeps the right pane's previous
        // content, banner included.
        if (data.groupList == null) {
            Toast.makeText(this, getString(R.string.lib_no_data_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // Both right-pane adapters receive the left adapter's isEnabled state together with their
        // data.
        bannerAdapter.setBanner(data.bannerInfo, categoryAdapter.isEnabled());
        productAdapter.setData(data.groupList, categoryAdapter.isEnabled());
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    /**
     * true shows the error page with its retry button, and false hides it.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        errorPage.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Unregisters after the base teardown, so events posted during super.onDestroy can still
        // arrive.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public CommonBaseActivity getActivity() {
        return this;
    }

    @Override
    protected String getTracePageId() {
        return "1010300013";
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base class's setup falls inside the traced
        // span. The end marker follows it.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
}
