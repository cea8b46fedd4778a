/*
 * Builds the mall home screen: it sets up a tab strip over a pager that cannot be swiped, a
 * category popup and header click handlers, and then starts separate requests for the new-member
 * banner, navigation categories, user level, activity dialog, one-time start dialog and rolling
 * search hints. A non-empty navigation result goes to setupCategoryTabs, which creates the pager
 * adapter once, passes this fragment to it as the CategoryStore, and rebuilds the tabs. EventBus
 * subscribers on the main thread reload navigation or the banner and toggle the divider.
 * Registration in initEventAndData is paired with unregistration in onDestroyView.
 */
package com.prilafen.hhmall.module.home;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.net.bean.BaseApiParamsInput;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.lib.base.ui.magicindicator.MagicIndicator;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.CommonNavigator;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import com.prilafen.hhmall.HhMallLoginImp;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.CategoryFragmentPagerAdapter;
import com.prilafen.hhmall.adapter.CategoryGridAdapter;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.app.StatEventHelper;
import com.prilafen.hhmall.base.BaseHhMallFragment;
import com.prilafen.hhmall.model.ActivityDialogBean;
import com.prilafen.hhmall.model.EventbusBean;
import com.prilafen.hhmall.model.HomeRefreshEvent;
import com.prilafen.hhmall.model.NavigationListInfo;
import com.prilafen.hhmall.model.NewVIP;
import com.prilafen.hhmall.model.NoticeEvent;
import com.prilafen.hhmall.model.SearchWordBean;
import com.prilafen.hhmall.model.StartPageAdBean;
import com.prilafen.hhmall.model.UserBaseInfoBean;
import com.prilafen.hhmall.module.home.widget.CategoryTabTitleView;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.ui.H5BrowserActivity;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.utils.CollectionUtils;
import com.prilafen.hhmall.utils.AppPrefs;
import com.prilafen.hhmall.wiget.ActivityDialog;
import com.prilafen.hhmall.wiget.CommonPopupWindow;
import com.prilafen.hhmall.wiget.NoScrollViewPager;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.prilafen.hhmall.wiget.StartDialog;
import com.prilafen.hhmall.wiget.VerticalTextView;
import com.prilafen.hhmall.wiget.image.BFImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class NewHomeFragment extends BaseHhMallFragment
        implements CategoryGridAdapter.OnCategoryClickListener, CategoryStore, CommonPopupWindow.ViewInterface {
    @BindView(R.id.main_home_fragment_search_button)
    LinearLayout mSearchButton;
    @BindView(R.id.home_push_center)
    FrameLayout mPushCenter;
    @BindView(R.id.main_home_icon)
    ImageView mainHomeIcon;
    @BindView(R.id.newer_layout)
    LinearLayout newerLayout;
    @BindView(R.id.home_push_count)
    TextView mPushCount;
    @BindView(R.id.home_fragment_tabLayout)
    MagicIndicator mTabLayout;
    @BindView(R.id.home_fragment_viewPager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.newer)
    BFImageView newer;


    /**
     * Cache of CategoryHolder objects keyed by category id, filled through putCategory. It is
     * created again on each initEventAndData call, so holders cached for an earlier view are
     * dropped.
     */
    private LongSparseArray<CategoryHolder> navigationList;
    /**
     * Last non-empty navigation list received. The load callbacks check whether it is empty to
     * decide if a failed or empty reload should replace the screen with the error page.
     */
    private List<NavigationListInfo.NavigationInfo> navigationList2;
    /**
     * Created lazily on the first non-empty navigation result and reused on every later reload.
     */
    private CategoryFragmentPagerAdapter pagerAdapter;
    @BindView(R.id.under_line)
    View view;
    @BindView(R.id.main_home_fragment_search_textView)
    VerticalTextView searchTextView;


    private RecyclerView categoryRecyclerView;
    /**
     * Its content view is filled in getChildView, because this fragment is passed to the builder
     * as the popup's ViewInterface.
     */
    private CommonPopupWindow categoryPopup;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initEventAndData(View rootView) {

        // With swiping disabled, pages change only through tab clicks and the category popup's
        // onCategoryClick.
        mViewPager.setNoScroll(true);
        // Keeps up to five pages on each side of the current one alive, so switching between
        // nearby tabs does not rebuild their fragments.
        mViewPager.setOffscreenPageLimit(5);
        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mPushCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.setUserId("");
                AnalyticsTracker.trackEvent("", "消息中心-点击");
                if (AppPrefs.getNetType() == 3) {
                    H5BrowserActivity.start(getActivity(), "https://staging.prilafen.cn/smm/app/message");
                } else {
                    H5BrowserActivity.start(getActivity(), "");
                }
                // The unread badge is hidden as soon as the message center is opened.
                mPushCount.setVisibility(View.GONE);
            }
        });


        mainHomeIcon.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

            }
        });


        categoryPopup = new CommonPopupWindow.Builder(getContext())
                .setView(R.layout.view_popup_category)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setViewOnclickListener(this)
                .setOutsideTouchable(true)
                .create();


        // Initial capacity 8; putCategory can also recreate this if it is found null.
        navigationList = new LongSparseArray<>(8);

        // The five loads run independently, and their callbacks update the screen in whatever
        // order the responses arrive.
        loadNewVip();

        refreshNavigation();
        loadUserInfo();
        loadActivityDialog();
        loadStartDialog();
        loadSearchWords();
        // Registered last, after all views are set up. greenrobot EventBus rejects a second
        // register of the same subscriber, so this method must not run again until onDestroyView
        // has unregistered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void lazyLoadData() {
    }

    /**
     * Retries the same six loads after an error page. It does not rebuild the popup or register
     * with EventBus again, since both are still in place from initEventAndData.
     */
    @Override
    protected void onErrorRefresh() {
        loadNewVip();
        refreshNavigation();
        loadUserInfo();
        loadActivityDialog();
        loadStartDialog();
        loadSearchWords();

    }


    private void refreshNavigation() {
        loadNavigation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageCountChanged(NoticeEvent eventBus) {
        // The null check on mPushCount guards against an event that arrives after the view binding
        // has cleared the field.
        if (mPushCount != null && eventBus != null) {
            eventBus.getCount();
            mPushCount.setVisibility(View.GONE);
        }
    }

    /**
     * Each HomeRefreshEvent reloads only the navigation tabs. The other home-screen data is left
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeRefreshNeeded(HomeRefreshEvent event) {
        refreshNavigation();
    }

    /**
     * Returns early on an empty list and keeps the current tabs. Otherwise it builds a new
     * CommonNavigator that replaces the previous tab strip. For example, with four navigations
     * getCount returns 4, and a tap on the title at index 2 moves the pager to page 2.
     */
    private void setupCategoryTabs(final List<NavigationListInfo.NavigationInfo> navigations) {
        if (CollectionUtils.isEmpty(navigations))
            return;
        if (pagerAdapter == null) {
            pagerAdapter = new CategoryFragmentPagerAdapter(getChildFragmentManager(), this);
            mViewPager.setAdapter(pagerAdapter);
        }
        // Runs on every call so the existing adapter picks up the newly stored list rather than
        // serving stale pages.
        pagerAdapter.reloadNavigations();
        CommonNavigator navigator = new CommonNavigator(getActivity());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return navigations.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                CategoryTabTitleView tabTitleView = new CategoryTabTitleView(context);
                // Titles are read from the list captured by this call, so they match the pager
                // only while navigationList2 holds that same list.
                tabTitleView.setText(navigations.get(index).getTitle());
                tabTitleView.setNormalColor(ContextCompat.getColor(context, R.color.text_black_2));
                tabTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.colorPrimary));
                // The selected tab is drawn one size larger (16) than the unselected tabs (15).
                tabTitleView.setmSelectedFontSize(16);
                tabTitleView.setmNormalFontSize(15);
                tabTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnalyticsTracker.setUserId(Long.parseLong("") + index + "");
                        AnalyticsTracker.trackEvent(Long.parseLong("") + index + "", "一级类目-点击");
                        mViewPager.setCurrentItem(index);
                    }
                });
                return tabTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Height and width are converted from dp by AppUtils.dpToPx. The Y offset and
                // round radius below are passed as raw floats without conversion.
                indicator.setLineHeight(AppUtils.dpToPx(context, 3.0F));
                indicator.setMode(2);
                indicator.setLineWidth(AppUtils.dpToPx(context, 30.0F));
                indicator.setYOffset((float) 13);
                indicator.setRoundRadius((float) 50);
                indicator.setColors(ContextCompat.getColor(context, R.color.colorPrimary));
                return indicator;
            }
        });
        mTabLayout.setNavigator(navigator);
        // Binding after setNavigator lets page changes move the indicator and the selected title
        // along with the pager.
        cn.prilafen.android.lib.base.ui.magicindicator.ViewPagerHelper.bind(mTabLayout, mViewPager);
    }

    /**
     * Both cached and network results take the same path, because fromCache is not used. A failed
     * or empty response shows the error page only when nothing has loaded before, so a failed
     * refresh keeps the existing tabs.
     */
    private void loadNavigation() {
        HhMallWorkManager.startRequest(getActivity(), MainApi.navigation, new BaseApiParamsInput(),
                new ResultCallback<NavigationListInfo>() {
                    @Override
                    public void onSuccess(NavigationListInfo result, boolean fromCache) {
                        handleNavigation(result, fromCache);
                    }

                    public void handleNavigation(NavigationListInfo navigationList, boolean fromCache) {
                        List<NavigationListInfo.NavigationInfo> navigations = navigationList.getNavigationList();
                        if (!CollectionUtils.isEmpty(navigations)) {
                            navigationList2 = navigations;
                            // Content is shown before the tabs are rebuilt, which replaces any
                            // error page left by an earlier failure.
                            showContent();
                            setupCategoryTabs(navigations);
                        } else {
                            if (CollectionUtils.isEmpty(navigationList2))
                                showErrorPage(1);
                        }
                    }


                    @Override
                    public void onError(ApiError error) {
                        if (CollectionUtils.isEmpty(navigationList2)) {
                            showErrorPage(error.getErrorCode());
                        }
                    }
                });
    }

    private void loadUserInfo() {
        HhMallWorkManager.startRequest(getActivity(), MainApi.userInfo, new BaseApiParamsInput(),
                new ResultCallback<UserBaseInfoBean>() {
                    @Override
                    public void onSuccess(UserBaseInfoBean result, boolean fromCache) {
                        handleUserInfo(result, fromCache);
                    }

                    // Level is always stored in LoginFacade. The driver flag is only set to true
                    // here, never reset, so a level of 0 leaves any earlier true value in place.
                    public void handleUserInfo(UserBaseInfoBean result, boolean fromCache) {
                        if (result.getLevel() > 0) {
                            HhMallLoginImp.setDriver(true);
                        }
                        LoginFacade.setUserLevel(result.getLevel());
                    }

                    @Override
                    public void onError(ApiError error) {
                        // Unlike the other loads, a failure here is shown to the user instead of
                        // only being logged.
                        PromptUtils.showApiError(mActivity, error);
                    }
                });
    }

    /**
     * 获取活动弹窗
     */
    private void loadActivityDialog() {
        HhMallWorkManager.startRequest(getActivity(), MainApi.changeLevelForActivity, new BaseApiParamsInput(),
                new ResultCallback<ActivityDialogBean>() {
                    @Override
                    public void onSuccess(ActivityDialogBean result, boolean fromCache) {
                        handleActivityDialog(result, fromCache);
                    }

                    public void handleActivityDialog(ActivityDialogBean result, boolean fromCache) {
                        LogUtils.error("NewHomeFragment", "queryActivityDialogInfo1 success");
                        // The finishing check runs before the dialog is built, so no dialog is
                        // attached to an activity that is closing.
                        if (getActivity().isFinishing()) return;
                        if (result.isShow()) {
                            ActivityDialog activityDialog = new ActivityDialog(getActivity());
                            activityDialog.show(result);
                        }
                    }

                    @Override
                    public void onError(ApiError error) {
                        LogUtils.error("NewHomeFragment", "queryActivityDialogInfo error " + error.getErrorMsg());
                    }
                });

    }

    /**
     * new vip
     */
    private void loadNewVip() {
        HhMallWorkManager.startRequest(getActivity(), MainApi.newVip, new BaseApiParamsInput(),
                new ResultCallback<NewVIP>() {
                    @Override
                    public void onSuccess(NewVIP result, boolean fromCache) {
                        handleNewVip(result, fromCache);
                    }

                    // The click listener captures this response, so the redirect target always
                    // comes from the latest banner data. Any value other than 1 hides the banner.
                    public void handleNewVip(final NewVIP result, boolean fromCache) {

                        if (result.getIsNewVIP() == 1) {
                            newerLayout.setVisibility(View.VISIBLE);
                            newer.setImageURL(result.getImgUrl());
                            newerLayout.setOnClickListener(new OnNoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    AnalyticsTracker.setUserId("");
                                    AnalyticsTracker.trackEvent("", "新手专享-点击");
                                    PageRouter.route(getContext(), result.getRedirectUrl());
                                }
                            });
                        } else {
                            newerLayout.setVisibility(View.GONE);
                        }
                    }


                    @Override
                    public void onError(ApiError error) {
                        LogUtils.error("NewHomeFragment", "queryActivityDialogInfo error " + error.getErrorMsg());
                    }
                });

    }

    /**
     * Both this method and setSplitView receive every posted EventbusBean. Each one filters by
     * code: 6 here reloads the banner, and 10 there toggles the divider.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVIP(EventbusBean eventbusBean) {
        LogUtils.debug("tag", "refresh vip");
        if (eventbusBean != null && eventbusBean.getCode() == 6) {
            loadNewVip();
        }


    }

    /**
     * home startDialog
     */
    private void loadStartDialog() {
        // A stored value of 0 means the start dialog has not been shown yet. Any other value skips
        // the request entirely.
        if (AppPrefs.getStartDialog() != 0) return;

        // The request sends the single parameter type=2.
        Map map = new HashMap<String, String>(4);
        map.put("type", "2");
        HhMallWorkManager.startRequest(
                getActivity(),
                MainApi.homePopupDetail,
                map,
                new ResultCallback<StartPageAdBean>() {
                    @Override
                    public void onSuccess(StartPageAdBean result, boolean fromCache) {
                        handleStartDialog(result, fromCache);
                    }

                    public void handleStartDialog(final StartPageAdBean bean, boolean fromCache) {
                        LogUtils.error("NewHomeFragment", "queryStartDialogInfo222 success");
                        // A null bean means nothing is shown and the flag stays 0, so the next
                        // load will ask again.
                        if (bean != null) {
                            StartDialog startDialog = StartDialog.newInstance(bean, new StartDialog.OnStartDialogClickListener() {
                                @Override
                                public void onStartDialogClick(View view) {
                                    if (!TextUtils.isEmpty(bean.getLinkUrl()))
                                        PageRouter.route(getActivity(), bean.getLinkUrl());

                                    StatEventHelper.trackOrderEvent("");
                                }

                                @Override
                                public void onCancel() {
                                    StatEventHelper.trackOrderEvent("");
                                }
                            });
                            if (getActivity().isFinishing())
                                return;
                            // The flag is checked again because another load may have shown the
                            // dialog while this request was in flight. Setting it to 1 right after
                            // show limits the dialog to one display.
                            if (AppPrefs.getStartDialog() == 0) {
                                startDialog.show(getChildFragmentManager(), "NewHomeFragment");
                                AppPrefs.setStartDialog(1);
                            }
                        }

                    }

                    @Override
                    public void onError(ApiError error) {
                        LogUtils.error("NewHomeFragment", "queryStartDialogInfo error " + error.getErrorMsg());
                    }
                });
    }


    /**
     * Sends no parameters. The rolling text shows each entry's wrapper word, but a tap routes
     * using that entry's plain search word and link URL.
     */
    public void loadSearchWords() {
        HhMallWorkManager.startRequest(
                getActivity(),
                MainApi.listSearchWord,
                null,
                new ResultCallback<SearchWordBean>() {
                    @Override
                    public void onSuccess(SearchWordBean result, boolean fromCache) {
                        handleSearchWords(result, fromCache);
                    }

                    public void handleSearchWords(final SearchWordBean bean, boolean fromCache) {
                        List<SearchWordBean.InputSearchWordListBean> inputSearchWordList = bean.getInputSearchWordList();
                        List<String> stringList = new ArrayList<>();
                        // Keeps server order, so position i in the rolling view maps to entry i.
                        // For example, tapping position 1 uses the second entry's search word and
                        // link.
                        for (int i = 0; i < inputSearchWordList.size(); i++) {
                            stringList.add(inputSearchWordList.get(i).getWrapperSearchWord());
                        }

                        searchTextView.setmTextColor(Color.parseColor(""));
                        searchTextView.setData(stringList);
                        searchTextView.setOnItemClickListener(new VerticalTextView.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                AnalyticsTracker.setUserId("");
                                AnalyticsTracker.trackEvent("", "");
                                if (bean.getInputSearchWordList() != null) {
                                    if (bean.getInputSearchWordList().get(position) != null) {
                                        JSONObject parameters = new JSONObject();
                                        try {
                                            parameters.put("hint_keyword", bean.getInputSearchWordList().get(position).getSearchWord());
                                            parameters.put("search_url", bean.getInputSearchWordList().get(position).getLinkUrl());
                                            // The JSON object's string form is appended directly
                                            // as the parameters value of the search route.
                                            PageRouter.route(getContext(), "prilafen://hybrid/page/bfsearch/start?parameters=" + parameters);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                            }
                        });

                    }

                    @Override
                    public void onError(ApiError error) {
                        // When the list fails to load, tapping the search text still opens the
                        // search page, with an empty hint and URL.
                        searchTextView.setOnClickListener(new OnNoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                JSONObject parameters = new JSONObject();
                                try {
                                    parameters.put("hint_keyword", "");
                                    parameters.put("search_url", "");
                                    PageRouter.route(getContext(), "prilafen://hybrid/page/bfsearch/start?parameters=" + parameters);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                });

    }


    /**
     * Returns null until the first non-empty navigation result has been stored.
     */
    @Override
    public List<NavigationListInfo.NavigationInfo> getNavigationList() {
        return navigationList2;
    }

    @Override
    public CategoryHolder getCategory(long categoryId) {
        // Returns null for an unknown id, or when the cache has not been created yet.
        return navigationList == null ? null : navigationList.get(categoryId);
    }

    @Override
    public void putCategory(long categoryId, CategoryHolder categoryHolder) {
        // Recreated lazily in case this is called before initEventAndData has set the cache up.
        if (navigationList == null)
            navigationList = new LongSparseArray<>(8);
        navigationList.put(categoryId, categoryHolder);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setSplitView(EventbusBean eventbusBean) {
        if (eventbusBean.getCode() == 10) {
            if (eventbusBean.getMesssage().equals("0")) {
                // INVISIBLE hides the divider but keeps its layout space, so content below it does
                // not shift.
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in initEventAndData. Events stop before the view is torn
        // down, so the next view can register again.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Called by the popup with its inflated content view. It wires the close button and a
     * three-column category grid that reports taps to onCategoryClick.
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        view.findViewById(R.id.category_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryPopup.dismiss();
            }
        });

        categoryRecyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        CategoryGridAdapter adapter = new CategoryGridAdapter(getContext(), this);
        categoryRecyclerView.setAdapter(adapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        categoryRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onCategoryClick(int position) {
        // The grid position is used directly as the pager page index, so the grid's order must
        // match the tab order.
        mViewPager.setCurrentItem(position);
        categoryPopup.dismiss();
    }
}
