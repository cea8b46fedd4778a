/*
 * Lists product search results that the hosting SearchGoodsActivity already holds, and fetches
 * further pages when the user pulls up at the end of the list. initEventAndData creates the
 * presenter and then builds the list: it takes the activity's product list and its ProductQuery
 * (or a new one), reads the keyword from the "args4" argument and draws the rows. Pull-down
 * refresh is off and only load-more is active; onLoadmore asks the ProductQuery for the next page,
 * appends it, advances the query's offset and stops load-more once the list reaches the reported
 * total. refreshGoods swaps in a new keyword and the activity's current list. The host must be a
 * SearchGoodsActivity, since initRecyclerView casts getActivity() to it.
 */
package com.prilafen.hhmall.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import cn.prilafen.android.lib.base.net.error.ApiError;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.ProductListAdapter;
import com.prilafen.hhmall.adapter.base.BaseRecyclerAdapter;
import com.prilafen.hhmall.base.BaseHhMallFragment;
import com.prilafen.hhmall.presenter.SearchGoodsPresenter;
import com.prilafen.hhmall.presenter.SearchGoodsPresenter.ProductQuery;
import com.prilafen.hhmall.presenter.SearchGoodsRtPresenter;
import com.prilafen.hhmall.model.ProductBean;
import com.prilafen.hhmall.model.ProductResp;
import com.prilafen.hhmall.ui.H5BrowserActivity;
import com.prilafen.hhmall.ui.SearchGoodsActivity;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.ListMapUtils;
import com.prilafen.hhmall.view.SearchGoodsRtView;
import com.prilafen.hhmall.wiget.DividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class SearchGoodsRtFragment extends BaseHhMallFragment implements BaseRecyclerAdapter.OnItemClickListener, SearchGoodsRtView, OnLoadmoreListener {

    @BindView(R.id.rv_goods_list)
    RecyclerView rvGoodsList;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Reference obtained from searchActivity.getProductList() in refreshGoods; onLoadmore appends
     * to it and passes it to the adapter again, and its size is what gets compared with the server
     * total.
     */
    private ArrayList<ProductBean> productList;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_search_goods;
    }

    @Override
    protected void lazyLoadData() {

    }


    private ProductListAdapter adapter;
    private Context context;
    private SearchGoodsActivity searchActivity;

    /**
     * Taken from the activity when it has one, so loads here share that query's state, including
     * the offset that addOffset advances; otherwise a new ProductQuery for the activity is used.
     */
    private ProductQuery productLoader;
    private SearchGoodsRtPresenter presenter;
    private String keyword;

    private void initPresenter() {
        presenter = new SearchGoodsRtPresenter();
        presenter.setView(this);
    }

    @Override
    protected void initEventAndData(View view) {
        // context is the hosting activity; initRecyclerView and onItemClick both use it, so it is
        // set before they run.
        context = getActivity();
        initPresenter();
        initRecyclerView();
        initRefresh();
    }

    public void initRefresh() {
        // Pull-down refresh is disabled; only pull-up loading reaches this fragment, through
        // onLoadmore.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(this);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        AnalyticsTracker.trackEvent("102010001100050000", "搜索商品结果列表-点击");
        Intent intent = new Intent(context, H5BrowserActivity.class);
        // position indexes productList, the same list last handed to the adapter through
        // replaceProducts, so row and data stay in step. A null entry makes the tap do nothing
        // beyond the analytics event.
        if (productList.get(position) != null) {
            intent.putExtra("h5_url", productList.get(position).getBuyUrl());
            context.startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    public void initRecyclerView() {
        rvGoodsList.setLayoutManager(new LinearLayoutManager(context));
        rvGoodsList.addItemDecoration(new DividerItemDecoration(context));
        adapter = new ProductListAdapter(context, R.layout.hh_view_category_product_item);
        rvGoodsList.setAdapter(adapter);
        // getArguments() is dereferenced without a check, so the fragment needs an arguments
        // bundle; a missing "args4" key leaves keyword null.
        Bundle bundle = getArguments();
        searchActivity = (SearchGoodsActivity) getActivity();
        productLoader = searchActivity.getSearchRequest() != null ?
                searchActivity.getSearchRequest()
                : new SearchGoodsPresenter.ProductQuery(searchActivity);

        if (bundle.containsKey("args4")) {
            keyword = bundle.getString("args4");
        }
        // isRefresh false: the first draw neither scrolls nor resets the load-more state.
        refreshGoods(keyword, false);
        adapter.setOnItemClickListener(this);
    }

    /**
     * With isRefresh true it also scrolls to the top and re-enables load-more, which onLoadmore
     * may have switched off after reaching the total of the previous result set.
     */
    public void refreshGoods(String keyword, boolean isRefresh) {
        this.keyword = keyword;
        productList = searchActivity.getProductList();
        adapter.replaceProducts(productList);
        if (isRefresh) {
            rvGoodsList.smoothScrollToPosition(0);
            refreshLayout.setLoadmoreFinished(false);
        }

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The request uses the current keyword, with null or empty sent as an empty string.
        productLoader.loadProducts(new ProductQuery.ProductCallback() {
            @Override
            public void onSuccess(ProductResp productResp, boolean load) {
                // If onDestroy has already cleared productList, the late response is dropped and
                // the load-more indicator is not finished.
                if (productList == null) {
                    return;
                }
                List<ProductBean> products = productResp.getList();
                refreshLayout.finishLoadmore();
                // First check: if the list already holds at least the total, for example 40 items
                // of a total of 40, load-more is switched off and this page is not appended.
                if (productList.size() >= productResp.getTotal()) {
                    refreshLayout.setLoadmoreFinished(true);
                    return;
                }
                if (!ListMapUtils.isEmpty(products)) {
                    // The offset moves forward by the page size so the next request starts after
                    // these items; an empty page changes neither offset nor list.
                    productLoader.addOffset(products.size());
                    productList.addAll(products);
                    adapter.replaceProducts(productList);
                }

                // Second check after appending: with 30 items, a 10-item page and a total of 40,
                // the list reaches 40 and load-more stops now instead of after one more request.
                if (productList.size() >= productResp.getTotal()) {
                    refreshLayout.setLoadmoreFinished(true);
                }
            }

            @Override
            public void onError(ApiError error) {
                refreshLayout.finishLoadmore();
                // The error code goes to the base fragment's error page.
                showErrorPage(error.getErrorCode());
            }
        }, TextUtils.isEmpty(keyword) ? "" : keyword, 1);

    }

    /**
     * Dropping productList here is what makes a response arriving after destruction return early
     * in onSuccess.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (productList != null) {
            productList = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        if (presenter != null) {
            presenter = null;
        }
    }
}
