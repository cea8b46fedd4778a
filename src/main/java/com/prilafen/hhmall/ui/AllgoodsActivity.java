/*
 * Shows a paged product list that the user can sort and filter, and opens a product's buy URL in
 * an in-app browser when it is tapped. Clicking a sort tab or confirming the filter drawer builds
 * a new parameter map in requestParams, resets the paging offset and clears products. requestPage
 * then sends the request and appends the results. Load-more reuses the same map at the next
 * offset, and the callback drops any response whose map is no longer the current one. The filter
 * bounds are kept in saved fields so that later sort changes apply them again.
 */
package com.prilafen.hhmall.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.prilafen.hhmall.HhMallLoginImp;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.ProductListAdapter;
import com.prilafen.hhmall.adapter.base.BaseRecyclerAdapter;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.model.ProductBean;
import com.prilafen.hhmall.model.ProductResp;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.ToastUtils;
import com.prilafen.hhmall.wiget.DividerItemDecoration;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：全部好货
 */

@NBSInstrumented
public class AllgoodsActivity extends BaseHhMallActivity implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener, OnLoadmoreListener {

    @BindView(R.id.profit_layout)
    LinearLayout profitLayout;

    FrameLayout decorView;
    @BindView(R.id.ll_filter)
    LinearLayout leftLayout;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.ed_minCommission)
    EditText edMinCommission;
    @BindView(R.id.ed_minPrice)
    EditText edMinPrice;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ed_maxPrice)
    EditText edMaxPrice;
    @BindView(R.id.ll_price)
    LinearLayout llPrice;
    @BindView(R.id.ed_maxCommission)
    EditText edMaxCommission;

    private ProductListAdapter productAdapter;
    /**
     * Holds every page of the current query. onItemClick indexes into it by adapter position, so
     * it must stay in step with what the adapter was last given. It is null until initContentData
     * creates it, which happens after the first load has started.
     */
    private List<ProductBean> products;
    @BindView(R.id.rv_goods_list)
    RecyclerView rvGoodsList;

    /**
     * Offset of the next page. Each new query resets it to 0, and each successful response adds
     * the number of items it returned.
     */
    private int loadedCount;
    private int pageSize = 15;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.title_view_iv_back)
    ImageView titleViewIvBack;
    @BindView(R.id.btn_Reset)
    Button btnReset;
    @BindView(R.id.tv_commission)
    TextView tvCommission;
    @BindView(R.id.ll_screen)
    LinearLayout llScreen;
    @BindView(R.id.tv_comprehensive)
    TextView tvComprehensive;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.iv_price)
    ImageView ivPrice;
    @BindView(R.id.tv_screen)
    TextView tvScreen;
    /**
     * Counter whose parity sets the price direction. It is reset to 2, so the first price click
     * makes it 3 (odd), which means descending; the next click makes it 4 (even), which means
     * ascending.
     */
    private int priceSortToggle;
    /**
     * Sort sent to the server: 0 for the comprehensive tab, 1 for price, 2 for commission.
     * loadFiltered reuses the current value so that confirming a filter keeps the active sort.
     */
    private int sortType;
    // 排序 0-升序 1-降序
    private int sortPriceType;
    @BindView(R.id.title_view_root)
    RelativeLayout titleViewRoot;

    /**
     * True only after confirmFilter accepted at least one bound; the three tab loaders add the
     * saved bounds to their query only while this is set.
     */
    private boolean filterActive;
    /**
     * Bounds from the last accepted filter, with -1 meaning no bound for that pair.
     */
    private int savedMinPrice;
    private int savedMinCommission;
    private int savedMaxPrice;
    private int savedMaxCommission;
    @BindView(R.id.root)
    DrawerLayout mDrawerLayout;

    @Override
    protected boolean hasTitle() {
        return false;
    }


    @Override
    protected void initView() {
        decorView = (FrameLayout) getWindow().getDecorView();
        getWindowManager();

        // Gravity 5 is the right edge. Locking the drawer closed stops it from being swiped open,
        // but openDrawer in selectSortTab can still open it from code.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, 5);
        // Only load-more paging is enabled; pull-to-refresh is off, so a new query can start only
        // from a tab or the filter.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(this);
        // Users for whom isDriver is false do not see the commission sort tab or the profit
        // layout.
        if (!HhMallLoginImp.isDriver()) {
            tvCommission.setVisibility(View.GONE);
            profitLayout.setVisibility(View.GONE);
        }
        // Returning true consumes every touch on the filter panel, so taps on it do not fall
        // through to the list beneath.
        leftLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }


    @Override
    protected int getContentLayout() {
        return R.layout.activity_allgoods;
    }


    @SuppressLint("ResourceAsColor")
    @Override
    protected void initContentData() {
        filterActive = false;
        // Starts the first load, which sorts by comprehensive. This call runs before products is
        // assigned below, which is why the loaders null-check products before clearing it.
        selectSortTab(1);
        priceSortToggle = 2;
        rvGoodsList.setLayoutManager(new LinearLayoutManager(this));
        rvGoodsList.addItemDecoration(new DividerItemDecoration(this));
        productAdapter = new ProductListAdapter(this, R.layout.hh_view_category_product_item);
        products = new ArrayList<>();
        rvGoodsList.setAdapter(productAdapter);
        productAdapter.setOnItemClickListener(this);

    }

    @Override
    public HostCallback getUi() {
        return null;
    }

    @Override
    public FragmentHostDelegate createPresenter() {
        return null;
    }

    /**
     * Maps the tab views to selectSortTab codes (1 comprehensive, 2 open filter drawer, 3 price, 4
     * commission) and handles the back, reset and confirm buttons.
     */
    @OnClick({R.id.tv_comprehensive, R.id.ll_price, R.id.tv_commission, R.id.ll_screen, R.id.title_view_iv_back, R.id.btn_Reset, R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_comprehensive:
                selectSortTab(1);
                break;
            case R.id.ll_price:
                selectSortTab(3);
                break;
            case R.id.tv_commission:
                selectSortTab(4);
                break;
            case R.id.ll_screen:
                selectSortTab(2);
                break;


            case R.id.title_view_iv_back:
                finish();
                break;
            // Reset only empties the inputs. The saved filter and filterActive stay as they are
            // until confirm is pressed.
            case R.id.btn_Reset:
                edMinPrice.setText("");
                edMaxPrice.setText("");
                edMinCommission.setText("");
                edMaxCommission.setText("");
                break;
            case R.id.btn_commit:
                confirmFilter();
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the chosen tab in red, greys the others and starts a fresh load for it. Tab 2
     * only opens the drawer and leaves the highlight and the list unchanged.
     */
    private void selectSortTab(int tab) {
        // Leaving the price tab resets the arrow and the counter, so the next price click always
        // starts at descending.
        if (tab == 1 || tab == 4) {
            priceSortToggle = 2;
            ivPrice.setImageResource(R.mipmap.good_nor);
        }
        switch (tab) {
            case 1:
                // 综合
                tvComprehensive.setTextColor(getResources().getColor(R.color.hh_red));
                tvScreen.setTextColor(getResources().getColor(R.color.gary_99));
                tvPrice.setTextColor(getResources().getColor(R.color.gary_99));
                tvCommission.setTextColor(getResources().getColor(R.color.gary_99));
                loadComprehensive();
                break;
            case 2:
                // 打开右侧筛选抽屉
                mDrawerLayout.openDrawer(5, true);
                break;
            case 3:
                // 得到排序的type
                tvComprehensive.setTextColor(getResources().getColor(R.color.gary_99));
                tvScreen.setTextColor(getResources().getColor(R.color.gary_99));
                tvPrice.setTextColor(getResources().getColor(R.color.hh_red));
                tvCommission.setTextColor(getResources().getColor(R.color.gary_99));

                // Example: from 2, a click gives 3, which is odd, so the down arrow is shown and
                // sortPriceType is 1; another click gives 4, so the up arrow is shown and
                // sortPriceType is 0.
                priceSortToggle++;
                if (priceSortToggle % 2 == 0) {
                    // 是偶数
                    ivPrice.setImageResource(R.mipmap.good_up);
                    sortPriceType = 0;
                } else {
                    ivPrice.setImageResource(R.mipmap.good_down);
                    sortPriceType = 1;
                }
                loadByPrice();
                break;
            case 4:
                tvComprehensive.setTextColor(getResources().getColor(R.color.gary_99));
                tvScreen.setTextColor(getResources().getColor(R.color.gary_99));
                tvPrice.setTextColor(getResources().getColor(R.color.gary_99));
                tvCommission.setTextColor(getResources().getColor(R.color.hh_red));
                loadByCommission();
                break;

            default:
                break;
        }
    }

    /**
     * Starts a fresh query with the bounds just entered and the current sort. It does not change
     * which tab is highlighted.
     */
    private void loadFiltered(int minPrice, int maxPrice, int minCommission, int maxCommission) {
        requestParams = new HashMap();
        requestParams.put("sortType", sortType);
        putFilterParams(minPrice, maxPrice, minCommission, maxCommission, requestParams);

        if (sortType == 1) {
            requestParams.put("sortType", sortType);
            requestParams.put("sortPriceType", sortPriceType);
        }
        loadedCount = 0;
        requestPage(requestParams, loadedCount, 10);
        // Clears the list only after the new request is sent; the null check covers the call made
        // before initContentData creates the list.
        if (products != null) {
            products.clear();
        }

    }

    /**
     * Adds each bound pair only when its minimum is not -1. confirmFilter sets both members of a
     * pair to -1 together, so a pair is always sent whole or not at all.
     */
    private void putFilterParams(int minPrice, int maxPrice, int minCommission, int maxCommission, Map params) {
        if (minPrice != -1) {
            params.put("minPrice", minPrice);
            params.put("maxPrice", maxPrice);
        }
        if (minCommission != -1) {
            params.put("minCommission", minCommission);
            params.put("maxCommission", maxCommission);
        }
    }


    /**
     * The map of the current query. requestPage compares its callback's map to this one by
     * reference, so a fresh HashMap for each new query is what marks responses from older queries
     * as stale.
     */
    private Map requestParams;

    /**
     * The three tab loaders differ only in sortType and, for price, sortPriceType. Each one
     * re-applies the saved filter while it is active and then restarts paging at 0.
     */
    private void loadComprehensive() {
        sortType = 0;
        requestParams = new HashMap();
        requestParams.put("sortType", sortType);
        if (filterActive) {
            putFilterParams(savedMinPrice, savedMaxPrice, savedMinCommission, savedMaxCommission, requestParams);
        }
        loadedCount = 0;
        requestPage(requestParams, loadedCount, 10);
        if (products != null) {
            products.clear();
        }
    }

    private void loadByPrice() {
        requestParams = new HashMap();
        sortType = 1;
        requestParams.put("sortType", sortType);
        requestParams.put("sortPriceType", sortPriceType);
        if (filterActive) {
            putFilterParams(savedMinPrice, savedMaxPrice, savedMinCommission, savedMaxCommission, requestParams);
        }
        loadedCount = 0;
        requestPage(requestParams, loadedCount, 10);
        if (products != null) {
            products.clear();
        }


    }

    private void loadByCommission() {
        requestParams = new HashMap();
        sortType = 2;
        requestParams.put("sortType", sortType);
        if (filterActive) {
            putFilterParams(savedMinPrice, savedMaxPrice, savedMinCommission, savedMaxCommission, requestParams);
        }
        loadedCount = 0;
        requestPage(requestParams, loadedCount, 10);
        if (products != null) {
            products.clear();
        }
    }

    /**
     * Working copies of the inputs as parsed by confirmFilter; the saved fields above hold the
     * values that later loads use.
     */
    private int minPrice;
    private int maxPrice;
    private int minCommission;
    private int maxCommission;

    /**
     * Checks each pair of price and commission inputs. A pair must be all empty, or both filled
     * with min at least 0, min not above max and not both zero; any failure shows a toast and
     * keeps the drawer open. Example: min 10 and max 5 fails, min 0 and max 100 passes.
     */
    private void confirmFilter() {

        String minPriceStr = edMinPrice.getText().toString().trim();
        String maxPriceStr = edMaxPrice.getText().toString().trim();
        String minCommissionStr = edMinCommission.getText().toString().trim();
        String maxCommissionStr = edMaxCommission.getText().toString().trim();

        if (!minPriceStr.equals("") && maxPriceStr.equals("")) {
            ToastUtils.showToast(this, "请输入最大金额");
            return;
        } else if (minPriceStr.equals("") && !maxPriceStr.equals("")) {
            ToastUtils.showToast(this, "请输入最小金额");
            return;
        } else if (!minPriceStr.equals("")) {
            minPrice = Integer.valueOf(minPriceStr);
            maxPrice = Integer.valueOf(maxPriceStr);
            if (minPrice > maxPrice) {
                ToastUtils.showToast(this, "最小金额不能大于最大金额");
                return;
            } else if (minPrice < 0) {
                ToastUtils.showToast(this, "金额不能小于0");
                return;
            } else if (minPrice == 0 && maxPrice == 0) {
                ToastUtils.showToast(this, "价格范围无效");
                return;
            }

        } else {
            minPrice = -1;
            maxPrice = -1;
        }
        if (!minCommissionStr.equals("") && maxCommissionStr.equals("")) {
            ToastUtils.showToast(this, "请输入最大佣金");
            return;
        } else if (minCommissionStr.equals("") && !maxCommissionStr.equals("")) {
            ToastUtils.showToast(this, "请输入最小佣金");
            return;
        } else if (!minCommissionStr.equals("")) {
            minCommission = Integer.valueOf(minCommissionStr);
            maxCommission = Integer.valueOf(maxCommissionStr);
            if (minCommission > maxCommission) {
                ToastUtils.showToast(this, "最小佣金不能大于最大佣金");
                return;
            } else if (minCommission < 0) {
                ToastUtils.showToast(this, "佣金不能小于0");
                return;
            } else if (minCommission == 0 && maxCommission == 0) {
                ToastUtils.showToast(this, "佣金范围无效");
                return;
            }
        } else {
            minCommission = -1;
            maxCommission = -1;
        }
        mDrawerLayout.closeDrawer(5, true);

        // If both pairs are empty, the filter is switched off and the saved bounds are left as
        // they were; loadFiltered then sends no bounds because all values are -1.
        if (minPrice == -1 && maxPrice == -1 &&
                minCommission == -1 && maxCommission == -1) {
            filterActive = false;
        } else {
            filterActive = true;
            savedMinPrice = minPrice;
            savedMaxPrice = maxPrice;
            savedMinCommission = minCommission;
            savedMaxCommission = maxCommission;
        }
        loadFiltered(minPrice, maxPrice, minCommission, maxCommission);
        mDrawerLayout.closeDrawer(5, true);
    }

    // 请求商品列表；limit 固定为 20，num 不参与请求
    private void requestPage(Map params, int start, int num) {
        params.put("isHomePage", 0);
        params.put("start", start);
        params.put("limit", 20);
        // A new query restarts at offset 0, so the no-more-data flag set by an earlier query is
        // cleared.
        if (start == 0) {
            refreshLayout.setLoadmoreFinished(false);
        }
        // The map this request was sent with, kept so the callback can tell whether a newer query
        // has replaced it.
        final Map sentParams = params;
        HhMallWorkManager.startRequest(this, MainApi.goodsList, params, new ResultCallback<ProductResp>() {
            @Override
            public void onSuccess(ProductResp result, boolean flag) {
                // A newer tab or filter query has replaced requestParams, so this response belongs
                // to an old list and is ignored.
                if (sentParams != requestParams) {
                    return;
                }
                refreshLayout.finishLoadmore();
                // An empty page leaves the list and the offset unchanged and does not mark the end
                // of the data.
                if (result.getList() == null || result.getList().size() == 0) {
                    productAdapter.replaceProducts(products);
                    return;
                }
                products.addAll(result.getList());
                // Example: after a first page of 20 the offset is 20, so the next load-more asks
                // for start=20.
                loadedCount = loadedCount + result.getList().size();
                productAdapter.replaceProducts(products);
                // Example: with a total of 35, pages of 20 and then 15 bring the list to 35, so
                // further load-more is turned off.
                if (products.size() >= result.getTotal()) {
                    refreshLayout.setLoadmoreFinished(true);
                }

            }

            @Override
            public void onError(ApiError error) {
                // Ends the load-more spinner and shows the error page for the code; the list and
                // the offset are left unchanged.
                refreshLayout.finishLoadmore();
                showErrorPage(error.getErrorCode());
            }

        });
    }

    /**
     * The adapter position is used directly as the index into products, which holds the list last
     * passed to replaceProducts.
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        Intent intent = new Intent(this, H5BrowserActivity.class);
        intent.putExtra("h5_url", products.get(position).getBuyUrl());
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        return false;
    }

    @Override

    public void onLoadmore(RefreshLayout refreshlayout) {
        // Passes the current map itself rather than a copy, so the reference check in requestPage
        // still accepts this page's response.
        requestPage(requestParams, loadedCount, pageSize);
    }

    @Override
    protected boolean immersionEnabled() {
        return true;
    }

    /**
     * These lifecycle overrides wrap each super call in NBS tracing hooks and otherwise pass
     * straight through.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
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
