/*
 * Home web page fragment that collapses or expands a header above the web view as the page
 * scrolls, and recolors the background from colors the page sends. Each web view scroll event
 * picks an action, 1 to expand or 2 to collapse, stores it in scrollAction and sends it to
 * ScrollHandler after a 200 ms delay. Each new event cancels the pending message first, so the
 * handler acts only after scrolling pauses. Touch down, up and cancel send the stored action at
 * once. The handler moves refreshLayout and mHolderLl and posts "scroll_up", "scroll_down" and
 * "change_mask" events on EventBus. handleJson stores tabColor and bgColor, which the scroll paths
 * apply later.
 */
package com.prilafen.hhmall.module.home;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.common.handler.BaseHandler;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.event.CommonBaseEvent;
import cn.prilafen.android.lib.base.ui.refreshLayout.RefreshHeader;
import cn.prilafen.android.lib.base.view.LoadingDialog;
import cn.prilafen.android.lib.base.webview.FishWebview;

import com.density.DensityHelper;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.base.HhMallDefaultModule;
import com.prilafen.hhmall.model.HomeBgDelegate;
import com.prilafen.hhmall.ui.fragment.H5BrowserFragment;
import com.prilafen.hhmall.utils.HeadAnimProcessor;
import com.prilafen.hhmall.wiget.HhMallLoadingDialog;
import com.prilafen.hhmall.wiget.HhmallPullDownView;
import com.prilafen.hhmall.wiget.IHomeFragmentScroll;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PontosWeviewFragment extends H5BrowserFragment {


    /**
     * Set to 1 when the header is above headerOffset and to -1 otherwise, on each scroll event; it
     * stays 0 before the first one.
     */
    private int scrollState = 0;
    /**
     * Taken from the "home_outter_index" argument in initData2 and stays -1 without arguments; it
     * tags the web view and filters handleJson.
     */
    private int homeIndex = -1;
    private String tabColor = "";
    public String bgColor = "";

    /**
     * Y at which refreshLayout rests when the header is expanded; ScrollHandler snaps it back
     * here.
     */
    private int headerOffset = DensityHelper.dpToPx(164.0) + BaseConfig.getScreenType();
    private int collapseOffset = DensityHelper.dpToPx(82.0);
    /**
     * ACTION_DOWN compares webView.getScrollY() plus the raw touch Y against this sum to choose
     * who may intercept the gesture.
     */
    private int touchLimitY = DensityHelper.dpToPx(260.0) + headerOffset + collapseOffset;
    /**
     * Collapsed Y of refreshLayout. If dpToPx(164.0) gives 328, dpToPx(82.0) gives 164 and
     * getScreenType() gives 0, then headerOffset is 328 and hiddenY is 164.
     */
    private int hiddenY = headerOffset - collapseOffset;
    /**
     * Last chosen handler action; -1 until the first scroll, and ScrollHandler ignores any value
     * other than 1 or 2.
     */
    int scrollAction = -1;


    @BindView(R.id.ll_holder)
    LinearLayout mHolderLl;
    @BindView(R.id.v_search_holder)
    View mSearchholder;
    @BindView(R.id.v_tab_holder)
    View mTabHolder;
    Unbinder unbinder;

    private int searchHolderHeight;


    private IHomeFragmentScroll scrollListener;
    private FishWebview.ScrollListener scrollCallback;


    /**
     * The bundle should carry "home_outter_index"; without it the fragment's homeIndex stays -1.
     */
    public static PontosWeviewFragment newInstance(Bundle bundle) {
        PontosWeviewFragment fragment = new PontosWeviewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public HomeBgDelegate bgDelegate;


    @Override
    protected int getLayoutId() {
        return R.layout.pontos_home_fragment_webview;
    }

    @Override
    protected void initData2() {
        super.initData2();

        if (getArguments() != null) {
            homeIndex = getArguments().getInt("home_outter_index");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (bgDelegate != null) {
            bgDelegate.onResume(isVisibleToUser);
        }
        // The scroll callback is detached around the two 1-pixel scrolls so they do not run
        // onScroll and schedule header moves; it is then reattached.
        if (isVisibleToUser && webView != null) {
            // 不触发滚动回调地上下滚动1像素
            webView.setScrollCakback(null);
            webView.scrollBy(0, 1);
            webView.scrollBy(0, -1);
            webView.setScrollCakback(scrollCallback);
        }
    }

    @Override
    protected void initViews() {
        // Views are bound before the rest of setup so that setupTabHolder and ScrollHandler can
        // reach mTabHolder, mSearchholder and mHolderLl.
        unbinder = ButterKnife.bind(this, rootView);
        super.initViews();
        bgDelegate = new HomeBgDelegate();
        bgDelegate.onCreate(rootView, getContext());
        webView.setBackgroundColor(getResources().getColor(R.color.transparent));
        refreshLayout.setEnabled(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setFloatRefresh(false);
        refreshLayout.setHeaderView(new HhmallPullDownView(activity));
        // Feeds the pull-down distance of the refresh header into bgDelegate so the background
        // header grows with the pull.
        HeadAnimProcessor processor = new HeadAnimProcessor(refreshLayout.getCp(), 0);
        processor.setScrollListener(new HeadAnimProcessor.HeadScrollListener() {
            @Override
            public void onScroll(float moveY) {
                LogUtils.debug("tagetMove", "moveY:" + moveY);
                bgDelegate.updateHeaderHeight((int) moveY);
            }
        });
        refreshLayout.setAnimatorProcessor(processor);
        // handleJson accepts only JSON whose "base_webview_tag" equals homeIndex.
        webView.setTag(R.id.base_webview_tag, homeIndex);
        setupTabHolder();
        //滚动监听控制滚动
        scrollCallback = new FishWebview.ScrollListener() {
            @Override
            public void onScroll(int dx, int dy, int oldX, int oldY) {
                String scrollState = "";
                // Direction for the EventBus event comes from refreshLayout's translationY, not
                // from dy. The handler below decides on getY instead.
                if (refreshLayout.getTranslationY() < headerOffset) {
                    scrollState = "scroll_up";
                    PontosWeviewFragment.this.scrollState = 1;
                    getMimeType(tabColor);
                    EventBus.getDefault().post(new CommonBaseEvent("change_mask", "#F03F58"));
                } else {
                    PontosWeviewFragment.this.scrollState = -1;
                    scrollState = "scroll_down";
                }
                if (scrollListener != null) {
                    scrollListener.onScroll(dx, dy, homeIndex);
                }
                // Flags for scroll events that cross the top of the page. Example: oldY 0, dy 5
                // and lastScrollY 10 make isDownT2U true, so no new action is chosen.
                boolean isDownT2D = oldY > 0 && dy <= 0 && lastScrollY <= 0;

                boolean isDownT2U = oldY <= 0 && dy > 0 && lastScrollY > 0;

                boolean isUpT2U = oldY > 0 && dy > 0 && lastScrollY <= 0;

                // For crossing events the previous scrollAction is only rescheduled. Otherwise a
                // positive dy schedules a collapse and any other dy schedules an expand.
                if (isDownT2U || isDownT2D || isUpT2U) {
                    LogUtils.debug("pontos_webview", "ignore...");
                    scrollHandler.removeCallbacksAndMessages(null);
                    scrollHandler.sendEmptyMessageDelayed(scrollAction, 200);
                } else {
                    if (dy > 0) {
                        // While true, handleJson stores new colors without applying them.
                        bgDelegate.isOverScroll = true;
                        scrollHandler.removeCallbacksAndMessages(null);
                        scrollAction = 2;
                        scrollHandler.sendEmptyMessageDelayed(2, 200);
                        LogUtils.debug("pontos_webview", "scrolling up");
                    } else {
                        LogUtils.debug("pontos_webview", "scrolling down");
                        bgDelegate.isOverScroll = false;
                        getMimeType(bgColor);
                        EventBus.getDefault().post(new CommonBaseEvent("change_mask", bgColor));
                        scrollHandler.removeCallbacksAndMessages(null);
                        scrollAction = 1;
                        scrollHandler.sendEmptyMessageDelayed(1, 200);
                    }
                }
                LogUtils.debug("pontos_webview", "dy:" + dy);
                EventBus.getDefault().post(new CommonBaseEvent(scrollState, null));
                // lastScrollY keeps the previous oldY, not the new scroll position, for the
                // crossing checks of the next event.
                lastScrollY = oldY;
            }
        };
        webView.setScrollCakback(scrollCallback);
        //监听点击事件
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int y = (int) motionEvent.getRawY();
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // Touches below touchLimitY let parents intercept the gesture. Touches
                        // above it ask parents not to, so the web view keeps the gesture.
                        if (webView.getScrollY() + y > touchLimitY) {
                            webView.requestDisallowInterceptTouchEvent(false);
                        } else {
                            webView.requestDisallowInterceptTouchEvent(true);
                        }
                        // Runs the pending action at once instead of waiting for the 200 ms delay;
                        // with scrollAction still -1 the handler does nothing.
                        scrollHandler.removeCallbacksAndMessages(null);
                        scrollHandler.sendEmptyMessage(scrollAction);
                        LogUtils.debug("pontos_webview", "action cancel...");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        scrollHandler.removeCallbacksAndMessages(null);
                        LogUtils.debug("pontos_webview", "action up state:" + scrollAction);
                        scrollHandler.sendEmptyMessage(scrollAction);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        scrollHandler.removeCallbacksAndMessages(null);
                        scrollHandler.sendEmptyMessage(scrollAction);
                        LogUtils.debug("pontos_webview", "action cancel...");
                        break;
                }
                // Returning false leaves the event to the web view's own handling.
                return false;
            }
        });
        webView.setWebviewLoadCallback(new FishWebview.WebviewLoadListener() {
            @Override
            public void onLoaded() {
                // The JavaScript bridge module is registered only after the page reports it has
                // loaded.
                webView.registerModule("BFBridge2", HhMallDefaultModule.class);
            }
        });

    }

    /**
     * A non-empty color is applied as given; an empty or null one restores the default background.
     */
    private void getMimeType(String mimeType) {
        if (!TextUtils.isEmpty(mimeType)) {
            bgDelegate.changeBgcolor(mimeType);
        } else {
            bgDelegate.updateDefaultBg(getContext());
        }
    }

    private int lastScrollY = 0;


    @Override
    protected LoadingDialog getCustomLoadingDialog() {
        return new HhMallLoadingDialog(activity, R.style.lib_loading_dialog);
    }

    @Override
    protected boolean isProgressEnabled() {
        return false;
    }

    @Override
    protected boolean shouldLoadOnVisible() {
        return true;
    }

    @Override
    protected RefreshHeader createRefreshHeader() {
        return null;
    }

    @Override
    public void handleJson(JSONObject obj) {

        // bgDelegate is null until initViews runs, so JSON arriving earlier is dropped.
        if (bgDelegate == null || obj == null) {
            return;
        }
        if (homeIndex != obj.optInt("base_webview_tag")) {
            return;
        }
        // An empty tabColor keeps the previous value, but bgColor is always overwritten. An empty
        // bgColor later makes getMimeType restore the default background.
        if (!TextUtils.isEmpty(obj.optString("tabColor"))) {
            tabColor = obj.optString("tabColor");
        }
        bgColor = obj.optString("bgColor");
        // The colors stay stored, and the expand action applies bgColor once scrolling returns to
        // the top.
        if (bgDelegate.isOverScroll) {
            //滚动时，背景保持原色
            return;
        }
        // Only the visible fragment posts the mask event and repaints, so hidden tabs do not
        // change shared colors.
        if (bgDelegate.mIsVisibleUser) {
            EventBus.getDefault().post(new CommonBaseEvent("change_mask", bgColor));
            bgDelegate.changeBgcolor(bgColor);
        }

    }

    public void setScrollListener(IHomeFragmentScroll scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Turns the delayed scroll actions into header moves on the fragment passed to the
     * constructor.
     */
    private static class ScrollHandler extends BaseHandler<PontosWeviewFragment> {
        @Override
        public void handle(PontosWeviewFragment pontosWeviewFragment, Message message) {
            handleScrollMessage(pontosWeviewFragment, message);
        }

        public ScrollHandler(PontosWeviewFragment pontosWeviewFragment) {
            super(pontosWeviewFragment);

        }


        /**
         * Action 1 snaps refreshLayout to headerOffset only when it is at or above it. Action 2
         * moves it to hiddenY only while the web view is scrolled down.
         */
        public void handleScrollMessage(PontosWeviewFragment fragment, Message msg) {
            if (fragment == null) {
                return;
            }
            if (msg.what == 1) {
                if (fragment.refreshLayout.getY() <= fragment.headerOffset) {
                    LogUtils.debug("pontos_webview", "refresh getY:" + fragment.refreshLayout.getY() + ";initY:" + fragment.headerOffset);
                    fragment.refreshLayout.setY(fragment.headerOffset);
                    try {
                        // mHolderLl is null after onDestroyView unbinds the views; the exception
                        // is swallowed so the rest of the action still runs.
                        fragment.mHolderLl.setTranslationY(0);
                    } catch (NullPointerException e) {

                    }
                    fragment.getMimeType(fragment.bgColor);
                    EventBus.getDefault().post(new CommonBaseEvent("scroll_down", null));
                    EventBus.getDefault().post(new CommonBaseEvent("change_mask", fragment.bgColor));

                }
            } else if (msg.what == 2) {
                if (fragment.webView != null && fragment.webView.getScrollY() > 0) {
                    LogUtils.debug("pontos_webview", "mWebview getY:" + fragment.webView.getScrollY() + ";initY:" + fragment.headerOffset);
                    fragment.refreshLayout.setY(fragment.hiddenY);
                    try {
                        fragment.mHolderLl.setTranslationY(-fragment.collapseOffset);
                    } catch (NullPointerException e) {

                    }
                    fragment.getMimeType(fragment.tabColor);
                    EventBus.getDefault().post(new CommonBaseEvent("scroll_up", null));
                    EventBus.getDefault().post(new CommonBaseEvent("change_mask", "#F03F58"));
                }

            }
        }
    }

    // 处理滚动的Handler
    private ScrollHandler scrollHandler = new ScrollHandler(this);

    /**
     * Posted so it runs after mTabHolder is attached; the views may already be unbound by then,
     * hence the null check. The tab holder gets 82 dp plus getScreenType() and the search holder
     * 82 dp, the same as collapseOffset.
     */
    private void setupTabHolder() {
        mTabHolder.post(new Runnable() {
            @Override
            public void run() {
                if (mTabHolder == null || mSearchholder == null) {
                    return;
                }
                int sh = DensityHelper.dpToPx(82.0);
                ViewGroup.LayoutParams mTabParams = mTabHolder.getLayoutParams();
                mTabParams.height = BaseConfig.getScreenType() + sh;

                LogUtils.debug("tab_height", "tab_heightl" + mTabParams.height);
                mTabHolder.setLayoutParams(mTabParams);
                ViewGroup.LayoutParams mSearchHolderParams = mSearchholder.getLayoutParams();
                mSearchHolderParams.height = sh;
                LogUtils.debug("tab_height", "tab_heightl" + mTabParams.height);
                searchHolderHeight = sh;
                mSearchholder.setLayoutParams(mSearchHolderParams);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null if initViews never ran, so there is nothing to unbind.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
