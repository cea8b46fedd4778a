/*
 * Shows product search results for a keyword, category or brand, and lets the user sort, filter
 * and page through them. Product queries go through presenter.searchGoods with shared filter
 * state: brand, category and tag id lists, keyword, price bounds, sort and page. The presenter
 * calls back into the GoodsContract.View2 methods here, which fill a chain of vlayout sub-adapters
 * inside one RecyclerView. A right-hand drawer holds brand and price filters; closing it builds a
 * key from those inputs and reloads page 1 if the key changed. Scrolling drives paging, a page
 * counter overlay and a button that switches between scroll-to-top and feedback.
 */
package cn.prilafen.android.stages_search.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Selection;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.lib.base.statistics.ActivityHelper;
import cn.prilafen.android.lib.base.view.ErrorPageView;
import cn.prilafen.android.stages_search.R;
import cn.prilafen.android.stages_search.R2;
import cn.prilafen.android.stages_search.activity.GoodsListActivity;
import cn.prilafen.android.stages_search.activity.SearchActivity;
import cn.prilafen.android.stages_search.adapter.ChooserAdapter;
import cn.prilafen.android.stages_search.adapter.EmptyAdapter;
import cn.prilafen.android.stages_search.adapter.GoodsFooterAdapter;
import cn.prilafen.android.stages_search.adapter.GoodsSortAdapter;
import cn.prilafen.android.stages_search.adapter.HotSearchAdapter;
import cn.prilafen.android.stages_search.adapter.RecommendHeaderAdapter;
import cn.prilafen.android.stages_search.adapter.SearchAdapter;
import cn.prilafen.android.stages_search.adapter.SearchResultAdapter;
import cn.prilafen.android.stages_search.adapter.SearchResultAdapter2;
import cn.prilafen.android.stages_search.api.SearchApiUrls;
import cn.prilafen.android.stages_search.customview.ClearEditText;
import cn.prilafen.android.stages_search.customview.CustomGridView;
import cn.prilafen.android.stages_search.customview.IItem;
import cn.prilafen.android.stages_search.customview.StagesSearchErrorPageView;
import cn.prilafen.android.stages_search.model.BrandItem;
import cn.prilafen.android.stages_search.model.CategorySortItem;
import cn.prilafen.android.stages_search.model.GoodsList;
import cn.prilafen.android.stages_search.model.ProductBaseModel;
import cn.prilafen.android.stages_search.model.StagesManySearchInfo;
import cn.prilafen.android.stages_search.model.TagItem;
import cn.prilafen.android.stages_search.presenter.GoodsSearchPresenter;
import cn.prilafen.android.stages_search.utils.ActivityUtils;
import cn.prilafen.android.stages_search.utils.CallbackContracts;
import cn.prilafen.android.stages_search.utils.DimenUtil;
import cn.prilafen.android.stages_search.utils.StatisticsTracker;
import cn.prilafen.android.stages_search.utils.TextHelper;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * Fragment 展示搜索出的结果
 */
public class SearchItemsFragment extends StagesBaseFragment implements GoodsContract.View2 {
    @BindView(R2.id.et_price_lower)
    EditText mEtPriceLower;
    @BindView(R2.id.et_price_upper)
    EditText mEtPriceUpper;
    @BindView(R2.id.btn_submit)
    TextView mBtnSubmit;
    @BindView(R2.id.gv_custom)
    CustomGridView gvCustom;
    @BindView(R2.id.rv_goods)
    RecyclerView mRvGoods;
    @BindView(R2.id.iv_back_for_search)
    View mBackSearch;
    @BindView(R2.id.iv_back_for_cat)
    View mBackCat;
    /**
     * Full-page error layer; showNetError shows it for a failure whose ended flag is false, and
     * showLoading or showGoodsPage hide it again.
     */
    @BindView(R2.id.ll_for_goods_error)
    View mErrorLayout;
    @BindView(R2.id.fl_right_container)
    View mFlRightContainer;
    @BindView(R2.id.dl_container)
    DrawerLayout mDlContainer;
    /**
     * One image button with two roles: scroll-to-top while showBackTop is true, the feedback entry
     * otherwise. onScrolled swaps its drawable.
     */
    @BindView(R2.id.iv_scroll_to_top)
    ImageView mIvScrollTop;
    @BindView(R2.id.btn_reset)
    TextView mBtnReset;
    @BindView(R2.id.iv_history)
    ImageView mIvHistory;
    @BindView(R2.id.ll_for_search)
    View mErrorLayoutSearch;
    @BindView(R2.id.ll_for_cat)
    View mErrorLayoutCat;
    @BindView(R2.id.tv_title_for_search)
    ClearEditText mTvSearchKeyword;
    @BindView(R2.id.tv_title_for_cat)
    TextView mTitleForCat;
    @BindView(R2.id.tv_brand)
    TextView tvBrand;
    /**
     * Scrolling container inside the filter drawer; lifting a finger on it clears price focus and
     * reorders the price bounds.
     */
    @BindView(R2.id.nsv_container)
    View mNsVContainer;
    /**
     * Overlay showing "current/total" while the list moves; showPageIndex shows it and schedules
     * its hide.
     */
    @BindView(R2.id.tv_page_index)
    TextView mTvPageIndex;
    @BindView(R2.id.epv_error)
    StagesSearchErrorPageView mErrorPage;
    /**
     * Entry mode read from the arguments. A value of 1 makes product taps open a community
     * publishing page instead of the product link, and the value is passed on to both result
     * adapters and to goods lists launched from here.
     */
    private int fromType;
    /**
     * 1-based page number of the latest request. Every fresh query resets it to 1, and
     * bottom-of-list paging increments it.
     */
    private int pageIndex = 1;
    /**
     * While true, reaching the bottom sends no further page request. scrollToTop and showLoading
     * set it; sort, tag, drawer and returned-search restarts clear it.
     */
    private boolean pageEnded = false;
    /**
     * Number of brands last passed to showBrands; more than 9 makes the brand title show an expand
     * arrow.
     */
    private int brandCount = 0;
    /**
     * Brand ids sent with every searchGoods call. They come from the arguments or a returned
     * search, and buildFilterKey replaces them with the drawer selection.
     */
    private List<String> brandIds = new ArrayList<>();
    /**
     * Category ids for the query; blank entries from the arguments are skipped, and tag picks in
     * the sort bar replace them.
     */
    private List<String> catIds = new ArrayList<>();
    /**
     * Extra filter tag ids, added only from multi-select picks in the sort bar.
     */
    private List<String> tagIds = new ArrayList<>();
    /**
     * Shown in the title bars and the search header; when fromCategory is true, queries send an
     * empty keyword instead.
     */
    private String keyword;
    private boolean fromCategory = false;
    private boolean fromMerchant = false;
    private GoodsContract.Presenter presenter;
    private ChooserAdapter chooserAdapter;
    /**
     * Paging guard. Every searchGoods call sets it to true first, showEmpty and hideErrorPage
     * clear it, and while it is true the scroll listener requests no further page.
     */
    private boolean loading = false;
    /**
     * Total hit count from the latest page. It is the denominator of the page counter and feeds
     * the 10-item thresholds; showLoading resets it to 0.
     */
    private int resultCount;
    private String supplierId;
    private String chooseId;
    private String merchantId;
    /**
     * Flipped by tapping the brand title and passed to chooserAdapter.setLimited; it also decides
     * which way the arrow points.
     */
    private boolean brandExpanded = true;
    /**
     * Chooses the role of mIvScrollTop and is set from the scroll direction in onScrolled.
     */
    private boolean showBackTop = false;
    /**
     * Sort choice sent to the presenter, starting at 1. The sort bar's -1 requests the drawer and
     * is never stored here.
     */
    private int sortType = 1;
    private boolean sortDesc = false;
    /**
     * Price bounds sent with queries, kept as raw text. buildFilterKey copies them from the edit
     * boxes, and onActivityResult empties them.
     */
    private String priceUpper = "";
    private String priceLower = "";
    /**
     * Brand ids plus price texts of the last applied filter; a drawer close compares against it to
     * decide whether to reload.
     */
    private String lastFilterKey;
    private SearchAdapter searchAdapter;
    private EmptyAdapter emptyAdapter;
    private SearchResultAdapter2 searchResultAdapter2;
    private HotSearchAdapter hotSearchAdapter;
    private GoodsSortAdapter goodsSortAdapter;
    private GoodsFooterAdapter goodsFooterAdapter;
    /**
     * Main product list; the page counter computes its position from indexes inside this adapter.
     */
    private SearchResultAdapter searchResultAdapter;
    private RecommendHeaderAdapter recommendHeaderAdapter;
    private RecommendHeaderAdapter recommendHeaderAdapter2;
    /**
     * Second product list below the hot searches; showProducts fills it and hideLoading empties
     * it.
     */
    private SearchResultAdapter recommendResultAdapter;
    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;
    private int scrollOffset;
    /**
     * Pending delayed hide of the page counter; showPageIndex cancels and replaces it, so at most
     * one is scheduled.
     */
    private Timer hideTimer;
    private TimerTask hideTask;
    /**
     * Result-list indexes of rows not counted as products (view type 20 or heat items), recorded
     * as they scroll into view; cleared when a fresh first page replaces the list.
     */
    private List<Integer> expandedIndexes = new ArrayList<>();
    //埋点参数
    private String pageIdentifier;
    private String pagePosition;
    /**
     * Callbacks from the search header adapter; resetSearchHeader hands them to each new
     * SearchAdapter it creates.
     */
    CallbackContracts.SearchActionListener searchListener = new CallbackContracts.SearchActionListener() {
        @Override
        public void onSearchStart() {
            // A search start in the header ends the host activity instead of searching in place.
            getActivity().finish();
        }

        @Override
        public void onSearchClear() {
            StatisticsTracker.onClick(getContext(), R.string.stages_statics_search_iv_btn);
            ActivityHelper.getInstance(getContext()).trackClick("202030100100020000", getContext().getString(R.string.stages_statics_search_icon_click));
            // Only a GoodsListActivity host opens an empty search page; in other hosts the clear
            // tap is only tracked.
            if (getActivity() instanceof GoodsListActivity) {
                openSearchPage("");
            }
        }

        @Override
        public void onQueryChanged(String keyword) {
            // Merchant-scoped lists ignore keyword changes coming from the header.
            if (getActivity() instanceof GoodsListActivity && !fromMerchant) {
                StatisticsTracker.onClick(getContext(), R.string.stages_statics_search_result_search_tv, keyword);
                openSearchPage(keyword);
            }
        }
    };

    /**
     * Packs the entry parameters into arguments under the keys initData reads back. Blank ids
     * inside the arrays are dropped in initData, not here.
     */
    public static SearchItemsFragment newInstance(String supplierId, String chooseId, String merchantId, String[] brandArray, String[] catArray, String keyword, boolean fromCategory, boolean fromMerchant, String pageIdentifier, String pagePosition, int fromType) {
        SearchItemsFragment f = new SearchItemsFragment();
        Bundle args = new Bundle();
        args.putString("supplier_id", supplierId);
        args.putString("choose_id", chooseId);
        args.putString("merchant_id", merchantId);
        args.putStringArray("brands_list", brandArray);
        args.putStringArray("cat_list", catArray);
        args.putString("keyword", keyword);
        args.putString("pageIdentifier", pageIdentifier);
        args.putString("pagePosition", pagePosition);

        args.putBoolean("search_Request_From_Category", fromCategory);
        args.putString("supplier_id", supplierId);
        args.putBoolean("search_Request_From_Merchant", fromMerchant);
        args.putInt("from_type", fromType);
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.stages_fragment_search_items;
    }

    @Override
    protected void initPresenter() {
        presenter = new GoodsSearchPresenter(this);
    }

    @Override
    protected void initData() {
        // Restores fields from the arguments and records page exposure. Without arguments every
        // field keeps its default and keyword stays null.
        Bundle b = getArguments();
        LogUtils.error("search_dev", "SearchItemsFragment initData");
        if (b != null) {
            supplierId = b.getString("supplier_id");
            chooseId = b.getString("choose_id");
            merchantId = b.getString("merchant_id");
            pageIdentifier = b.getString("pageIdentifier");
            pagePosition = b.getString("pagePosition");
            fromType = b.getInt("from_type", 0);
            LogUtils.debug("hh_eva_share", "SearchItemsFragment fromType =" + fromType);
            TextHelper.markSearchResult(getContext(), pagePosition);

            String[] brandArray = b.getStringArray("brands_list");
            // Blank entries are skipped so empty strings never reach the query lists; a null or
            // empty array leaves the list empty.
            if (brandArray != null && brandArray.length > 0) {
                for (String brand : brandArray) {
                    if (!TextUtils.isEmpty(brand)) {
                        brandIds.add(brand);
                    }
                }
            }
            String[] catArray = b.getStringArray("cat_list");
            if (catArray != null && catArray.length > 0) {
                for (String cat : catArray) {
                    if (!TextUtils.isEmpty(cat)) {
                        catIds.add(cat);
                    }
                }
            }
            // Defaults to empty when the key is absent, so title and adapter calls get a non-null
            // keyword.
            keyword = b.getString("keyword", "");
            fromCategory = b.getBoolean("search_Request_From_Category", false);
            fromMerchant = b.getBoolean("search_Request_From_Merchant", false);
            trackPageShow();
        }
    }

    /**
     * Records which kind of entry this page is: category browsing or keyword search.
     */
    private void trackPageShow() {
        if (fromCategory) {
            StatisticsTracker.onClick(getContext(), R.string.stages_statics_search_brand_page);
        } else {
            StatisticsTracker.onClick(getContext(), R.string.stages_statics_search_search_page);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.error("search_dev", "SearchItemsFragment onActivityResult");
        if (requestCode == 273) {
            if (resultCode == 273 && data != null) {
                chooseId = data.getStringExtra("choose_id");
                String[] brandArray = data.getStringArrayExtra("brands_list");
                // Brand and category lists are replaced by the returned ones, not merged with
                // them.
                brandIds.clear();
                if (brandArray != null && brandArray.length > 0) {
                    for (String brand : brandArray) {
                        if (!TextUtils.isEmpty(brand)) {
                            brandIds.add(brand);
                        }
                    }
                }
                catIds.clear();
                String[] catArray = data.getStringArrayExtra("cat_list");
                if (catArray != null && catArray.length > 0) {
                    for (String cat : catArray) {
                        if (!TextUtils.isEmpty(cat)) {
                            catIds.add(cat);
                        }
                    }
                }
                // The returned keyword and category flag replace the current ones; supplierId,
                // merchantId and tagIds are kept.
                keyword = data.getStringExtra("keyword");
                fromCategory = data.getBooleanExtra("search_Request_From_Category", false);
                // A returned search restarts from sort 1, ascending, page 1 and no price bounds.
                sortType = 1;
                sortDesc = false;
                pageEnded = false;
                pageIndex = 1;
                priceUpper = "";
                priceLower = "";
                loading = true;
                // Uses the same trailing true, true, true flags as the first load and the drawer
                // refresh.
                presenter.searchGoods(supplierId, chooseId, merchantId, brandIds, catIds, tagIds,
                        fromCategory ? "" : keyword, priceUpper, priceLower, pageIndex, sortType,
                        sortDesc, true, true, true);
                // The existing header and sort adapters are updated in place so the title and the
                // filter toggle match the new keyword and mode.
                if (searchAdapter != null) {
                    searchAdapter.setKeyword(keyword);
                    searchAdapter.setWithTitle(fromCategory);
                }
                if (goodsSortAdapter != null) {
                    goodsSortAdapter.setFilterEnabled(!fromCategory);
                }
                mTvSearchKeyword.setText(keyword);
                mTitleForCat.setText(keyword);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the scroll listener is attached, because that listener reads
        // layoutManager and searchResultAdapter.
        initRecyclerView();
        // With false, the counter gets a delayed hide if it is visible.
        showPageIndex(false);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int halfHeight = dm.heightPixels / 2;

        ActivityHelper.getInstance(getContext()).trackExposure("203010401800200000", getContext().getString(R.string.stages_statics_footprint_show));

        mRvGoods.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtils.error("search_dev", "onScrollStateChanged");
                // State 0 is SCROLL_STATE_IDLE, so the counter shows while the list is dragged or
                // settling and is hidden shortly after it stops.
                showPageIndex(newState != 0);
                // Paging fires when the list comes to rest with its last item fully visible and
                // more than 10 items in total. For example, 25 items with position 24 fully
                // visible requests page 2 if nothing is loading and pageEnded is false.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastCompletelyVisibleItemPosition() == (layoutManager.getItemCount() - 1) && layoutManager.getItemCount() > 10) {
                    if (loading) {
                        return;
                    }
                    if (!pageEnded) {
                        // pageIndex advances before the request. The trailing false, false, false
                        // flags differ from those sent by every fresh query.
                        pageIndex++;
                        loading = true;
                        presenter.searchGoods(supplierId, chooseId, merchantId, brandIds, catIds, tagIds, fromCategory ? "" : keyword,
                                priceUpper, priceLower, pageIndex, sortType, sortDesc, false,
                                false, false);
                    }
                }

                // When position 1 is the first visible item, the button goes back to its feedback
                // role.
                if (layoutManager.findFirstVisibleItemPosition() == 1) {
                    showBackTop = false;
                    mIvScrollTop.setImageDrawable(getResources().getDrawable(R.drawable.stages_icon_feedback));
                    ActivityHelper.getInstance(getContext()).trackExposure("203010401800180000", getContext().getString(R.string.stages_statics_feedback_show));
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // An upward finger scroll (negative dy) turns the button into scroll-to-top; any
                // other movement, including dy 0, turns it back into feedback. Exposure is tracked
                // on every callback.
                if (dy < 0) {
                    showBackTop = true;
                    mIvScrollTop.setImageDrawable(getResources().getDrawable(R.drawable.stages_icon_scroll_to_top));
                    ActivityHelper.getInstance(getContext()).trackExposure("203010401800190000", getContext().getString(R.string.stages_statics_scroll_to_top_show));
                } else {
                    showBackTop = false;
                    mIvScrollTop.setImageDrawable(getResources().getDrawable(R.drawable.stages_icon_feedback));
                    ActivityHelper.getInstance(getContext()).trackExposure("203010401800180000", getContext().getString(R.string.stages_statics_feedback_show));
                }
                LogUtils.error("search_dev", "dy +++" + dy);
                // This local pageIndex shadows the field. It converts the last visible position
                // into an index inside searchResultAdapter by subtracting the rows of the four
                // adapters in front of it.
                int pageIndex = layoutManager.findLastVisibleItemPosition() - getHeaderItemCount();
                LogUtils.error("search_dev", "onScrolled pageIndex =" + pageIndex);
                // Each row of view type 20 or heat type is recorded once so it can be left out of
                // the product count.
                if ((searchResultAdapter.getItemViewType(pageIndex) == 20
                        || searchResultAdapter.isHeatItem(pageIndex))
                        && !expandedIndexes.contains(pageIndex)) {
                    expandedIndexes.add(pageIndex);
                }
                // Each recorded row at or before the current index pulls it back by one. Example:
                // last visible position 14 with 3 header rows gives 11; with expandedIndexes [4,
                // 9] it becomes 10 and then 9.
                for (int lastIndex : expandedIndexes) {
                    LogUtils.error("search_dev", "onScrolled for lastIndex =" + lastIndex);
                    if (pageIndex >= lastIndex) {
                        pageIndex--;
                    }
                }
                LogUtils.error("search_dev", "onScrolled pageIndex extendGoosViewList.size()=" + expandedIndexes.size());
                // Converts to a 1-based number capped at resultCount. Index 9 shows 10/120; with
                // resultCount 8, any index of 7 or more shows 8/8.
                pageIndex = pageIndex + 1 >= resultCount ? resultCount : pageIndex + 1;
                mTvPageIndex.setText(pageIndex + "/" + resultCount);
                scrollOffset += dy;
            }
        });
        mDlContainer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing the drawer, by the submit button or by swiping, is what applies the
                // brand and price filters.
                refreshIfFilterChanged();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        mEtPriceLower.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        mEtPriceUpper.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The listener can fire while the page is being torn down, so it returns once the
                // activity or fragment is destroyed.
                if (ActivityUtils.isDestroyed(getActivity()) || ActivityUtils.isDestroyed(SearchItemsFragment.this)) {
                    return;
                }
                if (!hasFocus) {
                    String upperStr = mEtPriceUpper.getText().toString();
                    String lowerStr = mEtPriceLower.getText().toString();
                    // Only warns, without clearing the boxes, when both hold zero-like text such
                    // as 0 and 0.0.
                    if (!TextUtils.isEmpty(upperStr) && !TextUtils.isEmpty(lowerStr)) {
                        if (isZero(lowerStr) && isZero(upperStr)) {

                            PromptUtils.showToast(getContext().getApplicationContext(), R.string.stages_invalid_price_range);
                        }
                    }
                }
            }
        });
        mNsVContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger lift inside the drawer, price focus is dropped and the bounds are
                // reordered. Returning false leaves the touch to normal scrolling and clicks.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    clearPriceFocus();
                    adjustPriceRange();
                }
                return false;
            }
        });
        mTvSearchKeyword.setText(keyword);
        if (!TextUtils.isEmpty(mTvSearchKeyword.getText())) {
            // Puts the cursor after the prefilled keyword.
            Selection.setSelection(mTvSearchKeyword.getText(), mTvSearchKeyword.getText().length());
        }
        // With a GoodsListActivity host, clearing the title box opens an empty search page instead
        // of editing in place.
        mTvSearchKeyword.setClearListener(new ClearEditText.ClearListener() {
            @Override
            public void onClick() {
                if (getActivity() instanceof GoodsListActivity) {
                    openSearchPage("");
                }
            }
        });
        mTitleForCat.setText(keyword);
        // Retry from the error page reloads page 1 with the current filters and sort.
        mErrorPage.setOnRefreshListener(new ErrorPageView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loading = true;
                pageIndex = 1;
                presenter.searchGoods(supplierId, chooseId, merchantId, brandIds, catIds, tagIds, fromCategory ? "" : keyword,
                        priceUpper, priceLower, pageIndex, sortType, sortDesc, true, true, true);
            }
        });
        // First request for this view.
        pageIndex = 1;
        loading = true;
        presenter.searchGoods(supplierId, chooseId, merchantId, brandIds, catIds, tagIds, fromCategory ? "" : keyword,
                priceUpper, priceLower, pageIndex, sortType, sortDesc, true, true, true);
        // Same format that buildFilterKey returns. For example, brand ids [12, 7] with upper 300
        // and an empty lower bound give "[12, 7]300", so closing the drawer with nothing changed
        // sends no request.
        lastFilterKey = brandIds + priceUpper + priceLower;
        tvBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag, redraws the arrow and passes the new flag to the brand
                // grid adapter.
                brandExpanded = !brandExpanded;
                SearchItemsFragment.this.updateBrandArrow();
                if (chooserAdapter != null) {
                    chooserAdapter.setLimited(brandExpanded);
                }
            }
        });
    }

    /**
     * Shows a 20dp arrow to the right of the brand title only when more than 9 brands exist: down
     * while brandExpanded is true, up otherwise. With 9 or fewer brands, the null drawable removes
     * the arrow.
     */
    private void updateBrandArrow() {
        Drawable drawable = null;
        if (brandCount > 9) {
            if (brandExpanded) {
                drawable = ContextCompat.getDrawable(getContext(), R.drawable.stages_search_arrow_down);
            } else {
                drawable = ContextCompat.getDrawable(getContext(), R.drawable.stages_search_arrow_up);
            }
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
            // first.
            drawable.setBounds(0, 0, DimenUtil.dp2px(getContext(), 20f), DimenUtil.dp2px(getContext(), 20f));
        }
        tvBrand.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Stacks all list sections as sub-adapters of one DelegateAdapter; their order in the list is
     * their order on screen.
     */
    private void initRecyclerView() {
        layoutManager = new VirtualLayoutManager(mRvGoods.getContext());
        mRvGoods.setLayoutManager(layoutManager);
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();

        // Header holding the search box; resetSearchHeader may later swap it for a new instance at
        // index 0.
        searchAdapter = new SearchAdapter(keyword, fromCategory, false, !TextUtils.isEmpty(chooseId));
        searchAdapter.setListener(searchListener);
        adapters.add(searchAdapter);
        emptyAdapter = new EmptyAdapter();
        adapters.add(emptyAdapter);

        searchResultAdapter2 = new SearchResultAdapter2();
        adapters.add(searchResultAdapter2);
        // Sort and filter bar; its filter part is enabled unless the page was entered from a
        // category.
        goodsSortAdapter = new GoodsSortAdapter(!fromCategory, fromMerchant, sortType);
        adapters.add(goodsSortAdapter);

        // Main results tagged result_goods. The recommend list further down reuses this class with
        // result_recommend and true as its third argument.
        searchResultAdapter = new SearchResultAdapter("result_goods", getContext(), false, !TextUtils.isEmpty(chooseId), fromType);
        adapters.add(searchResultAdapter);

        recommendHeaderAdapter = new RecommendHeaderAdapter();
        adapters.add(recommendHeaderAdapter);

        hotSearchAdapter = new HotSearchAdapter();
        adapters.add(hotSearchAdapter);

        recommendHeaderAdapter2 = new RecommendHeaderAdapter();
        adapters.add(recommendHeaderAdapter2);
        recommendResultAdapter = new SearchResultAdapter("result_recommend", getContext(), true, !TextUtils.isEmpty(chooseId), fromType);
        adapters.add(recommendResultAdapter);

        // Footer state 0 comes from hideErrorPage, showLoading and fresh pages, 1 from
        // showErrorPage and 2 from scrollToTop.
        goodsFooterAdapter = new GoodsFooterAdapter();
        adapters.add(goodsFooterAdapter);

        // getHeaderItemCount adds up the first four adapters listed here, so reordering them
        // changes the page counter.
        delegateAdapter.setAdapters(adapters);
        mRvGoods.setAdapter(delegateAdapter);
        // Tapping a brand row in the results opens another goods list filtered to that brand,
        // titled with the keyword, a separator string and the brand name.
        searchResultAdapter.setBrandClickListener(new SearchResultAdapter.BrandClickListener() {
            @Override
            public void onClick(BrandItem item, int position) {
                //埋点
                ActivityHelper.getInstance(getContext()).track(("20301040180002" + TextHelper.formatIndex(position)),
                        2, getContext().getString(R.string.stages_statics_brand_selection_click), 0, TextHelper.toJsonPair("brandId", item.brandId), item.scm);
                GoodsListActivity.launch(getContext(), "", "", "", new String[]{item.brandId}, new String[0],
                        new StringBuffer().append(keyword).append(getContext().getString(R.string.stages_kongge)).append(item.brandName).toString(), false, false, getString(R.string.stages_flow_search_name), getString(R.string.stages_statics_search_result_product, "03"), fromType);
            }
        });
        searchResultAdapter.setProductClickListener(new CallbackContracts.ProductSelectListener() {
            @Override
            public void onProductSelected(ProductBaseModel item) {
                // Click tracking by source: plain search and category entry each have their own
                // event, and merchant entry is not tracked.
                if (!fromCategory && !fromMerchant) {
                    StatisticsTracker.onClick(getContext(), R.string.stages_statics_search_result_product, item.productId);
                } else {
                    if (fromCategory) {
                        StatisticsTracker.onClick(getContext(), R.string.stages_statics_search_iv_brand_product, item.productId);
                    }
                }
                SearchItemsFragment.this.showGoodsInfo(item);
            }
        });
        searchResultAdapter.setHeatLikeListener(new SearchResultAdapter.HeatLikeListener() {
            @Override
            public void onClick(ProductBaseModel item) {
                // Passes the note's content id and its current like state to the presenter.
                presenter.onFilterChanged(item.noteHeatInfo.contentId, item.noteHeatInfo.canClickLike);
            }
        });
        recommendResultAdapter.setProductClickListener(new CallbackContracts.ProductSelectListener() {
            @Override
            public void onProductSelected(ProductBaseModel item) {
                StatisticsTracker.onClick(getContext(), R.string.stages_statics_search_result_recommend_product, item.productId);
                // A recommended pick overwrites pagePosition with the recommend-section value
                // before opening.
                pagePosition = getContext().getString(R.string.stages_statics_search_result_recommend_product, "03");
                SearchItemsFragment.this.showGoodsInfo(item);
            }
        });
        goodsSortAdapter.setPickListener(new CallbackContracts.FilterChangeListener() {
            @Override
            public void onFilterChanged(int sortType, boolean desc, boolean expand) {
                // -1 comes from the filter button: it hides the keyboard and opens the drawer
                // without reloading.
                if (sortType == -1) {
                    hideKeyboard();
                    mDlContainer.openDrawer(mFlRightContainer);
                }
                // A real sort choice reloads page 1 unless the call only reports that the bar
                // expanded. The parameter shadows the field, hence the explicit outer reference.
                if (sortType != -1 && !expand) {
                    SearchItemsFragment.this.sortType = sortType;
                    sortDesc = desc;
                    pageEnded = false;
                    pageIndex = 1;
                    loading = true;
                    presenter.searchGoods(supplierId, chooseId, merchantId, brandIds, catIds, tagIds,
                            fromCategory ? "" : keyword, priceUpper, priceLower, pageIndex, sortType,
                            desc, true, false, false);
                }
            }

            @Override
            public void onFilterReset() {
                hideKeyboard();
                mDlContainer.openDrawer(mFlRightContainer);
            }
        });
        goodsSortAdapter.setSelectListener(new CallbackContracts.TagSelectListener() {
            @Override
            public void onTagSelected(List<TagItem> filterItems, IItem item, int selectType) {
                // selectType 1 is handled as multi-select: the selected tags replace tagIds and
                // categories are dropped. Any other type sets at most one category, and a null
                // item just clears the categories.
                boolean multiSelect = false;
                if (selectType == 1) {
                    multiSelect = true;
                    tagIds.clear();
                    catIds.clear();
                    for (TagItem tag : filterItems) {
                        if (tag.select) {
                            tagIds.add(tag.getItemId());
                        }
                    }
                } else {
                    catIds.clear();
                    if (item != null) {
                        StatisticsTracker.onClick(getContext(), R.string.stages_statics_search_result_3th_target, item.getItemName());
                        catIds.add(item.getItemId());
                    }
                }
                // Either path restarts at page 1, with multiSelect passed as the second trailing
                // flag.
                pageEnded = false;
                pageIndex = 1;
                loading = true;
                presenter.searchGoods(supplierId, chooseId, merchantId, brandIds, catIds, tagIds,
                        fromCategory ? "" : keyword, priceUpper, priceLower, pageIndex, sortType,
                        sortDesc, true, multiSelect, false);
            }
        });
        LogUtils.error("search_dev", "first postion" + layoutManager.findFirstVisibleItemPosition());
    }


    /**
     * Click handler for the drawer buttons, the scroll button, history, back and title views. The
     * binding uses R2 ids, as ButterKnife requires in library modules, while the comparisons use R
     * ids at run time.
     */
    @OnClick({R2.id.btn_reset, R2.id.btn_submit,
            R2.id.iv_scroll_to_top, R2.id.iv_history, R2.id.nsv_container,
            R2.id.iv_back_for_cat, R2.id.iv_back_for_search, R2.id.tv_title_for_search, R2.id.iv_for_search, R2.id.et_price_lower, R2.id.et_price_upper, R2.id.v_question})
    public void pick(View view) {
        int id = view.getId();
        // Reset clears only the price boxes and the brand selection; the new state is applied when
        // the drawer closes.
        if (id == R.id.btn_reset) {
            //筛选抽屉-重置按钮
            resetFilter();
            clearPriceFocus();
        } else if (id == R.id.btn_submit) {
            StatisticsTracker.onClick(getContext(), R.string.stages_statics_search_result_filter_confirm);
            String upperStr = mEtPriceUpper.getText().toString();
            String lowerStr = mEtPriceLower.getText().toString();
            // With no price typed, submit just closes the drawer, and the close listener decides
            // whether brands changed.
            if (TextUtils.isEmpty(upperStr.trim()) && TextUtils.isEmpty(lowerStr.trim())) {
                clearPriceFocus();
                mDlContainer.closeDrawer(mFlRightContainer);
                //筛选抽屉-确定按钮
            } else {
                //筛选抽屉-确定按钮
                float upper = (TextUtils.isEmpty(upperStr.trim()) || isZero(upperStr)) ? 0 : Float.valueOf(upperStr);
                // Blank or zero-like text counts as 0. So "0" with an empty box, or "." with "00",
                // ends in the toast below and keeps the drawer open.
                float lower = (TextUtils.isEmpty(lowerStr.trim()) || isZero(lowerStr)) ? 0 : Float.valueOf(lowerStr);
                if (upper == lower && upper == 0) {
                    //如果都是0
                    PromptUtils.showToast(getContext().getApplicationContext(), R.string.stages_invalid_price_range);
                    return;
                }
                // Valid bounds are reordered before the drawer closes, so the close listener reads
                // them low to high.
                clearPriceFocus();
                adjustPriceRange();
                mDlContainer.closeDrawer(mFlRightContainer);
            }
        } else if (id == R.id.iv_scroll_to_top) {
            // One button with two actions, chosen by showBackTop.
            if (showBackTop) {
                //返回顶部按钮
                ActivityHelper.getInstance(getContext()).trackClick("203010401800190000", getContext().getString(R.string.stages_statics_scroll_to_top));
                backToTop();
            } else {
                //反馈按钮
                ActivityHelper.getInstance(getContext()).trackClick("203010401800180000", getContext().getString(R.string.stages_statics_feedback));
                // The feedback page is opened with the current keyword.
                PageRouter.route(getContext(), SearchApiUrls.getFeedbackUrl(keyword));
            }
        } else if (id == R.id.iv_history) {
            StatisticsTracker.onClick(getContext(), R.string.stages_statics_search_browse_history);
            TextHelper.openFavorite(getContext());
        } else if (id == R.id.iv_back_for_cat || id == R.id.iv_back_for_search) {
            // The back buttons of both title bars end the host activity.
            getActivity().finish();
        } else if (id == R.id.tv_title_for_search) {
            StatisticsTracker.onClick(getContext(), R.string.stages_statics_search_result_search_tv, keyword);
            if (getActivity() instanceof GoodsListActivity) {
                // Tracking happens in any host, but only a GoodsListActivity host opens the search
                // page, prefilled with the title text.
                openSearchPage(mTvSearchKeyword.getText().toString());
            }
        } else if (id == R.id.iv_for_search) {
            if (getActivity() instanceof GoodsListActivity) {
                openSearchPage("");
            }
        } else if (id == R.id.et_price_lower) {
            StatisticsTracker.onClick(getContext(), R.string.stages_statics_search_result_filter_price_min);
        } else if (id == R.id.et_price_upper) {
            StatisticsTracker.onClick(getContext(), R.string.stages_statics_search_result_filter_price_max);
        } else if (id == R.id.v_question) {
            //足迹-了解更多
            ActivityHelper.getInstance(getContext()).trackClick("203010401800200000", getContext().getString(R.string.stages_statics_footprint));
            PageRouter.route(getContext(), SearchApiUrls.getCollectTrackUrl());
        }
    }

    /**
     * Starts SearchActivity for a result with request code 273, which onActivityResult matches.
     * The argument becomes the prefilled keyword, and the brand and category extras are sent as
     * empty strings.
     */
    private void openSearchPage(String string) {
        Intent i = new Intent(getContext(), SearchActivity.class);
        i.putExtra("brands_list", "");
        i.putExtra("cat_list", "");
        i.putExtra("from_type_finish", 2);
        i.putExtra("keyword", string);
        i.putExtra("search_Request_From_Category", false);
        i.putExtra("param_jump_to_list", false);
        startActivityForResult(i, 273);
    }

    /**
     * Dropping focus from the price boxes makes the upper box's focus listener run its zero check.
     */
    private void clearPriceFocus() {
        mEtPriceLower.clearFocus();
        mEtPriceUpper.clearFocus();
    }

    /**
     * 最低价高于最高价时互换两者
     */
    private void adjustPriceRange() {
        // Works on the text boxes only; buildFilterKey updates the stored price fields later.
        // Example: lower 200 and upper 50 become lower 50 and upper 200.
        String upper = mEtPriceUpper.getText().toString();
        String lower = mEtPriceLower.getText().toString();
        if (!TextUtils.isEmpty(upper.trim()) && !TextUtils.isEmpty(lower.trim())) {
            // Zero-like text becomes "0" so Float.valueOf never sees strings like ".". For
            // example, lower 50 with upper "00" is rewritten as lower "0" and upper 50.
            upper = (TextUtils.isEmpty(upper.trim()) || isZero(upper)) ? "0" : upper;
            lower = (TextUtils.isEmpty(lower.trim()) || isZero(lower)) ? "0" : lower;
            float upperF = Float.valueOf(upper);
            float lowerF = Float.valueOf(lower);
            if (lowerF > upperF) {
                mEtPriceLower.setText(upper);
                mEtPriceUpper.setText(lower);
            }
        } else if ((!TextUtils.isEmpty(lower.trim()) || !isZero(lower))
                && !TextUtils.isEmpty(upper.trim()) && isZero(upper)) {
            mEtPriceLower.setText("");
            if (Float.valueOf(lower) > 0) {
                mEtPriceUpper.setText(lower);
            }
        }
    }

    /**
     * True for text made only of zeros with at most one dot: "", "0", "000", ".", "0." and "00.00"
     * match, while "0.5", " 0" and "10" do not.
     */
    private static boolean isZero(@NonNull CharSequence input) {
        boolean matched = Pattern.compile("^0*(\\.)?0*$").matcher(input).matches();
        return matched;
    }

    /**
     * Closes the soft keyboard before the drawer opens; needs the fragment's view for its window
     * token.
     */
    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    /**
     * Applies the drawer filters. buildFilterKey copies the current selection into brandIds and
     * the price fields, and a page 1 request goes out only if the resulting key differs from the
     * last one.
     */
    private void refreshIfFilterChanged() {
        String key = buildFilterKey();
        if (!TextUtils.equals(key, lastFilterKey)) {
            lastFilterKey = key;
            pageEnded = false;
            pageIndex = 1;
            loading = true;
            presenter.searchGoods(supplierId, chooseId, merchantId, brandIds, catIds, tagIds,
                    fromCategory ? "" : keyword, priceUpper, priceLower, pageIndex, sortType,
                    sortDesc, true, true, true);
        }
    }

    /**
     * Has side effects besides its result. brandIds is replaced by the ids selected in
     * chooserAdapter, and left empty when there is no adapter yet or nothing is selected.
     * priceUpper and priceLower take the box texts, with whitespace-only upper text becoming
     * empty.
     */
    private String buildFilterKey() {
        List<String> selectedIds = new ArrayList<>();
        if (chooserAdapter != null) {
            List<IItem> selecteds = chooserAdapter.getSelectedItems(true);
            if (selecteds != null && !selecteds.isEmpty()) {
                for (IItem item : selecteds) {
                    selectedIds.add(item.getItemId());
                }
            }
        }
        brandIds.clear();
        brandIds.addAll(selectedIds);
        String upPriceStr = (mEtPriceUpper.getText().toString());
        upPriceStr = TextUtils.isEmpty(upPriceStr.trim()) ? "" : upPriceStr;
        String lowPriceStr = mEtPriceLower.getText().toString();
        lowPriceStr = TextUtils.isEmpty(lowPriceStr) ? "" : lowPriceStr;
        priceUpper = upPriceStr;
        priceLower = lowPriceStr;
        // Same list-plus-strings format as the value recorded in onViewCreated, so an unchanged
        // filter gives an equal key.
        return selectedIds + upPriceStr + lowPriceStr;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void hideLoading() {
        // Opens the host's progress dialog when the host is a CommonBaseActivity, then empties the
        // recommend section and its header.
        if (getActivity() instanceof CommonBaseActivity) {
            ((CommonBaseActivity) getActivity()).showProgressDialog();
        }
        if (recommendHeaderAdapter2 != null) {
            recommendHeaderAdapter2.setData(false, "", "");
        }
        if (recommendResultAdapter != null) {
            recommendResultAdapter.clearProducts();
        }
    }

    @Override
    public void showEmpty() {
        // Clears the loading guard so paging can resume, and closes the host's progress dialog.
        loading = false;
        if (getActivity() instanceof CommonBaseActivity) {
            ((CommonBaseActivity) getActivity()).dismissProgressDialog();
        }
    }

    @Override
    public void showErrorPage() {
        if (goodsFooterAdapter != null) {
            goodsFooterAdapter.setState(1);
        }
    }

    @Override
    public void hideErrorPage() {
        loading = false;
        if (goodsFooterAdapter != null) {
            goodsFooterAdapter.setState(0);
        }
    }

    @Override
    public void scrollToTop() {
        // Marks the last page as reached so the bottom of the list sends no more requests, and
        // puts the footer into state 2.
        pageEnded = true;
        if (goodsFooterAdapter != null) {
            goodsFooterAdapter.setState(2);
        } else {
            goodsFooterAdapter = new GoodsFooterAdapter();
            goodsFooterAdapter.setState(2);
        }
    }

    @Override
    public void showBrands(List<BrandItem> brands) {
        // Does nothing while the brand grid is not bound.
        if (gvCustom == null) {
            return;
        }
        if (brands != null) {
            // A null list keeps the previous brandCount.
            brandCount = brands.size();
        }
        updateBrandArrow();
        // A fresh adapter on every call, so earlier grid selections are not carried over;
        // buildFilterKey later reads from this one.
        chooserAdapter = new ChooserAdapter(getContext());
        // With exactly one brand filter and one returned brand, that brand goes through setItem
        // instead of addItems.
        if (brandIds.size() == 1 && brands != null && brands.size() == 1) {
            chooserAdapter.setItem(brands.get(0));
        } else {
            chooserAdapter.addItems(brands);
        }
        gvCustom.setAdapter(chooserAdapter);
        gvCustom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StatisticsTracker.onClick(getContext(), R.string.stages_statics_search_result_filter_brand);
                SearchItemsFragment.this.clearPriceFocus();
                // A tap only toggles the brand in the grid; nothing is requested until the drawer
                // closes.
                chooserAdapter.toggle(position);
            }
        });
    }

    @Override
    public void showGoods(GoodsList goodsList) {
        // Fills the shop and no-result block and the hot search list from the same GoodsList; the
        // click listener is set again on each call.
        if (searchResultAdapter2 != null) {
            searchResultAdapter2.setData(goodsList.brandShopInfo, goodsList.specialSearch, goodsList.noResultNoSimilarText, goodsList.noResultExistSimilarText, goodsList.noResultExistSimilarCateName);
        }
        if (hotSearchAdapter != null) {
            hotSearchAdapter.setItems(goodsList.soManySearch);
            hotSearchAdapter.setListener(new HotSearchAdapter.OnSearchItemClickListener() {
                @Override
                public void onClick(StagesManySearchInfo searchInfo) {
                    SearchItemsFragment.this.openManySearch(searchInfo);
                }

            });
        }
    }

    private void openManySearch(StagesManySearchInfo searchInfo) {
        // A lit entry with a link opens that link. Otherwise a new goods list opens, searching the
        // entry's key with no brand or category filter.
        if (searchInfo.light && !TextUtils.isEmpty(searchInfo.linkUrl)) {
            PageRouter.route(getContext(), searchInfo.linkUrl);
        } else {
            GoodsListActivity.launch(getContext(), "", "", "",
                    new String[]{}, new String[]{},
                    searchInfo.key,
                    false, false, "", "",
                    fromType);
        }
    }

    @Override
    public void showGoodsPage(GoodsList goodsList, boolean clearAll, boolean withFilter) {
        if (mErrorLayout.getVisibility() == View.VISIBLE) {
            mErrorLayout.setVisibility(View.GONE);
        }
        resultCount = goodsList.resultCount;
        if (clearAll) {
            // false switches the search header to its non-enabled form; resetSearchHeader skips
            // the swap if it is already in that form.
            resetSearchHeader(false);
            if (goodsSortAdapter != null) {
                goodsSortAdapter.setVisible(true);
                goodsSortAdapter.collapse();
                if (withFilter)
                    goodsSortAdapter.selectSort(sortType, true);
            }
            if (withFilter)
                goodsSortAdapter.setTagsAndItems(goodsList.extendFilterTagList, goodsList.thirdCategoryAggList);
            // Positions restart with a new list, so keeping the recorded rows would shift the
            // counter.
            expandedIndexes.clear();
            if (searchResultAdapter != null)
                searchResultAdapter.replaceProducts(goodsList.hitResult, goodsList.brandShowSwitch, goodsList.brandShowPosition, goodsList.brandAggList);

            if (recommendHeaderAdapter != null) {
                // Fewer than 10 hits shows the recommend header with the no-more-products text; 10
                // or more hides it.
                if (resultCount < 10) {
                    recommendHeaderAdapter.setData(true, "", getContext().getString(R.string.stages_no_more_product_));
                } else {
                    recommendHeaderAdapter.setData(false, "", "");
                }

            }
            if (goodsFooterAdapter != null) {
                goodsFooterAdapter.setState(0);
            }
        } else {
            if (searchResultAdapter != null)
                searchResultAdapter.appendProducts(goodsList.hitResult, goodsList.brandShowSwitch, goodsList.brandShowPosition, goodsList.brandAggList);
            if (withFilter)
                goodsSortAdapter.setTagsAndItems(goodsList.extendFilterTagList, goodsList.thirdCategoryAggList);
        }

    }

    @Override
    public void showLoading(String loadText, boolean clearAll, boolean ended) {
        resultCount = 0;
        mErrorLayout.setVisibility(View.GONE);
        // Paging stays off until a later restart clears pageEnded.
        pageEnded = true;
        if (clearAll) {
            resetSearchHeader(true);
        }

        if (goodsSortAdapter != null) {
            goodsSortAdapter.setVisible(false);
        } else if ((goodsSortAdapter != null && !clearAll) && !fromCategory && ended) {
            catIds.clear();
            tagIds.clear();
            goodsSortAdapter.expand();
            goodsSortAdapter.setVisible(false);
        }
        if (recommendHeaderAdapter != null) {
            recommendHeaderAdapter.setData(false, "", "");
        }
        if (searchResultAdapter != null) {
            searchResultAdapter.clearProducts();
        }

        if (goodsFooterAdapter != null) {
            goodsFooterAdapter.setState(0);
        }
    }

    /**
     * Swaps the search header for a new SearchAdapter built with the given flag and reinserts it
     * at index 0, so it stays first. Does nothing when there is no header or it is already in that
     * state.
     */
    private void resetSearchHeader(boolean enable) {
        if (searchAdapter == null || searchAdapter.isEnabled() == enable) {
            return;
        }
        delegateAdapter.removeAdapter(searchAdapter);
        searchAdapter = new SearchAdapter(keyword, fromCategory, enable, !TextUtils.isEmpty(chooseId));
        searchAdapter.setListener(searchListener);
        delegateAdapter.addAdapter(0, searchAdapter);
    }

    @Override
    public void showProducts(List<ProductBaseModel> products, String tileText, String totalText) {

        if (recommendHeaderAdapter2 != null) {
            recommendHeaderAdapter2.setData(true, "", "");
        }
        if (recommendResultAdapter != null) {
            recommendResultAdapter.replaceProducts(products, false, -1, null);
        }
    }

    /**
     * Clears both price boxes and deselects every brand in the grid without sending a request.
     */
    public void resetFilter() {
        mEtPriceLower.setText("");
        mEtPriceUpper.setText("");
        if (chooserAdapter != null) {
            chooserAdapter.selectAll(false);
        }
    }

    /**
     * Smooth-scrolls to the first row and sets the feedback icon right away.
     */
    public void backToTop() {
        mRvGoods.smoothScrollToPosition(0);
        mIvScrollTop.setImageDrawable(getResources().getDrawable(R.drawable.stages_icon_feedback));
    }

    /**
     * 跳转详情页
     */
    public void showGoodsInfo(ProductBaseModel product) {
        if (product == null) {
            return;
        }
        if (fromType == 1) {
            //从分享好货进入：跳转发布社区页
            LogUtils.debug("hh_eva_share", "showGoodsInfo FROM_EVA_SHARE");
            // The product id goes to the router as an extra argument together with the fixed page
            // link.
            PageRouter.route(getContext(), "hhmall://hybrid/page/publishCommunity?parameters={\"contentId\":\"\"}", product.productId);
            return;
        }
        // Otherwise the product's own link is opened; a product without one does nothing.
        if (!TextUtils.isEmpty(product.linkUrl)) {
            PageRouter.route(getContext(), product.linkUrl);
        }
    }

    /**
     * A true argument shows the counter, but only when there are more than 10 results; in every
     * other case a visible counter is hidden 500 ms later. For example, with resultCount 50,
     * scrolling shows it and stopping hides it half a second later.
     */
    public void showPageIndex(boolean autoHide) {
        if (mTvPageIndex == null) {
            return;
        }
        if (autoHide && resultCount > 10) {
            if (mTvPageIndex.getVisibility() == View.GONE) {
                mTvPageIndex.setVisibility(View.VISIBLE);
            }
        } else {
            if (mTvPageIndex.getVisibility() == View.VISIBLE) {
                // Cancels any pending hide so only the newest delay counts.
                if (hideTimer != null) {
                    hideTask.cancel();
                    hideTimer.cancel();
                    hideTask = null;
                    hideTimer = null;
                }

                hideTimer = new Timer();
                hideTask = new TimerTask() {
                    @Override
                    public void run() {
                        LogUtils.error("search_dev", "showPageIndexView");
                        if (mTvPageIndex != null) {
                            // The timer runs on its own thread, so the hide is posted to the
                            // view's thread; both null checks cover the view being unbound in the
                            // meantime.
                            mTvPageIndex.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mTvPageIndex != null) {
                                        mTvPageIndex.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    }
                };
                hideTimer.schedule(hideTask, 500L);

            }
        }
    }

    @Override
    public void showNetError(ApiError apiError, boolean ended) {
        // Ignored once the host or fragment is destroyed. With ended true the error becomes a
        // toast: the server message for codes 0 or above, generic network text for negative codes.
        // Otherwise the full error layer is shown.
        if (ActivityUtils.isDestroyed(getActivity()) || ActivityUtils.isDestroyed(this)) {
            return;
        }
        if (ended) {
            mErrorLayout.setVisibility(View.GONE);
            if (apiError.getCode() >= 0) {
                PromptUtils.showToast(getContext().getApplicationContext(), apiError.getMessage());
            } else {
                PromptUtils.showToast(getContext().getApplicationContext(), R.string.stages_net_error);
            }
        } else {
            mErrorLayout.setVisibility(View.VISIBLE);
            mErrorPage.networkErrorOrNot(apiError.getCode());
            // The error layer shows the category or search title bar, matching the entry mode.
            if (fromCategory) {
                mErrorLayoutCat.setVisibility(View.VISIBLE);
                mErrorLayoutSearch.setVisibility(View.GONE);
            } else {
                mErrorLayoutCat.setVisibility(View.GONE);
                mErrorLayoutSearch.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showSortItems(List<CategorySortItem> sortItems) {
        if (goodsSortAdapter != null) {
            goodsSortAdapter.setSortItems(sortItems);
        }
    }

    @Override
    public void showBrandTitle(String brandId, boolean hasHeat, String erroMsg) {
        // Empty error text means success, and the heat-like state for that id is refreshed in the
        // results; otherwise the text is shown as a toast.
        if (TextUtils.isEmpty(erroMsg)) {
            searchResultAdapter.refreshHeatLike(brandId, hasHeat);
        } else {
            PromptUtils.showToast(getContext(), erroMsg);
        }
    }

    @Override
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    /**
     * Counts the rows of the four adapters placed before searchResultAdapter, which turns absolute
     * list positions into result-list indexes. For example, 1 header row, 0 empty rows, 1 shop row
     * and 1 sort row give 3.
     */
    private int getHeaderItemCount() {
        int count = 0;
        if (searchAdapter != null) {
            count += searchAdapter.getItemCount();
        }
        if (emptyAdapter != null) {
            count += emptyAdapter.getItemCount();
        }
        if (searchResultAdapter2 != null) {
            count += searchResultAdapter2.getItemCount();
        }
        if (goodsSortAdapter != null) {
            count += goodsSortAdapter.getItemCount();
        }
        return count;

    }
}
