/*
 * Shows the home screen's top bar (rotating search words, two hot keywords, category and search
 * buttons, a tab strip) above a pager that holds one child fragment per home tab fetched from the
 * server. initEventAndData binds the views, wires the listeners, starts the tab, user-info,
 * new-user entry and activity-dialog requests, and registers for EventBus events; onDestroyView
 * undoes the registration and the view binding. When tabs arrive, setupTabs(list) builds the
 * adapter and indicator, and setupTabs(list, position) re-binds search words, hot keys, mask and
 * strip background for the page at currentPosition. Page swipes and tab clicks update
 * currentPosition first. Bus events and child scroll and offset callbacks then hide or show the
 * search bar, recolor the strip and shift the tab container.
 */
package com.prilafen.hhmall.module.home;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.prilafen.android.event.EventTracker;
import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.event.CommonBaseEvent;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.net.bean.BaseApiParamsInput;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.lib.base.ui.magicindicator.MagicIndicator;
import cn.prilafen.android.lib.base.ui.magicindicator.ViewPagerHelper;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.CommonNavigator;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import com.density.DensityHelper;
import com.prilafen.hhmall.HhMallLoginImp;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.HomeFragmentPagerAdapter;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.app.StatEventHelper;
import com.prilafen.hhmall.base.BaseHhMallFragment;
import com.prilafen.hhmall.model.ActivityDialogBean;
import com.prilafen.hhmall.model.EventbusBean;
import com.prilafen.hhmall.model.HhMallHomeTab;
import com.prilafen.hhmall.model.HomeRefreshEvent;
import com.prilafen.hhmall.model.NewVIP;
import com.prilafen.hhmall.model.StartPageAdBean;
import com.prilafen.hhmall.model.UserBaseInfoBean;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.AppPrefs;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.utils.CollectionUtils;
import com.prilafen.hhmall.wiget.ActivityDialog;
import com.prilafen.hhmall.wiget.IHomeFragmentScroll;
import com.prilafen.hhmall.wiget.NoScrollViewPager;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.prilafen.hhmall.wiget.StartDialog;
import com.prilafen.hhmall.wiget.VerticalTextView;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.prilafen.hhmall.wiget.tablayout.HomeTabTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter is given this fragment as the header offset listener (setHeaderListener) and as the
 * scroll listener (setScrollListener), so child pages report back through onOffsetChanged and
 * onScroll.
 */
public class PontosHomeFragment extends BaseHhMallFragment implements PontosHhmallFragment.OffsetListener, IHomeFragmentScroll {

    /**
     * Rotating search word view; the search button reads the text of its current child and looks
     * it up by wrapperKeyword.
     */
    @BindView(R.id.main_home_fragment_search_textView)
    VerticalTextView searchTextView;
    @BindView(R.id.home_fragment_tabLayout)
    MagicIndicator mTabLayout;
    @BindView(R.id.home_fragment_viewPager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.v_status_bar)
    View mStatusBarView;
    /**
     * Tab container: it gets either the gradient drawable or no background, and it is moved
     * vertically by onOffsetChanged.
     */
    @BindView(R.id.ll_tab_layout)
    LinearLayout mTabContainorLl;
    @BindView(R.id.rl_tab_layout)
    RelativeLayout mTabBarRl;
    @BindView(R.id.ll_search_layout)
    LinearLayout mSearchLayout;
    @BindView(R.id.ll_hot_key_layout)
    LinearLayout mHotKeyLayout;
    @BindView(R.id.newer_layout)
    LinearLayout newerLayout;
    @BindView(R.id.iv_more)
    ImageView mClassify;
    /**
     * Tinted overlay: it is hidden while the pager scrolls and recolored or hidden by
     * setMaskColor.
     */
    @BindView(R.id.iv_mask)
    ImageView mMaskIv;
    @BindView(R.id.iv_search_btn)
    ImageView mSearchBtn;
    @BindView(R.id.newer)
    BFImageView newer;
    /**
     * Underline view, shown or made invisible by setSplitView on EventbusBean code 10.
     */
    @BindView(R.id.under_line)
    View  view;

    /**
     * Index of the selected page. handleTabs resets it to 0 on every new tab list, and it must be
     * set before setupTabs(tabs, position) runs, because that method reads the tab and the page at
     * this index.
     */
    private int currentPosition = 0;
    /**
     * Last non-empty tab list from the server, null until the first success. The error paths show
     * the error page only while this is still empty.
     */
    private List<HhMallHomeTab> tabs;
    /**
     * Search words of the last tab that had any; a tab without words leaves this list as it was.
     */
    private List<HhMallHomeTab.SearchKeyWord> searchKeyWords;
    /**
     * Created on the first non-empty tab list and reused afterwards; later refreshes only hand it
     * a new list. It is null before that, which is why onVisible and onInvisible check it.
     */
    private HomeFragmentPagerAdapter pagerAdapter;
    int scrollOffset;
    /**
     * ButterKnife binding for this view, released in onDestroyView.
     */
    Unbinder unbinder;

    @Override
    protected String getTracePageId() {
        return "";
    }

    @Override
    protected int getContentLayout() {
        return R.layout.pontos_fragment_home;
    }

    @Override
    protected void initEventAndData(View view) {
        // Binding must come first, because every listener and request callback below touches the
        // bound view fields.
        unbinder = ButterKnife.bind(this, view);
        // Hidden on every scroll frame and set visible on every scroll state change, so the state
        // change that ends a swipe leaves the mask showing.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mMaskIv.setVisibility(View.GONE);
            }

            @Override
            public void onPageSelected(int position) {
                // Stored before setupTabs, which takes the tab and page from currentPosition
                // rather than from its position argument.
                currentPosition = position;
                setupTabs(tabs, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mMaskIv.setVisibility(View.VISIBLE);
            }
        });

        // Posted so that it runs after the view is attached and laid out. By then the fragment
        // view may already be unbound, and ButterKnife's unbind nulls the fields, hence the null
        // checks.
        mTabBarRl.post(new Runnable() {
            @Override
            public void run() {
                if (mTabBarRl == null || mStatusBarView == null || mSearchLayout == null) {
                    return;
                }
                // The tab bar and the search layout both get the same fixed 82dp height; the
                // status bar placeholder takes the value of BaseConfig.getScreenType() as its
                // height in pixels.
                int tab_heightl = DensityHelper.dpToPx(82.0);
                ViewGroup.LayoutParams mTabBarRlLayoutParams = mTabBarRl.getLayoutParams();
                mTabBarRlLayoutParams.height = tab_heightl;
                LogUtils.debug("tab_height", "tab_heightl" + mTabBarRlLayoutParams.height);
                mTabBarRl.setLayoutParams(mTabBarRlLayoutParams);
                ViewGroup.LayoutParams statusBarLayoutParams = mStatusBarView.getLayoutParams();
                statusBarLayoutParams.height = BaseConfig.getScreenType();
                mStatusBarView.setLayoutParams(statusBarLayoutParams);
                ViewGroup.LayoutParams searchLayoutParams = mSearchLayout.getLayoutParams();
                searchLayoutParams.height = tab_heightl;
                LogUtils.debug("tab_height", "tab_heightl" + mTabBarRlLayoutParams.height);
                mSearchLayout.setLayoutParams(searchLayoutParams);
            }
        });

        EventTracker.markCampaign(mClassify);
        AnalyticsTracker.trackViewClick(mClassify, "", "分类中心入口", "");
        mClassify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进入商品分类页
                if (LoginFacade.isLogin()) {
                    PageRouter.route(getActivity(), "hhmall://hybrid/page/stages/classify");
                } else {
                    LoginFacade.login(getActivity());
                }
            }
        });
        EventTracker.markCampaign(mSearchBtn);

        AnalyticsTracker.trackViewClick(mSearchBtn,"","","");

        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Maps the word currently on screen back to its SearchKeyWord. Empty text or no
                // match does nothing.
                final TextView currentView = (TextView)searchTextView.getCurrentView();
                String content = (String) currentView.getText();
                 HhMallHomeTab.SearchKeyWord keyword = findSearchKeyWord(content);
                 if(keyword == null) {
                     return;
                 }
                 // A keyword that has its own url is routed to directly. Otherwise the search
                 // result page gets the JSON as its parameters query, e.g. keyword "shoes" gives
                 // ?parameters={"keyword":"shoes"}; a JSON failure is ignored and nothing opens.
                 if(!TextUtils.isEmpty(keyword.url)) {
                     PageRouter.route(mActivity, keyword.url);
                 } else {
                     try {
                         JSONObject params = new JSONObject();
                         params.put("keyword",keyword.keyword);
                         PageRouter.route(getContext(),"hhmall://hybrid/page/bfsearch/result"
                                 + "?parameters=" + params);
                     }catch (Exception ignored){}
                 }

            }
        });

        // The four requests are started independently. Only the tab request decides between
        // content and error page; the start dialog is requested only from onErrorRefresh.
        requestNewerVip();
        refreshHomeTabs();
        requestUserInfo();
        requestActivityDialog();
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Passes this fragment's visibility on to the page at currentPosition. Nothing happens
        // before the adapter exists.
        if(pagerAdapter != null && pagerAdapter.getItem(currentPosition) != null) {
            pagerAdapter.getItem(currentPosition).setUserVisibleHint(true);
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if(pagerAdapter != null && pagerAdapter.getItem(currentPosition) != null) {
            pagerAdapter.getItem(currentPosition).setUserVisibleHint(false);
        }
    }

    /**
     * Intentionally empty: loading starts in initEventAndData and in onErrorRefresh.
     */
    @Override
    protected void lazyLoadData() {

    }

    @Override
    protected void onErrorRefresh() {
        requestNewerVip();
        refreshHomeTabs();
        requestUserInfo();
        requestActivityDialog();
        requestStartDialog();
    }

    /**
     * Single entry for tab reloads, used at startup, on error retry and on HomeRefreshEvent.
     */
    private void refreshHomeTabs() {
        requestHomeTabs();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeRefreshNeeded(HomeRefreshEvent msg) {
        refreshHomeTabs();
    }

    //动态设置搜索栏的颜色
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeTabColor(CommonBaseEvent event) {
        // Handles events by key. scroll_up puts the gradient on the strip, hides the search bar
        // and clears the mask. scroll_down removes the background and shows the search bar,
        // leaving the mask as it is. pull_refresing and finish_refresh are accepted but do
        // nothing.
        if (event != null && "scroll_up".equals(event.key)) {
            mTabContainorLl.setBackground(getResources().getDrawable(R.drawable.hhmall_home_tab_bg_gradient));
            mSearchLayout.setVisibility(View.GONE);
            setMaskColor("");
        } else if (event != null && "scroll_down".equals(event.key)) {
            mTabContainorLl.setBackground(null);
            mSearchLayout.setVisibility(View.VISIBLE);
        } else if (event != null && "pull_refresing".equals(event.key)) {

        } else if (event != null && "finish_refresh".equals(event.key)) {

        } else if (event != null && "HOMEPAGE_SWIPER_CHANGE".equals(event.key)) {
            // The swiper payload must be a JSONObject; it is handed unchanged to the adapter for
            // the current page.
            if(!(event.value instanceof JSONObject)) {
                return;
            }
            JSONObject value = (JSONObject) event.value;
            if(value == null) {
                return;
            }
            pagerAdapter.changeTabColor(value, currentPosition);
        } else if(event != null && "native_banner_swipe".equals(event.key)) {
            // Applied only while the current page is a PontosHhmallFragment. The single color
            // string is used as both tabColor and bgColor.
            if(pagerAdapter.getItem(currentPosition) instanceof PontosHhmallFragment) {
                String value = (String) event.value;
                pagerAdapter.changeTabColor(buildTabColorJson(value, value, currentPosition), currentPosition);
            }
        } else if(event != null && "hide_search".equals(event.key)) {
            mSearchLayout.setVisibility(View.GONE);
        } else if(event != null && "show_search".equals(event.key)) {
            mSearchLayout.setVisibility(View.VISIBLE);
        } else if(event != null && "change_mask".equals(event.key)) {
            // The event value is a color string; an empty or unparseable one hides the mask.
            setMaskColor((String) event.value);
        }
    }

    /**
     * Null or empty hides the mask. Otherwise Color.parseColor must accept the string, e.g.
     * "#FF0000" tints the mask red at 0.54 alpha; a string it rejects throws, and the catch hides
     * the mask instead.
     */
    private void setMaskColor(String color) {
        if(TextUtils.isEmpty(color)) {
            mMaskIv.setVisibility(View.GONE);
        } else {
            try {
                int colorInt = Color.parseColor(color);
                mMaskIv.setColorFilter(colorInt);
                mMaskIv.setAlpha(0.54f);
                mMaskIv.setVisibility(View.VISIBLE);
            }catch (Exception e) {
                mMaskIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An empty or null list is ignored, so the previous tabs stay on screen. The listeners are set
     * again on every call, and a new navigator is built each time so that the titles and count
     * come from this list.
     */
    private void setupTabs(final List<HhMallHomeTab> tabs) {
        if(CollectionUtils.isEmpty(tabs)) {
            return ;
        }
        if(pagerAdapter == null) {
            pagerAdapter = new HomeFragmentPagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(pagerAdapter);
        }
        pagerAdapter.setScrollListener((IHomeFragmentScroll)this);
        pagerAdapter.setHeaderListener(this);
        pagerAdapter.setTabs(tabs);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        final CommonNavigatorAdapter mNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Counts the list passed to this call, not the field, so the strip matches the
                // adapter's tabs.
                return tabs.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Normal and selected colors are both white, so the indicator line alone marks the
                // selected tab.
                HomeTabTitleView title = new HomeTabTitleView(context);
                LogUtils.debug("tab_offset", "title:" + tabs.get(index).title);
                title.setText(tabs.get(index).title);
                title.setNormalColor(ContextCompat.getColor(context, R.color.white));
                title.setSelectedColor(ContextCompat.getColor(context, R.color.white));
                EventTracker.markCampaign(title);
                AnalyticsTracker.trackViewClick(title,""+((long)index),"");


                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Jumps without animation. If index differs from the current page, the
                        // pager's onPageSelected also runs setupTabs; tapping the selected tab
                        // re-binds only through the call below.
                        mViewPager.setCurrentItem(index, false);
                        currentPosition = index;
                        setupTabs(tabs, index);
                    }
                });

                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // White rounded indicator line, 3dp tall and 30dp wide, drawn 16 pixels from its y
                // position.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(AppUtils.dpToPx(context, 3));
                indicator.setMode(2);
                indicator.setLineWidth(AppUtils.dpToPx(context, 30));
                indicator.setYOffset(16f);
                indicator.setRoundRadius(50f);
                indicator.
                        setColors(ContextCompat.getColor(context, R.color.white));
                return indicator;
            }
        };
        commonNavigator.setAdapter(mNavigatorAdapter);
        mTabLayout.setNavigator(commonNavigator);
        // Keeps the indicator in step with pager scrolls and selections. The following setupTabs
        // call binds the top bar for the page at currentPosition, which handleTabs has just set to
        // 0.
        ViewPagerHelper.bind(mTabLayout, mViewPager);
        mNavigatorAdapter.notifyDataSetChanged();
        setupTabs(tabs, currentPosition);
        // After two seconds the offscreen limit is raised to the tab count, e.g. 4 tabs give a
        // limit of 4, so every page stays created. It falls back to 5 without tabs and skips the
        // call if the view was already unbound.
        mTabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mViewPager == null) {
                    return;
                }
                mViewPager.setOffscreenPageLimit(PontosHomeFragment.this.tabs != null ? PontosHomeFragment.this.tabs.size() : 5);
            }
        }, 2000);
    }

    private void setupTabs(final List<HhMallHomeTab> tabs, int position) {
        // position is used only for the bounds check; the tab and page come from currentPosition,
        // so callers update that field first.
        if(tabs == null || tabs.isEmpty() || position >= tabs.size()) {
            return;
        }
        final HhMallHomeTab tab = tabs.get(currentPosition);
        if(tab == null) {
            return;
        }

        // Search words and hot keys follow the selected tab.
        bindTab(tab);
        String bgColor;

        // Every page that is not a PontosHhmallFragment is treated as a PontosWeviewFragment. For
        // either type, a page whose bgDelegate reports over-scroll gets the gradient strip and no
        // mask; otherwise the mask takes the page's bgColor and the strip goes transparent. With
        // no bgDelegate, both are left as they were.
        if(!(pagerAdapter.getItem(currentPosition) instanceof PontosHhmallFragment)) {
            PontosWeviewFragment fragmentNew = (PontosWeviewFragment) pagerAdapter.getItem(currentPosition);
            if(fragmentNew.bgDelegate != null) {
                if(fragmentNew.bgDelegate.isOverScroll) {
                    setMaskColor("");
                    mTabContainorLl.setBackground(getResources().getDrawable(R.drawable.hhmall_home_tab_bg_gradient));
                } else {
                    setMaskColor(fragmentNew.bgColor);
                    mTabContainorLl.setBackground(null);
                }
            }
            bgColor = fragmentNew.bgColor;
        } else {
            PontosHhmallFragment fragment1 = (PontosHhmallFragment) pagerAdapter.getItem(currentPosition);
            if(fragment1.bgDelegate != null) {
                if(fragment1.bgDelegate.isOverScroll) {
                    setMaskColor("");
                    mTabContainorLl.setBackground(getResources().getDrawable(R.drawable.hhmall_home_tab_bg_gradient));
                } else {
                    setMaskColor(fragment1.bgColor);
                    mTabContainorLl.setBackground(null);
                }
            }
            bgColor = fragment1.bgColor;
        }
        // The tab's backColor is the tab color; the page's bgColor is the background, falling back
        // to backColor when empty, e.g. backColor "#E60012" with an empty page color sends
        // "#E60012" for both.
        pagerAdapter.changeTabColor(buildTabColorJson(tab.backColor, bgColor, currentPosition),currentPosition);
    }

    private void requestHomeTabs() {
        Map<String,Object> map = new HashMap<>();
        map.put("",0);
        // channelType 1 selects which channel's top tabs are returned.
        map.put("channelType",1);
        HhMallWorkManager.startRequest(getActivity(), MainApi.mainHomeTopTab, map, new ResultCallback<List<HhMallHomeTab>>(){

            @Override
            public void onSuccess(List<HhMallHomeTab> data, boolean isCache) {
                handleTabs(data, isCache);
            }

            // A non-empty result resets the selection to the first page, stores the list, replaces
            // the error page with content and rebuilds the tabs. An empty result keeps the old
            // tabs and shows error page 1 only if none were ever loaded.
            public void handleTabs(List<HhMallHomeTab> data, boolean isCache) {
                if(!CollectionUtils.isEmpty(data)) {
                    currentPosition = 0;
                    tabs = data;
                    showContent();
                    setupTabs(data);
                } else {
                    if(CollectionUtils.isEmpty(tabs)) {
                        showErrorPage(1);
                    }
                }
            }

            @Override
            public void onError(ApiError error) {
                // Once tabs have loaded, a failed refresh is silent and the old tabs stay.
                if(CollectionUtils.isEmpty(tabs)) {
                    showErrorPage(error.getErrorCode());
                }
            }
        });

    }

    private void requestUserInfo() {
        HhMallWorkManager.startRequest(getActivity(), MainApi.userInfo, new BaseApiParamsInput(), new ResultCallback<UserBaseInfoBean>(){

            @Override
            public void onSuccess(UserBaseInfoBean data, boolean isCache) {
                handleUserInfo(data, isCache);
            }

            public void handleUserInfo(UserBaseInfoBean data, boolean isCache) {
                // A level above 0 marks the user as a driver; this code never clears that flag.
                // The level itself is always passed to LoginFacade.
                if(data.getLevel() > 0) {
                    HhMallLoginImp.setDriver(true);
                }
                LoginFacade.setUserLevel(data.getLevel());
            }
            @Override
            public void onError(ApiError apiError) {
                // Failures are shown to the user through the common API error prompt.
                PromptUtils.showApiError(mActivity, apiError);
            }
        });
    }

    private void requestActivityDialog() {
        //活动dialog
        HhMallWorkManager.startRequest(getActivity(), MainApi.changeLevelForActivity, new BaseApiParamsInput(), new ResultCallback<ActivityDialogBean>(){

            @Override
            public void onSuccess(ActivityDialogBean data, boolean isCache) {
                handleActivityDialog(data, isCache);
            }

            public void handleActivityDialog(ActivityDialogBean activityDialogBean, boolean fromCache) {
                LogUtils.error("PontosHomeFragment", "queryActivityDialogInfo1 success");
                // Shown only when the host activity is not finishing and the server sets isShow.
                if (!getActivity().isFinishing() && activityDialogBean.isShow()) {
                    new ActivityDialog(getActivity()).show(activityDialogBean);
                }
            }
            @Override
            public void onError(ApiError error) {
                LogUtils.error("PontosHomeFragment", "queryActivityDialogInfo error " + error.getErrorMsg());
            }
        });
    }

    private void requestNewerVip() {
        //新手专享入口
        HhMallWorkManager.startRequest(getActivity(), MainApi.newVip, new BaseApiParamsInput(), new ResultCallback<NewVIP>(){
            @Override
            public void onSuccess(NewVIP data, boolean isCache) {
                handleNewerVip(data, isCache);

            }

            public void handleNewerVip(final NewVIP beans, boolean fromCache) {
                // isNewVIP equal to 1 shows the entry with its image and a double-tap-guarded
                // click to redirectUrl; any other value hides it. Each success replaces the
                // previous click listener.
                if (beans.getIsNewVIP() == 1) {
                    // 显示
                    newerLayout.setVisibility(View.VISIBLE);
                    newer.setImageURL(beans.getImgUrl());
                    newerLayout.setOnClickListener(new OnNoDoubleClickListener() { // 防止双击
                        @Override
                        public void onNoDoubleClick(View v) {
                            AnalyticsTracker.setUserId("");
                            AnalyticsTracker.trackEvent("", "新手专享-点击");
                            PageRouter.route(getContext(),
                                    beans.getRedirectUrl());
                        }
                    });
                } else {
                    // 隐藏
                    newerLayout.setVisibility(View.GONE);
                }
            }
            @Override
            public void onError(ApiError error) {
                // Logged only; the entry keeps whatever visibility it had.
                LogUtils.error("PontosHomeFragment", "queryActivityDialogInfo error " + error.getErrorMsg());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVIP(EventbusBean bus) {
        LogUtils.debug("tag","refresh vip");
        if (bus!=null && bus.getCode()==6){
            requestNewerVip();
        }
    }
    private void requestStartDialog() {
        //start dialog
        if(AppPrefs.getStartDialog() == 0) {
            Map<String,String> params = new HashMap<>(4);
            params.put("type","2");
            HhMallWorkManager.startRequest(getActivity(), MainApi.homePopupDetail, params, new ResultCallback<StartPageAdBean>(){
                @Override
                public void onSuccess(StartPageAdBean data, boolean isCache) {
                    handleStartDialog(data, isCache);
                }

                public void handleStartDialog(final StartPageAdBean adBean, boolean fromCache) {
                    LogUtils.error("PontosHomeFragment", "queryStartDialogInfo222 success");
                    if(adBean != null) {
                        // Skipped while an update or contract dialog is pending.
                        if(AppPrefs.isNeedUpdate() || AppPrefs.isContractDialog()) {
                            return;
                        }
                        StartDialog dialog = StartDialog.newInstance(adBean, new StartDialog.OnStartDialogClickListener() {
                            @Override
                            public void onStartDialogClick(View view) {
                                // The link is routed only when it is non-empty; the order event is
                                // tracked on both click and cancel.
                                if (!TextUtils.isEmpty(adBean.getLinkUrl())) {
                                    PageRouter.route(getActivity(),adBean.getLinkUrl());
                                }
                                StatEventHelper.trackOrderEvent("");
                            }

                            @Override
                            public void onCancel() {
                                StatEventHelper.trackOrderEvent("");
                            }
                        });

                        // The stored flag is checked again at show time, because it is read when
                        // the response arrives, not when the request started.
                        if (!getActivity().isFinishing() && AppPrefs.getStartDialog() == 0) {
                            dialog.show(getChildFragmentManager(), "PontosHomeFragment");
                        }
                    }
                }
                @Override
                public void onError(ApiError error) {
                    LogUtils.error("PontosHomeFragment", "queryStartDialogInfo error " + error.getErrorMsg());
                }
            });
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setSplitView(EventbusBean bus) {
        // Code 10 drives the underline: message "0" makes it invisible but keeps its space, and
        // any other message shows it.
        if (bus.getCode() == 10){
            if (bus.getMesssage().equals("0")){
                view.setVisibility(View.INVISIBLE);
            }else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before unbinding stops bus events from reaching handlers that use view
        // fields after they are nulled.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    /**
     * Refreshes the search carousel and then the hot keywords for the given tab.
     */
    private void bindTab(HhMallHomeTab tab) {
        bindSearchWords(tab);
        bindHotKeys(tab);
    }

    private void bindSearchWords(HhMallHomeTab tab) {
        if(tab == null) {
            return;
        }
        final List<HhMallHomeTab.SearchKeyWord> searchWords = tab.searchWordList;

        // Tracking is marked on every bind, whether or not the tab has words.
        EventTracker.markCampaign(searchTextView);
        AnalyticsTracker.trackViewClick(searchTextView,"","");

        // Without words, the carousel data is left unchanged and a click opens the search start
        // page with an empty hint and url.
        if(searchWords == null || searchWords.isEmpty()) {
            searchTextView.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    try {
                        JSONObject params = new JSONObject();
                        params.put("hint_keyword","");
                        params.put("search_url", "");
                        PageRouter.route(getContext(),"prilafen://hybrid/page/bfsearch/start"
                                + "?parameters=" + params);
                    } catch (JSONException ignored) {}
                }
            });
            return;
        }
        // The display strings are the wrapperKeyword values; the search button later matches on
        // these same strings through findSearchKeyWord.
        searchKeyWords = searchWords;
        List<String> searchKeyWordTitles = new ArrayList<>();
        for(int i = 0; i < searchWords.size(); i++) {
            searchKeyWordTitles.add(searchWords.get(i).wrapperKeyword);
        }
        searchTextView.setData(searchKeyWordTitles);
        searchTextView.setOnItemClickListener(new VerticalTextView.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Opens the search start page with the word's keyword as hint and its url
                // URI-encoded, e.g. "a/b?c" becomes "a%2Fb%3Fc", so it survives being placed
                // inside the parameters query.
                if(searchWords == null || searchWords.get(index) == null) {
                    return;
                }
                try {
                    JSONObject params = new JSONObject();
                    params.put("hint_keyword",searchWords.get(index).keyword);
                    params.put("search_url", Uri.encode(searchWords.get(index).url));
                    PageRouter.route(getContext(),"prilafen://hybrid/page/bfsearch/start"
                            + "?parameters=" + params);
                } catch (JSONException ignored) {}
            }
        });
    }

    private void bindHotKeys(final HhMallHomeTab tab) {
        if(tab == null) {
            return;
        }
        // Copies at most the first two hot words into a two-slot array, e.g. five words keep the
        // first two, and one word leaves the second slot null.
        final HhMallHomeTab.SearchKeyWord[] extractHotKeyList = new HhMallHomeTab.SearchKeyWord[2];
        if(tab.hotSearchWordList != null && !tab.hotSearchWordList.isEmpty()) {
            final int size = tab.hotSearchWordList.size();
            for(int i = 0; i < size && i < 2; i++) {
                extractHotKeyList[i] = tab.hotSearchWordList.get(i);
            }
        }
        // The two text views are found by tag "tv_hot_key_0" and "tv_hot_key_1"; a null slot hides
        // its view.
        for(int i = 0; i < 2; i++) {
            final HhMallHomeTab.SearchKeyWord keyWord = extractHotKeyList[i];
            String tag = "tv_hot_key_" + i;
            TextView view = (TextView) mHotKeyLayout.findViewWithTag(tag);
            if(keyWord == null) {
                view.setVisibility(View.GONE);
            } else {
                EventTracker.markCampaign(view);
                AnalyticsTracker.trackViewClick(view,""+String.format("",i+1),"");

                view.setVisibility(View.VISIBLE);
                view.setText(keyWord.keyword);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A hot word with a url is routed to directly; otherwise its keyword opens
                        // the search result page, just like the search button does.
                        if(!TextUtils.isEmpty(keyWord.url)) {
                            PageRouter.route(mActivity, keyWord.url);
                        } else {
                            JSONObject params = new JSONObject();
                            try {
                                params.put("keyword",keyWord.keyword);
                                PageRouter.route(getContext(),"hhmall://hybrid/page/bfsearch/result"
                                        + "?parameters=" + params);
                            }catch (JSONException ignored){}
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onScroll(int isHeader, int delta, int allFirstVisibleItemPosition) {

        LogUtils.debug("home_log",delta + "");
        mSearchLayout.getLayoutParams();
        if(delta > 0) {
            if(-delta <= -scrollOffset) {
                int offset = scrollOffset;
            }
            mSearchLayout.setVisibility(View.GONE);
        } else {
            mSearchLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * putOpt skips null values, so a null tabColor with an empty bgColor leaves both keys out.
     * Example: ("#111111", null, 2) stores "#111111" as both tabColor and bgColor. A JSONException
     * is swallowed and the partly filled object is returned.
     */
    private JSONObject buildTabColorJson(String tabColor, String bgColor,int index) {
        JSONObject tabColorJson = new JSONObject();
        try {
            tabColorJson.putOpt("tabColor", tabColor);
            tabColorJson.putOpt("bgColor", TextUtils.isEmpty(bgColor) ? tabColor : bgColor);
            tabColorJson.putOpt("", index);
        } catch (JSONException e) {}
        return tabColorJson;
    }

    /**
     * Linear scan that returns the first entry whose wrapperKeyword equals the shown text,
     * skipping null entries. It returns null for empty text, for no stored words and for no match.
     */
    private HhMallHomeTab.SearchKeyWord findSearchKeyWord(String wrapperKeyword) {
        if(TextUtils.isEmpty(wrapperKeyword)){
            return null;
        }
        if(searchKeyWords == null || searchKeyWords.isEmpty()) {
            return null;
        }
        for(HhMallHomeTab.SearchKeyWord mKeyword : searchKeyWords) {
            if(mKeyword == null) {
                continue;
            }
            if(wrapperKeyword.equals(mKeyword.wrapperKeyword)) {
                return mKeyword;
            }
        }
        return null;
    }

    @Override
    public void onOffsetChanged(float offset) {
        if(mTabContainorLl != null) {
            mTabContainorLl.setTranslationY(offset);
        }
    }
}
