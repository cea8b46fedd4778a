/*
 * Hosts a Tangram-driven page inside a fragment: it maps component type strings to view and card
 * classes, binds a RecyclerView to the engine, and fills it from a page layout JSON plus a data
 * map, read from a local cache or fetched from the server. Cache and remote loading race; each
 * parses on a background thread under a lock on the fragment, then messages PageHandler, which
 * applies page style, renders items and notifies the DataListener on the main thread. Shared
 * fields (pageData, items, props, netReady, remoteParsed, hasCache) decide which result is shown
 * and whether an error is reported. Scroll listeners and EventBus events, received only between
 * onResume and onPause, drive the back-to-top ball, the tab indicator colour and the sec-kill
 * scroll position, and a delayed card loader appends further pages.
 */
package cn.prilafen.android.pontos;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import cn.prilafen.android.event.EventTracker;
import cn.prilafen.android.event.notice.EventJson;
import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.lib.base.common.handler.BaseHandler;
import cn.prilafen.android.lib.base.common.util.JsonUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.common.util.ValueParser;
import cn.prilafen.android.lib.base.fragment.CommonnBaseFragment;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.RequestHelper;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.ui.refreshLayout.RefreshHeader;
import cn.prilafen.android.lib.base.ui.refreshLayout.RefreshListenerAdapter;
import cn.prilafen.android.lib.base.ui.refreshLayout.TwinklingRefreshLayout;
import cn.prilafen.android.lib.base.utils.FileJsonUtils;
import cn.prilafen.android.lib.base.utils.ThreadUtils;
import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.pontos.constant.PontosKeys;
import cn.prilafen.android.pontos.api.TnpUrl;
import cn.prilafen.android.pontos.card.GridMenuCard;
import cn.prilafen.android.pontos.card.HotSaleCard;
import cn.prilafen.android.pontos.card.ImageGridCard;
import cn.prilafen.android.pontos.card.StickyContainerCard;
import cn.prilafen.android.pontos.component.PontosAdaptableImageView;
import cn.prilafen.android.pontos.component.PontosAnnounceItemView;
import cn.prilafen.android.pontos.component.PontosDividerView;
import cn.prilafen.android.pontos.component.PontosFloatBall;
import cn.prilafen.android.pontos.component.PontosGridItem;
import cn.prilafen.android.pontos.component.PontosHProduct;
import cn.prilafen.android.pontos.component.PontosHotSaleItem;
import cn.prilafen.android.pontos.component.PontosImageView;
import cn.prilafen.android.pontos.component.PontosMessageBubbleView;
import cn.prilafen.android.pontos.component.PontosNoticeView;
import cn.prilafen.android.pontos.component.PontosPageContainer;
import cn.prilafen.android.pontos.component.PontosRcImageView;
import cn.prilafen.android.pontos.component.PontosScrollMenu;
import cn.prilafen.android.pontos.component.PontosSecKillHeader;
import cn.prilafen.android.pontos.component.PontosSecKillView;
import cn.prilafen.android.pontos.component.PontosStatusBar;
import cn.prilafen.android.pontos.component.PontosTabPagerCell;
import cn.prilafen.android.pontos.component.PontosTextView;
import cn.prilafen.android.pontos.component.PontosThreeProductListItem;
import cn.prilafen.android.pontos.component.PontosTwoProductListItem;
import cn.prilafen.android.pontos.component.PontosWeexContainer;
import cn.prilafen.android.pontos.customview.PontosOutRecyclerview;
import cn.prilafen.android.pontos.customview.nestlistview.NestFullListView;
import cn.prilafen.android.pontos.model.JsonEvent;
import cn.prilafen.android.pontos.model.PontosDslInput;
import cn.prilafen.android.pontos.model.PontosDslResponse;
import cn.prilafen.android.pontos.model.PontosPageInput;
import cn.prilafen.android.pontos.support.PontosClickSupport;
import cn.prilafen.android.pontos.support.PontosDslCache;
import cn.prilafen.android.pontos.support.cache.ListenerRegistry;
import cn.prilafen.android.pontos.support.scroll.BaseScrollListener;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.density.DensityHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.support.async.AsyncLoader;
import com.tmall.wireless.tangram.support.async.AsyncPageLoader;
import com.tmall.wireless.tangram.support.async.CardLoadSupport;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that builds one page from a page id given in its arguments. Callers are expected to go
 * through newInstance so that pageId and useCache are set before initData2 reads them.
 */
@NBSInstrumented
public class PontosBaseFragment extends CommonnBaseFragment {

    /**
     * Created in initViews. loadData2, the scroll listeners, the event handlers and
     * setInterceptEnabled all rely on it being set first.
     */
    protected PontosOutRecyclerview recyclerView;
    protected TwinklingRefreshLayout refreshLayout;
    /**
     * Built once in loadData2 from the registered cell and card types. It is destroyed in
     * onDestroyView.
     */
    protected TangramEngine engine;
    protected TangramBuilder.InnerBuilder builder;
    /**
     * Receives onDataReady after every rendered load, from cache or remote, and onError only when
     * the remote request fails and no usable cache was parsed.
     */
    protected DataListener dataListener;
    protected FragmentActivity activity;

    /**
     * Taken from the "pageId" string in the page JSON, not from the integer pageId. It stays null
     * until a page has been applied, so page tracking is skipped before then.
     */
    protected String pageCode;
    protected String pageName;
    /**
     * Written by parsePageData on a background thread and read on the main thread by applyPageInfo
     * and notifyDataReady. Access is ordered by the handler message sent after parsing.
     */
    protected JSONObject pageData;
    /**
     * Top-level components of the page after bindItemData has attached their data. renderItems
     * hands these to the engine.
     */
    protected JSONArray items;
    protected JSONObject props;
    /**
     * The data map as a JSONObject, keyed by each component's "load" value.
     */
    protected JSONObject cacheData;
    protected int pageId;

    protected FrameLayout bgLayout;
    protected boolean useCache = false;
    /**
     * Next page requested by the async page loader. loadRemoteData resets it to 2, and it grows by
     * one after each page that returns at least two entries.
     */
    private int pageNumber = 2;
    /**
     * Filled from the paged card's "items" parameter the first time that card asks for a page
     * while this array is empty.
     */
    private JSONArray pageItems;
    /**
     * True until renderItems splits a page of more than 7 items. While true, applyPageInfo tracks
     * a page view and sets the activity's tracking page id.
     */
    private boolean firstLoad = true;
    /**
     * Holds a header set before refreshLayout exists. initViews reads it back through
     * getHeaderView.
     */
    private RefreshHeader pendingHeaderView;
    private PageHandler handler;
    /**
     * Last tab pager cell seen at the top of the list. It is kept so its indicator colour can be
     * reset once it scrolls away.
     */
    private PontosTabPagerCell tabPagerCell;
    /**
     * Height of the first row in the sec-kill list, measured once when the value is still 0 or
     * less. It is used to turn a scroll offset into a row index.
     */
    private int secKillHeight;
    /**
     * Adapter position just before the sec-kill view. It stays -1 until a sec-kill view has been
     * the first visible item.
     */
    private int secKillPosition = -1;
    /**
     * Set on the main thread when remote data is rendered. After that, a later cache-ready message
     * is ignored and pending append messages are cancelled on the next render.
     */
    private boolean netReady = false;
    /**
     * Set under the fragment lock after remote data is parsed. A cache parse that takes the lock
     * afterwards returns without touching the page fields.
     */
    private boolean remoteParsed = false;
    /**
     * True once a cached page was found and parsed. When true, a remote error shows only a toast
     * and does not call dataListener.onError.
     */
    protected boolean hasCache = false;

    @Override
    protected int getLayoutId() {
        return R.layout.pontos_fragment_page;
    }

    public PontosBaseFragment() {
    }

    /**
     * Same as newInstance(pageId, false), so the cache is not read.
     */
    public static PontosBaseFragment newInstance(int pageId) {
        return newInstance(pageId, false);
    }

    /**
     * Stores the page id and cache flag in the arguments bundle, so the values are restored when
     * the framework recreates the fragment.
     */
    public static PontosBaseFragment newInstance(int pageId, boolean useCache) {
        PontosBaseFragment fragment = new PontosBaseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PontosKeys.KEY_PAGE_ID, pageId);
        bundle.putBoolean(PontosKeys.KEY_USE_CACHE, useCache);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData2() {
        super.initData2();
        if (getArguments() == null) {
            return;
        }

        activity = getActivity();
        pageId = getArguments().getInt(PontosKeys.KEY_PAGE_ID, 0);
        useCache = getArguments().getBoolean(PontosKeys.KEY_USE_CACHE, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        // The subscriber is removed in onPause, so events only arrive while the fragment is
        // resumed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        EventBus.getDefault().post(new JsonEvent("KEY_ON_RESUME"));
        // Does nothing until a page has been applied and pageCode is known.
        trackPageView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Page leave is tracked only when a page code is known, which keeps it paired with the
        // page view sent from trackPageView.
        if (!TextUtils.isEmpty(getPageCode())) {
            EventTracker.getInstance().trackPageLeave(getPageCode());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeTab(JsonEvent event) {
        if (event == null || !"sec-kill-tab-change".equals(event.key) || recyclerView == null) {
            return;
        }
        int position = ((VirtualLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        if (secKillPosition >= 0 && position > secKillPosition) {
            LogUtils.debug("PontosBaseFragment", "scroll to position:" + secKillPosition);
            recyclerView.scrollToPosition(secKillPosition);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void scrollToTop(JsonEvent event) {
        if (event == null || !"KEY_SCROLL_TOP".equals(event.key) || recyclerView == null) {
            return;
        }
        EventBus.getDefault().post(new JsonEvent("KEY_SCROLL_TOP_FRAGMENT"));
        recyclerView.scrollToPosition(0);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshData(JsonEvent event) {
        if (event == null) {
            return;
        }
        if ("KEY_INSERT_HOTSALE".equals(event.key)) {
            EventBus.getDefault().removeStickyEvent(event);
            // The event carries the target card in data3, the insert index in data and the raw
            // component JSON in data2. The engine parses the JSON into cells, the cells are
            // inserted at that index, and the card is then told to redraw.
            Card card = (Card) event.data3;
            card.addCells(card, (int) event.data, engine.parseComponent((JSONArray) event.data2));
            card.notifyDataChange();
        }
    }

    @Override
    protected void loadData2() {
        super.loadData2();
        handler = new PageHandler(this);
        builder = TangramBuilder.newInnerBuilder(getContext());
        builder.registerCell("component-text", PontosTextView.class);
        builder.registerCell("image", PontosImageView.class);
        builder.registerCell("v-two-product", PontosTwoProductListItem.class);
        builder.registerCell("v-three-product", PontosThreeProductListItem.class);
        builder.registerCell("grid-menu-item", PontosGridItem.class);
        builder.registerCell("h-product", PontosHProduct.class);
        builder.registerCell("weex-container", PontosWeexContainer.class);
        builder.registerCell("rc-image", PontosRcImageView.class);
        builder.registerCell("statusbar-placeholder", PontosStatusBar.class);
        builder.registerCell("notice", PontosNoticeView.class);
        builder.registerCell("place-holder", PontosDividerView.class);
        // "blank" and "place-holder" share the same divider view class.
        builder.registerCell("blank", PontosDividerView.class);
        builder.registerCell("sec-kill-goods-list", PontosSecKillView.class);
        builder.registerCell("sec-kill-tab", PontosSecKillHeader.class);


        // Cards control the layout of a group of cells, while cells are single views. The hot-sale
        // card and its item cell are registered as a pair.
        builder.registerCard("hot-sale-goods-list", HotSaleCard.class);
        builder.registerCell("hot-sale-item", PontosHotSaleItem.class);

        builder.registerCard("pontos-container-sticky", StickyContainerCard.class);

        builder.registerCard("menu", GridMenuCard.class);
        builder.registerCard("multi-image", ImageGridCard.class);

        builder.registerCell("adaptable-image", PontosAdaptableImageView.class);

        builder.registerCell("corner-ball", PontosFloatBall.class);
        builder.registerCell("tab-page-container", PontosTabPagerCell.class);
        builder.registerCell("scroll-menu", PontosScrollMenu.class);

        builder.registerCell("announce-v2", PontosAnnounceItemView.class);

        builder.registerCell("message-bubble", PontosMessageBubbleView.class);

        builder.registerCell("bottom-page-container", PontosPageContainer.class);

        engine = builder.build();

        // Sets the design width, in design units, that DensityHelper scales sizes against.
        DensityHelper.setDesignWidth(750);
        recyclerView.setNestedScrollingEnabled(true);
        engine.addSimpleClickSupport(new PontosClickSupport());
        engine.bindView(recyclerView);
        // Sets the fixed-layout offsets of the VirtualLayoutManager, using the screen type value
        // as the top offset.
        engine.getLayoutManager().setFixOffset(0, BaseConfig.getScreenType(), 0, 0);
        configureScrollListener(pageId);
        // When the cache is enabled, the cache read and the remote request run at the same time,
        // and the first to finish is shown. netReady and remoteParsed stop a late cache result
        // from replacing remote data.
        if (useCache) {
            loadCache();
        }
        loadRemoteData();
    }

    /**
     * Chooses the scroll behaviour by page id. Ids 96, 111, 323 and 3060 get the sec-kill listener
     * plus delayed paging, 624, 132 and 131 get the tab listener without paging, and every other
     * positive id gets the tab listener plus paging. An id of 0 or less adds no listener and no
     * paging.
     */
    private void configureScrollListener(int pageId) {
        if (pageId <= 0) {
            return;
        }
        switch (pageId) {
            case 96:
            case 111:
            case 323:
            case 3060:
                recyclerView.addOnScrollListener(new SecKillScrollListener(engine));
                scheduleCardLoad();
                break;
            case 624:
            case 132:
            case 131:
                recyclerView.addOnScrollListener(new TabScrollListener(engine));
                break;
            default:
                recyclerView.addOnScrollListener(new TabScrollListener(engine));
                scheduleCardLoad();
                break;
        }
    }

    private void scheduleCardLoad() {
        // Paging support is attached 3000 ms after setup, through a post on the RecyclerView.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                registerCardLoader();
            }
        }, 3000);
    }

    private void registerCardLoader() {
        // Only the page loader does work: it stamps the card with the current pageNumber and
        // requests the next page from loadPageData. The plain per-card loader has an empty body.
        engine.addCardLoadSupport(new CardLoadSupport(new AsyncLoader() {
            @Override
            public void loadData(Card card, LoadedCallback loadedCallback) {

            }
        }, new AsyncPageLoader() {
            @Override
            public void loadData(int page, Card card, LoadedCallback callback) {
                if (pageItems == null || pageItems.length() <= 0) {
                    pageItems = new JSONArray();
                    pageItems = card.optJsonArrayParam("items");
                }
                card.page = pageNumber;
                loadPageData(card, callback);
            }
        }));
    }

    protected void loadPageData(final Card card, final AsyncPageLoader.LoadedCallback callback) {
        // Requests 20 entries of page pageNumber for the id parsed from card.load. The response
        // map is keyed by card.load.
        RequestHelper.startLoader(getActivity(), TnpUrl.queryDatasByIds, PontosPageInput.getPageInput(ValueParser.parseInt(card.load), pageNumber, 20), new ResultCallback<HashMap<String, Object>>() {
            @Override
            public void onSuccess(HashMap<String, Object> map, boolean isFromCache) {
                if (map == null) {
                    callback.finish(false);
                } else {
                    handleResult(map, isFromCache);
                }
            }

            public void handleResult(HashMap<String, Object> map, boolean isFromCache) {
                try {
                    // Example: pageNumber is 2 and the list holds 5 entries. pageNumber becomes 3,
                    // hasMore is true, and the entries are adapted, parsed and appended. With one
                    // entry, hasMore is false and pageNumber stays 2. A null list also gives
                    // hasMore false before it reaches adaptItems.
                    JSONArray array = NBSJSONArrayInstrumentation.init(JsonUtils.toJson(map.get(card.load)));
                    boolean hasMore = false;
                    if (array != null && array.length() >= 2) {
                        pageNumber++;
                        hasMore = true;
                    }
                    callback.finish(engine.parseComponent(adaptItems(array)), hasMore);
                } catch (JSONException e) {
                    callback.finish(false);
                }
            }

            @Override
            public void onError(ApiError apiError) {
                LogUtils.debug("load", apiError.getErrorMsg());
                callback.finish(false);
            }
        });
    }

    /**
     * For pages 96, 111, 323 and 3060 the raw page entries are wrapped by HotSaleCard before
     * parsing. For every other page they are returned unchanged.
     */
    protected JSONArray adaptItems(JSONArray items) {
        switch (pageId) {
            case 111:
            case 323:
                return HotSaleCard.wrapHotSaleItems(items);
            case 96:
            case 3060:
                return HotSaleCard.wrapHotSaleItems(items);
                default:
                    return items;
        }
    }

    protected void loadCache() {
        // Runs on a background thread. The layout JSON and the data map are read from two separate
        // cache files, both named from pageId.
        ThreadUtils.execute(new ThreadUtils.BackgroundTask() {
            @Override
            public void run() {
                super.run();
                // Cleared at the start, so a previous result cannot keep hasCache true when the
                // file is now missing.
                hasCache = false;
                LogUtils.debug("handler thread", "threadId:" + Thread.currentThread().getId());
                String cacheText = PontosDslCache.readFile(PontosDslCache.getCacheDir() + PontosDslCache.getDslFileName(pageId));
                if (TextUtils.isEmpty(cacheText)) {
                    hasCache = false;
                    LogUtils.debug("PontosBaseFragment", "no chace data");
                    return;
                }
                hasCache = true;
                // The data map is read only after the layout file was found. A null map is passed
                // on to parsePageData as it is.
                HashMap<String, Object> map = (HashMap<String, Object>) FileJsonUtils.readFromFile(PontosDslCache.getCacheDir() + PontosDslCache.getDslDataFileName(pageId), HashMap.class);
                // Holds the same lock as the remote parse, so the page fields are never written by
                // both paths at once. The remoteParsed check inside the lock makes the remote
                // result win whenever it got the lock first.
                synchronized (PontosBaseFragment.this) {
                    if (remoteParsed) {
                        return;
                    }
                    // A copy that can't be parsed counts as none, so a failed request is reported.
                    if (!parsePageData(cacheText, map)) {
                        hasCache = false;
                        return;
                    }
                }
                // cached page data is parsed
                handler.sendEmptyMessage(10002);
            }
        });
    }

    protected void loadRemoteData() {
        // Every full reload restarts async paging at page 2 and clears netReady. A cache result
        // parsed after any remote data has been parsed is dropped.
        pageNumber = 2;
        // Cleared so that, until new remote data has been rendered, a cache result can still be
        // shown.
        netReady = false;
        PontosDslInput input = new PontosDslInput();
        input.pageId = pageId;
        // publishFlag is 1 when PontosManager is initialized and 0 otherwise.
        input.publishFlag = PontosManager.isInitialized() ? 1 : 0;
        RequestHelper.startLoader(getActivity(), TnpUrl.queryDatasAndDsl, input, new ResultCallback<PontosDslResponse>() {
            @Override
            public void onSuccess(PontosDslResponse data, boolean isFromCache) {
                handleResponse(data, isFromCache);
            }

            public void handleResponse(final PontosDslResponse response, boolean isFromCache) {
                // The pull-to-refresh animation is stopped first, so it ends even when the
                // response carries no layout. An empty layout returns without calling
                // dataListener.
                refreshLayout.finishRefresh();
                if (response == null || TextUtils.isEmpty(response.dsl)) {
                    return;
                }
                LogUtils.debug("pontos", response.toString());

                LogUtils.debug("thread", "threadId:" + Thread.currentThread().getId());
                // Parsing starts 500 ms later on a background thread. It runs under the fragment
                // lock and sets remoteParsed before the ready message is sent, so the cache path
                // sees it once it takes the lock.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ThreadUtils.execute(new ThreadUtils.BackgroundTask() {
                            @Override
                            public void run() {
                                super.run();
                                LogUtils.debug("handler thread", "threadId:" + Thread.currentThread().getId());

                                // parse data in background thread
                                synchronized (PontosBaseFragment.this) {
                                    parsePageData(response.dsl, response.dataInfos);
                                    remoteParsed = true;
                                }
                                // remote page data is parsed
                                handler.sendEmptyMessage(10001);
                                // The response is written to the cache only after the ready
                                // message has been sent, so the next cached start uses the layout
                                // and data just fetched.
                                PontosDslCache.saveDslCache(response, pageId);
                            }
                        });
                    }
                }, 500);
                LogUtils.debug("pontos", response.dataInfos.toString());
            }

            @Override
            public void onError(ApiError apiError) {
                // Stops the refresh animation on every failure. A null error returns without a
                // toast or a listener call.
                refreshLayout.finishRefresh();
                if (apiError == null) {
                    return;
                }
                PromptUtils.showToast(apiError.getErrorMsg());
                if (!hasCache && dataListener != null) {
                    dataListener.onError(apiError);
                }
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        bgLayout = (FrameLayout) rootView.findViewById(R.id.fl_page_bg);
        recyclerView = (PontosOutRecyclerview) rootView.findViewById(R.id.main_view);
        refreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.srl_webview_refresh);
        refreshLayout.setHeaderView(getHeaderView());
        refreshLayout.setFloatRefresh(getHeaderView() == null);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loadRemoteData();
                EventBus.getDefault().post(new JsonEvent("KEY_REFRESH_HOME"));
                PontosBaseFragment.this.refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ListenerRegistry.getInstance().dispatchAll();
                    }
                }, 500);
            }

            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullingDown(refreshLayout, fraction);
            }

            @Override
            public void onRefreshCanceled() {
                super.onRefreshCanceled();
            }

            @Override
            public void onFinishRefresh() {
                super.onFinishRefresh();
            }

            @Override
            public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullDownReleasing(refreshLayout, fraction);
            }
        });
        refreshLayout.setEnableRefresh(true);
    }

    /**
     * Runs on the main thread after each parse. It applies the page background colour, then takes
     * the page code and name used for tracking.
     */
    protected void applyPageInfo() {
        if (bgLayout == null || pageData == null) {
            return;
        }
        JSONObject style = pageData.optJSONObject("style");
        if (style != null) {
            // A missing or malformed colour makes Color.parseColor throw. The exception is
            // swallowed and the background stays as it was.
            String backgroundColor = style.optString("backgroundColor");
            try {
                bgLayout.setBackgroundColor(Color.parseColor(backgroundColor));
            } catch (Exception ignored) {
            }
        }

        pageCode = pageData.optString("pageId");
        pageName = pageData.optString("pageName");
        // Tracking happens here while firstLoad is still true, because renderItems runs after this
        // method and may clear the flag. A page of 7 or fewer items never clears it, so the view
        // is tracked on each such render.
        if (firstLoad) {
            trackPageView();
            if (activity instanceof CommonBaseActivity) {
                ((CommonBaseActivity) activity).setmTrackPageID(getPageCode());

            }
        }

    }

    /**
     * Sends a full page view with the page code and name, plus the referer from a
     * CommonBaseActivity host. It is skipped while the page code is empty.
     */
    private void trackPageView() {
        if (TextUtils.isEmpty(getPageCode())) {
            return;
        }
        String referer = "";
        if (activity instanceof CommonBaseActivity) {
            referer = ((CommonBaseActivity) activity).mReferer;
        }
        EventTracker.getInstance().trackPageFull(pageCode, "", pageName, referer, EventJson.getEventId(), EventJson.getScm(), "");
    }

    /**
     * Parses the layout text into pageData, reads its "items" and "props", converts the data map
     * to JSON and binds data into the items. Returns false when the layout does not parse to an
     * object or any step throws. Because fields are assigned step by step, a failure partway can
     * leave some of them from the new text and some from before.
     */
    private boolean parsePageData(String cacheText, HashMap<String, Object> map) {
        long startTime = System.currentTimeMillis();
        LogUtils.debug("pontos", "startTime:" + startTime);
        try {
            pageData = NBSJSONObjectInstrumentation.init(cacheText);
            if (pageData == null) {
                return false;
            }

            items = pageData.optJSONArray("items");
            props = pageData.optJSONObject("props");

            cacheData = NBSJSONObjectInstrumentation.init(JsonUtils.toJson(map));
            items = bindItemData(items, cacheData);
        } catch (Exception ex) {
            LogUtils.error("PontosBaseFragment", "parse json error");
            return false;
        }
        LogUtils.debug("pontos", "c:" + (System.currentTimeMillis() - startTime));
        return true;
    }

    /**
     * Shows items on the engine. On the first load of a page with more than 7 items, only the
     * first 7 are set right away, and the rest are sent as a delayed message to be appended 500 ms
     * later. Example: 12 items set 0–6 now and append 7–11. Any later render sets the whole list
     * at once.
     */
    protected void renderItems() {
        if (items == null) {
            return;
        }
        if (netReady) {
            // A remote render cancels any append still pending from an earlier cache render, so
            // that those items are not appended after the new data.
            handler.removeMessages(10003);
        }
        final int length = items.length();
        int delta = 7;
        if (length > delta && firstLoad) {
            firstLoad = false;
            JSONArray array = new JSONArray();
            for (int i = 0; i < delta; i++) {
                array.put(items.optJSONObject(i));
            }
            engine.setData(array);
            JSONArray moreItems = new JSONArray();
            for (int i = delta; i < length; i++) {
                moreItems.put(items.optJSONObject(i));
            }
            // the remaining items are appended later
            Message message = handler.obtainMessage();
            message.what = 10003;
            message.obj = moreItems;
            handler.sendMessageDelayed(message, 500);
        } else {
            engine.setData(items);
        }
    }

    /**
     * Walks the top-level components in place. Containers, meaning items that have an "items" key,
     * are handed to the object overload. Leaves look up their "load" value in cacheData. An object
     * value becomes "data". An array value gives its first element as "data" and the whole array
     * as "items". Example: load "7" with {"7":[{a},{b}]} gives data {a} and items [{a},{b}].
     */
    private JSONArray bindItemData(JSONArray array, JSONObject cacheData) {
        if (array == null || array.length() <= 0 || cacheData == null) {
            return array;
        }
        int length = array.length();
        JSONObject item;
        JSONArray bindItems;
        for (int i = 0; i < length; i++) {
            try {
                item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                if (item.has("items")) {
                    bindItemData(item, cacheData);
                } else {
                    // The same key is read both as an array and as an object. Only one of the two
                    // lookups can be non-null.
                    bindItems = cacheData.optJSONArray(item.optString("load"));
                    JSONObject singleObj = cacheData.optJSONObject(item.optString("load"));
                    if (singleObj == null) {
                        // For an empty array, getJSONObject(0) throws JSONException. The catch
                        // below then skips this item, so neither "data" nor "items" is set on it.
                        if (bindItems != null && bindItems.getJSONObject(0) != null) {
                            item.putOpt("data", bindItems.getJSONObject(0));
                        }
                    } else {
                        item.putOpt("data", singleObj);
                    }
                    // putOpt ignores a null value, so when the key maps to an object, or is
                    // absent, any existing "items" is left untouched.
                    item.putOpt("items", bindItems);
                }
            } catch (JSONException e) {

            }
        }

        return array;
    }

    /**
     * Binds the children of one container using the same leaf rules as the array overload. It
     * mutates parent in place and returns it unchanged when parent, its children or cacheData are
     * missing.
     */
    private JSONObject bindItemData(JSONObject parent, JSONObject cacheData) {
        if (parent == null || cacheData == null) {
            return parent;
        }
        JSONArray items = parent.optJSONArray("items");
        if (items == null || items.length() <= 0) {
            return parent;
        }
        JSONObject item;
        JSONArray bindItems;
        int length = items.length();
        for (int i = 0; i < length; i++) {
            try {
                item = items.optJSONObject(i);
                if (item == null) {
                    continue;
                }

                if (item.has("items")) {
                    // Nested containers are bound recursively, then binding continues with the
                    // siblings after them in the same parent.
                    bindItemData(item, cacheData);
                } else {
                    bindItems = cacheData.optJSONArray(item.optString("load"));
                    JSONObject singleObj = cacheData.optJSONObject(item.optString("load"));
                    if (singleObj == null) {
                        if (bindItems != null && bindItems.getJSONObject(0) != null) {
                            item.putOpt("data", bindItems.getJSONObject(0));
                        }
                    } else {
                        item.putOpt("data", singleObj);
                    }
                    item.putOpt("items", bindItems);
                }

            } catch (JSONException e) {

            }
        }
        return parent;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (engine != null) {
            engine.destroy();
        }
        ListenerRegistry.getInstance().clear();
    }

    protected String getPageCode() {
        return pageCode;
    }

    public void setDataListener(DataListener listener) {
        this.dataListener = listener;
    }

    /**
     * Passes the current page JSON and its props to the listener after each render, whether from
     * cache or remote.
     */
    protected void notifyDataReady() {
        if (dataListener != null) {
            dataListener.onDataReady(pageData, props);
        }
    }

    /**
     * Implemented by the host to learn when page data is ready, or when a remote load fails with
     * no cache to fall back on.
     */
    public interface DataListener {
        void onDataReady(JSONObject pageData, JSONObject props);

        void onError(ApiError apiError);
    }

    /**
     * Applies the header at once when the refresh layout exists and a header is given, turning
     * float refresh off. Otherwise the header is kept for initViews. When the layout exists but
     * the header is null, this clears any pending header.
     */
    public void setRefreshHeader(RefreshHeader headerView) {
        if (refreshLayout != null && headerView != null) {
            refreshLayout.setHeaderView(headerView);
            refreshLayout.setFloatRefresh(false);
        } else {
            pendingHeaderView = headerView;
        }
    }

    public void setInterceptEnabled(boolean enable) {
        // Needs recyclerView, so it must be called after initViews.
        recyclerView.setNeedIntercept(enable);
    }

    /**
     * Checks the first visible item on each scroll to update the tab indicator and the back-to-top
     * ball.
     */
    private class TabScrollListener extends BaseScrollListener {

        public TabScrollListener(TangramEngine engine) {
            super(engine);
        }

        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            super.onScrollStateChanged(rv, newState);
        }

        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            super.onScrolled(rv, dx, dy);
            VirtualLayoutManager vl = (VirtualLayoutManager) rv.getLayoutManager();
            int position = vl.findFirstVisibleItemPosition();
            View view = rv.getLayoutManager().findViewByPosition(position);
            handleTopView(view);
        }
    }

    /**
     * A tab pager cell at the top is remembered, its indicator is switched on, and the ball is
     * shown. A page container at the top only shows the ball. Anything else switches the last
     * remembered tab indicator off and hides the ball.
     */
    private void handleTopView(View view) {
        if (view instanceof PontosTabPagerCell) {
            tabPagerCell = (PontosTabPagerCell) view;
            tabPagerCell.updateIndicatorColor(true);
            EventBus.getDefault().post(new JsonEvent("KEY_GO_BACK_TOP"));
        } else if (view instanceof PontosPageContainer) {
            EventBus.getDefault().post(new JsonEvent("KEY_GO_BACK_TOP"));
        } else {
            if (tabPagerCell != null) {
                tabPagerCell.updateIndicatorColor(false);
            }
            EventBus.getDefault().post(new JsonEvent("KEY_HIDE_BALL"));
        }
    }


    /**
     * Tracks where the sec-kill list sits while scrolling. It also forwards each scroll to
     * engine.onScrolled.
     */
    private class SecKillScrollListener extends BaseScrollListener {

        public SecKillScrollListener(TangramEngine engine) {
            super(engine);
        }

        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            super.onScrollStateChanged(rv, newState);
            // On idle, the same row math as onScrolled decides the ball. Inside the sec-kill list
            // past its first row, KEY_GO_BACK_TOP carries secKillPosition. Two or more items below
            // it, the event carries secKillPosition + 2. Otherwise the ball is hidden.
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    VirtualLayoutManager vl = (VirtualLayoutManager) rv.getLayoutManager();
                    int position = vl.findFirstVisibleItemPosition();
                    View view = rv.getLayoutManager().findViewByPosition(position);
                    if (view instanceof PontosSecKillView) {
                        secKillPosition = position - 1;
                        PontosSecKillView secKillView = (PontosSecKillView) view;
                        NestFullListView listView = (NestFullListView) secKillView.getSecKillList();

                        if (listView == null) {
                            return;
                        }
                        int listCount = listView.getChildCount();
                        if (secKillHeight <= 0 && listCount > 0) {
                            secKillHeight = listView.getChildAt(0).getHeight();
                        }
                        // view.getY() goes negative as the sec-kill view scrolls up. After the
                        // header heights are subtracted, currentY is how far the rows themselves
                        // have scrolled.
                        float currentY = -view.getY();
                        LogUtils.debug("scroll_changed", "currentY:" + view.getY());
                        int headerHeight = view.findViewById(R.id.resource_key).getHeight() + view.findViewById(R.id.spike_top_layout).getHeight();
                        currentY -= headerHeight;
                        int index = (int) (currentY / secKillHeight);
                        index++;
                        if (index > 1 && listCount > 1 && index <= listCount) {
                            EventBus.getDefault().post(new JsonEvent("KEY_GO_BACK_TOP", secKillPosition));
                        } else {
                            EventBus.getDefault().post(new JsonEvent("KEY_HIDE_BALL"));
                        }
                    } else {
                        // Here secKillPosition must be above 0, while changeTab accepts 0.
                        if (secKillPosition > 0 && position >= secKillPosition + 2) {
                            EventBus.getDefault().post(new JsonEvent("KEY_GO_BACK_TOP", secKillPosition + 2));
                        } else {
                            EventBus.getDefault().post(new JsonEvent("KEY_HIDE_BALL"));
                        }
                    }
                    break;
            }
        }


        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            super.onScrolled(rv, dx, dy);
            engine.onScrolled();

            VirtualLayoutManager vl = (VirtualLayoutManager) rv.getLayoutManager();
            int position = vl.findFirstVisibleItemPosition();

            View view = rv.getLayoutManager().findViewByPosition(position);
            // Once the first visible item is not the sec-kill view, the ball shows only when the
            // list is at least two positions past secKillPosition.
            if (!(view instanceof PontosSecKillView)) {
                if (secKillPosition > 0 && position >= secKillPosition + 2) {
                    EventBus.getDefault().post(new JsonEvent("KEY_GO_BACK_TOP", secKillPosition + 2));
                } else {
                    EventBus.getDefault().post(new JsonEvent("KEY_HIDE_BALL"));
                }
                return;
            }
            // Records the position before the sec-kill view, which changeTab and the ball events
            // use as the scroll target.
            secKillPosition = position - 1;
            PontosSecKillView secKillView = (PontosSecKillView) view;
            NestFullListView listView = (NestFullListView) secKillView.getSecKillList();
            if (listView == null) {
                return;
            }
            int listCount = listView.getChildCount();

            if (secKillHeight <= 0 && listCount > 0) {
                secKillHeight = listView.getChildAt(0).getHeight();
            }
            float currentY = -view.getY();

            LogUtils.debug("scroll_changed", "currentY:" + view.getY());
            int headerHeight = view.findViewById(R.id.resource_key).getHeight() + view.findViewById(R.id.spike_top_layout).getHeight();
            currentY -= headerHeight;

            // The offset becomes a 1-based row number, and the cast truncates toward zero.
            // Example: getY() of -500 and a 200 header give currentY 300. With 100-pixel rows,
            // index is 3 + 1 = 4, and with 10 rows the event carries 4 and 10. An offset of -150
            // gives index 0, so the ball is hidden.
            int index = (int) (currentY / secKillHeight);
            index++;
            if (index > 1 && listCount > 1 && index <= listCount) {
                EventBus.getDefault().post(new JsonEvent("KEY_REFRESH_PAGE", index, listCount));
            } else {
                EventBus.getDefault().post(new JsonEvent("KEY_HIDE_BALL"));
            }
        }
    }

    /**
     * Returns the header stored by setRefreshHeader, or null when none was given before initViews.
     */
    protected RefreshHeader getHeaderView() {
        return pendingHeaderView;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (refreshLayout != null) {
            recyclerView.scrollToPosition(0);
            refreshLayout.startRefresh();
        }
    }

    /**
     * Moves results from the background parse threads onto the main thread. The fragment is passed
     * to BaseHandler and handed back as target with each message.
     */
    private static class PageHandler extends BaseHandler {

        @Override
        public void handle(Object target, Message msg) {
            dispatchMessage((PontosBaseFragment) target, msg);
        }

        public PageHandler(PontosBaseFragment reference) {
            super(reference);
        }

        // 10001: remote data ready, 10002: cached data ready, 10003: append remaining items
        public void dispatchMessage(final PontosBaseFragment fragment, Message msg) {
            // Remote data marks the network result as ready before rendering. Cache data is then
            // ignored if it arrives later.
            if (msg != null && msg.what == 10001) {
                fragment.netReady = true;
                LogUtils.debug("PontosBaseFragment", "net ready time:" + System.currentTimeMillis());
                fragment.applyPageInfo();
                fragment.renderItems();
                fragment.notifyDataReady();
            } else if (msg != null && msg.what == 10002) {
                if (fragment.netReady) {
                    LogUtils.debug("PontosBaseFragment", "网络比本地缓存更快");
                    return;
                }
                LogUtils.debug("PontosBaseFragment", "cache ready time:" + System.currentTimeMillis());
                fragment.applyPageInfo();
                fragment.renderItems();
                fragment.notifyDataReady();
            } else if (msg != null && msg.what == 10003) {
                JSONArray additions = (JSONArray) msg.obj;
                // Appends the items held back by renderItems on the first load.
                fragment.engine.appendData(additions);
            }
        }
    }

}
