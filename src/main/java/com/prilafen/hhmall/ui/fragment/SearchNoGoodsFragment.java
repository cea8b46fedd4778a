/*
 * Shown when a search finds no products: a title row with the shortened search keyword above a
 * list of hot goods loaded by the presenter. The title adapter and the goods adapter are stacked
 * by a DelegateAdapter over a VirtualLayoutManager in one RecyclerView. initEventAndData builds
 * this, shows the "args4" keyword and asks the presenter to load hot goods. The result comes back
 * through refurbishHotGoods, which refills the shared goods list and hands it to the goods
 * adapter.
 */
package com.prilafen.hhmall.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.HotGoodsAdapter;
import com.prilafen.hhmall.adapter.HotGoodsNoResultTitleItemAdapter;
import com.prilafen.hhmall.base.BaseHhMallFragment;
import com.prilafen.hhmall.presenter.SearchNoGoodsPresenter;
import com.prilafen.hhmall.model.HotGoodsBean;
import com.prilafen.hhmall.utils.ListMapUtils;
import com.prilafen.hhmall.view.SearchNoGoodsView;

import java.util.ArrayList;
import java.util.List;

public class SearchNoGoodsFragment extends BaseHhMallFragment implements
        SearchNoGoodsView {

    // data
    private Context context;

    private HotGoodsNoResultTitleItemAdapter titleAdapter;
    private HotGoodsAdapter goodsAdapter;
    private List<HotGoodsBean.ListBean> goods;
    private SearchNoGoodsPresenter presenter;
    /**
     * Keywords longer than this are cut to this many characters followed by "....." in
     * showKeyword.
     */
    private int maxKeywordLength = 3;

    @BindView(R.id.rcy_hot_goods)
    RecyclerView rcyHotGoods;
    /**
     * Display order follows this list: the title adapter first, then the goods adapter.
     */
    private List<DelegateAdapter.Adapter> adapters = new ArrayList<>();

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_search_no_goods_v2;
    }

    @Override
    protected void lazyLoadData() {

    }

    private SearchNoGoodsPresenter createPresenter() {
        SearchNoGoodsPresenter mPresenter = new SearchNoGoodsPresenter();
        mPresenter.setView(this);
        return mPresenter;
    }

    @Override
    protected void initEventAndData(View view) {
        context = getActivity();
        presenter = createPresenter();
        titleAdapter = new HotGoodsNoResultTitleItemAdapter(getActivity());
        goodsAdapter = new HotGoodsAdapter(getActivity());

        adapters.add(titleAdapter);
        adapters.add(goodsAdapter);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        rcyHotGoods.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
        delegateAdapter.setAdapters(adapters);
        rcyHotGoods.setAdapter(delegateAdapter);

        Bundle bundle = getArguments();
        // The arguments bundle is dereferenced without a check, so the fragment must be created
        // with one.
        if (bundle.containsKey("args4")) {
            showKeyword(bundle.getString("args4"), false);
        }
        // goods is created before the request starts, because refurbishHotGoods calls clear on it.
        goods = new ArrayList<>();
        presenter.loadHotGoods();
    }

    public void showKeyword(String keyword, boolean resetOriginal) {
        // Calls while the fragment is hidden, or before initEventAndData has created the title
        // adapter, are dropped rather than stored for later.
        if (isHidden() || titleAdapter == null) {
            return;
        }
        // A keyword of 4 or more characters is cut: "abcdef" becomes "abc....."; "abc" stays
        // whole. Null or empty turns into an empty string on the next line.
        if (!TextUtils.isEmpty(keyword) && keyword.length() >= (maxKeywordLength + 1)) {
            keyword = keyword.substring(0, maxKeywordLength) + ".....";
        }
        keyword = TextUtils.isEmpty(keyword) ? "" : keyword;
        titleAdapter.setKeyword(keyword);
    }

    @Override
    public void refurbishHotGoods(HotGoodsBean hotGoodsBean) {
        // A null result or an empty list leaves the goods already on screen unchanged.
        if (hotGoodsBean == null || ListMapUtils.isEmpty(hotGoodsBean.getList())) {
            return;
        }
        goods.clear();
        goods.addAll(hotGoodsBean.getList());
        goodsAdapter.setGoods(goods);
    }

    @Override
    public void showErrorPage(int errorCode) {
        super.showErrorPage(errorCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter gets release() before its reference is dropped.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        if (goodsAdapter != null) {
            goodsAdapter = null;
        }
        if (goods != null) {
            goods.clear();
            goods = null;
        }
    }
}
