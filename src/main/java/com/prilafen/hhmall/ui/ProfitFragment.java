/*
 * Shows the profit tab: a user header, balance and income figures, a banner carousel, fan and team
 * counts, a four-slot business-school menu and a four-tab sales history pager. Data comes from
 * three separate requests for user info, profit details and the school entry, and each one's
 * success callback hands its result to its own bind method. lazyLoadData fetches only user info,
 * refreshData fetches profit and school data, and pull-to-refresh fetches all three. bindProfit
 * stores the latest ProfitBean, which the click handlers read, and builds or updates the history
 * pages before rebuilding the tabs. The lifecycle overrides wrap each superclass call in
 * performance-session begin and end markers.
 */
package com.prilafen.hhmall.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.net.bean.BaseApiParamsInput;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.lib.base.ui.magicindicator.MagicIndicator;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.CommonNavigator;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.ProfitBannerAdapter;
import com.prilafen.hhmall.adapter.TabNavigatorAdapter;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.app.StatEventHelper;
import com.prilafen.hhmall.base.BaseHhMallFragment;
import com.prilafen.hhmall.model.BizSchoolBean;
import com.prilafen.hhmall.model.ProfitBean;
import com.prilafen.hhmall.model.UserBaseInfoBean;
import com.prilafen.hhmall.module.profit.businessschool.BusinessSchoolActivity;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.ui.fragment.ProfitHistoryItemFragment;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.AppPrefs;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.utils.CollectionUtils;
import com.prilafen.hhmall.utils.StringUtils;
import com.prilafen.hhmall.utils.TypefaceUtils;
import com.prilafen.hhmall.wiget.DragFloatingActionButton;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.prilafen.hhmall.wiget.ultraviewpager.UltraViewPager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for the profit tab. Fields bound by ButterKnife are valid only between a bind and
 * onDestroyView. profitBean and userInfo stay null until their first successful response, and the
 * click paths that need them do nothing until then.
 */
@NBSInstrumented
public class ProfitFragment extends BaseHhMallFragment {
    /**
     * Assigned in both onCreateView and initEventAndData. onDestroyView releases whichever binding
     * was stored last.
     */
    Unbinder unbinder;
    @BindView(R.id.profit_layout)
    LinearLayout profitLayout;
    @BindView(R.id.profit_invite)
    UltraViewPager profitInvite;
    @BindView(R.id.store)
    TextView store;
    /**
     * Replaced with a new adapter on every bindProfit call that carries at least one banner.
     */
    ProfitBannerAdapter bannerAdapter;


    @BindView(R.id.user_icon)
    BFImageView userIcon;
    @BindView(R.id.user_level)
    BFImageView userLevel;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.invite_code)
    TextView inviteCode;
    @BindView(R.id.copy_code)
    TextView copyCode;
    @BindView(R.id.account_balance)
    TextView mAccountBalance;
    @BindView(R.id.account_total_30)
    TextView accountTotal30;
    @BindView(R.id.account_total_history)
    TextView accountTotalHistory;
    @BindView(R.id.account_detail)
    TextView mAccountDetail;
    @BindView(R.id.ll_earning_detail)
    LinearLayout mEarnDetail;
    @BindView(R.id.earning_detail)
    LinearLayout earningDetail;
    @BindView(R.id.earning_buy_pending)
    TextView mBuyPending;
    @BindView(R.id.earning_buy_today)
    TextView mBuyToday;
    @BindView(R.id.earning_buy_total)
    TextView mBuyTotal;
    @BindView(R.id.earning_new_pending)
    TextView mNewPending;
    @BindView(R.id.earning_new_today)
    TextView mNewToday;
    @BindView(R.id.earning_new_total)
    TextView mNewTotal;
    @BindView(R.id.earning_share_pending)
    TextView mSharePending;
    @BindView(R.id.earning_share_today)
    TextView mShareToday;
    @BindView(R.id.earning_share_total)
    TextView mShareTotal;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.detail_pager)
    ViewPager mViewPager;

    @BindView(R.id.withdraw_button)
    TextView mWithdrawButton;
    @BindView(R.id.srl_refresh_layout)
    SwipeRefreshLayout mRefreshSrl;
    @BindView(R.id.account_progress)
    TextView mAccountProgress;
    @BindView(R.id.account_total_1)
    TextView accountTotal1;
    @BindView(R.id.account_total_1_layout)
    LinearLayout accountTotal1Layout;
    @BindView(R.id.account_total_history_layout)
    LinearLayout accountTotalHistoryLayout;
    @BindView(R.id.is_settlement)
    CheckBox isSettlement;

    @BindView(R.id.business_school_module)
    LinearLayout mSchoolModule;
    @BindView(R.id.business_school_home)
    View mSchoolEntry;

    @BindView(R.id.business_school_banner)
    UltraViewPager mSchoolBanner;
    @BindView(R.id.business_school_banner_indicator)
    MagicIndicator mSchoolIndicator;

    /**
     * The icon, text and container lists are used in parallel by slot index 0 to 3 in
     * bindBizSchool, so all three must keep the same four-slot order.
     */
    @BindViews({R.id.business_school_banner_menu_icon_1,
            R.id.business_school_banner_menu_icon_2,
            R.id.business_school_banner_menu_icon_3,
            R.id.business_school_banner_menu_icon_4})
    List<BFImageView> mSchoolMenuIcons;
    @BindViews({R.id.business_school_banner_menu_text_1,
            R.id.business_school_banner_menu_text_2,
            R.id.business_school_banner_menu_text_3,
            R.id.business_school_banner_menu_text_4})
    List<TextView> mSchoolMenuTexts;
    @BindViews({R.id.business_school_banner_menu_1,
            R.id.business_school_banner_menu_2,
            R.id.business_school_banner_menu_3,
            R.id.business_school_banner_menu_4})
    List<LinearLayout> mSchoolMenus;
    @BindView(R.id.account_total_ava)
    TextView accountTotalAva;
    @BindView(R.id.fan_num)
    TextView fannum;
    @BindView(R.id.rl_type_team)
    RelativeLayout rlTypeTeam;
    @BindView(R.id.fan1_layout)
    RelativeLayout fan1Layout;
    @BindView(R.id.fan7_layout)
    RelativeLayout fan7Layout;
    @BindView(R.id.go_teacher)
    TextView goTeacher;
    @BindView(R.id.rl_type_one)
    View typeOne;
    @BindView(R.id.rl_type_two)
    View typeTwo;
    @BindView(R.id.rl_type_three)
    View typeThree;
    @BindView(R.id.vip_num)
    TextView vipnum;
    @BindView(R.id.fan_layout)
    RelativeLayout fanLayout;
    @BindView(R.id.fan1_num)
    TextView fan1Num;
    @BindView(R.id.fan1_txt)
    TextView fan1Txt;
    @BindView(R.id.fan7_num)
    TextView fan7Num;
    @BindView(R.id.fan7_txt)
    TextView fan7Txt;
    @BindView(R.id.rl_type_fan)
    RelativeLayout rlTypeFan;
    @BindView(R.id.vip_layout)
    RelativeLayout vipLayout;
    @BindView(R.id.fan_history)
    LinearLayout fanHistory;
    @BindView(R.id.vip_add_num)
    TextView vipAddNum;
    @BindView(R.id.fan_add_num)
    TextView fanAddNum;
    @BindView(R.id.fan7_add_num)
    TextView fan7AddNum;
    @BindView(R.id.fan1_add_num)
    TextView fan1AddNum;
    @BindView(R.id.fab)
    DragFloatingActionButton fab;

    /**
     * History pages shown by the pager. The update branch in bindProfit assumes position n holds
     * the page for sale type n. That only holds when the server listed types 0 to 3 in that order.
     */
    private List<Fragment> historyFragments;
    /**
     * The checkbox listener pairs saleList.get(i) with historyFragments.get(i), so the two lists
     * are expected to line up index by index.
     */
    private List<ProfitBean.SaleListBean> saleList;
    /**
     * Replaced on every setupHistoryTabs call, which runs on each successful profit bind that has
     * a sale list.
     */
    private ProfitHistoryAdapter historyAdapter;
    /**
     * Kept so the previous listener can be removed before a new one is added. Without that, each
     * profit refresh would stack another listener and every page change would log its analytics
     * event once per stacked copy.
     */
    private ViewPager.OnPageChangeListener historyPageListener;


    /**
     * Latest non-null profit response. A null response never clears it, so clicks keep using the
     * previous data.
     */
    private ProfitBean profitBean;
    /**
     * Set by bindUserInfo and read only by the shop click, which does nothing while this is null.
     */
    private UserBaseInfoBean userInfo;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_profit;
    }

    /**
     * Binds views, wires the refresh gesture, the settlement checkbox and the school entry, styles
     * the amount views and logs exposure events. It starts no request itself; data arrives through
     * lazyLoadData, refreshData or a pull-to-refresh.
     */
    @Override
    protected void initEventAndData(View parent) {
        unbinder = ButterKnife.bind(this, parent);
        StatEventHelper.trackClickEvent("0020001");
        mRefreshSrl.setColorSchemeResources(R.color.hh_red);
        // Pull-to-refresh reloads all three sections. Only the profit callbacks turn the spinner
        // off, so a failing user-info or school request does not leave it stuck.
        mRefreshSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestUserInfo();
                requestProfit();
                requestBizSchool();
            }
        });

        TypefaceUtils.applyTypeface(mAccountBalance);
        TypefaceUtils.applyTypeface(accountTotal1);
        TypefaceUtils.applyTypeface(accountTotal30);
        TypefaceUtils.applyTypeface(accountTotalHistory);
        TypefaceUtils.applyTypeface(accountTotalAva);
        // Sets the paint flags to the underline flag alone, replacing whatever flags the paint had
        // before.
        mAccountDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Hidden up front; bindProfit hides typeOne, typeTwo and typeThree again on every bind,
        // and nothing in this class shows them.
        typeOne.setVisibility(View.GONE);
        //只看已结算订单点击事件
        isSettlement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                AnalyticsTracker.trackEvent("102010000300060000","只看已结算订单-点击");
                // Re-sends each page its matching sale entry with the new filter state. Before the
                // first profit bind the list is empty and nothing happens.
                if (!CollectionUtils.isEmpty(historyFragments)) {
                    for (int i = 0; i < historyFragments.size(); i++) {
                        if (checked) {
                            ((ProfitHistoryItemFragment) historyFragments.get(i)).setSaleData(saleList.get(i), true);
                        } else {
                            ((ProfitHistoryItemFragment) historyFragments.get(i)).setSaleData(saleList.get(i), false);
                        }
                    }
                }
            }
        });

        //商学院入口点击事件
        mSchoolEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                AnalyticsTracker.trackEvent("102010000300090000", "进入商学院");
                startActivity(new Intent(getActivity(), BusinessSchoolActivity.class));
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        //曝光
        AnalyticsTracker.trackEventWithLabel("102010000300010000", "邀请码复制-曝光", "");
        AnalyticsTracker.trackEventWithLabel("102010000300020000", "查看明细-曝光", "");
        AnalyticsTracker.trackEventWithLabel("102010000300030000", "立即提现-曝光", "");
        AnalyticsTracker.trackEventWithLabel("102010000300040000", "我的销量-曝光", "");
        AnalyticsTracker.trackEventWithLabel("102010000300050000", "我的团队-曝光", "");
    }

    /**
     * Replaces both lists with empty ones, so the next bindProfit sees a size other than 4 and
     * rebuilds all history pages. Only user info is requested here; profit and school data wait
     * for refreshData or a pull-to-refresh.
     */
    @Override
    protected void lazyLoadData() {
        historyFragments = new ArrayList<>();
        saleList = new ArrayList<>();
        requestUserInfo();
    }

    /**
     * One handler for all listed view ids. Grouped cases share the navigation step, and the checks
     * on v.getId() inside them add per-view analytics events.
     */
    @OnClick({R.id.account_layout, R.id.account_detail, R.id.account_balance, R.id.ll_account_total_ava,
            R.id.ll_earning_detail, R.id.earning_detail, R.id.account_total_1_layout, R.id.account_total_history_layout,
            R.id.withdraw_button, R.id.copy_code, R.id.fab, R.id.go_teacher,R.id.rl_type_fan, R.id.store})

    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.account_layout:
            case R.id.account_detail:
            case R.id.account_balance:
            case R.id.ll_account_total_ava:
                // Four ids open the balance screen, but only the available-balance row logs its
                // own click event.
                if (R.id.ll_account_total_ava == v.getId()) {
                    AnalyticsTracker.trackEvent("102010000300200000", "可用余额-点击");
                }

                // Requires a loaded profit response; taps before the first one are ignored. A null
                // balance is passed on as an empty string.
                if (profitBean != null) {
                    Intent intent = new Intent(getContext(), BalanceActivity.class);
                    intent.putExtra("balance", StringUtils.nullToEmpty(profitBean.getBalance()));
                    startActivity(intent);
                }
                break;
            case R.id.ll_earning_detail:
            case R.id.earning_detail:
            case R.id.account_total_1_layout:
            case R.id.account_total_history_layout:
                // Every detail entry logs the generic detail event. Three of them also log an
                // event of their own, and the earning_detail view logs only the generic one.
                AnalyticsTracker.trackEvent("102010000300020000", "查看明细-点击");
                if (R.id.ll_earning_detail == v.getId()) {
                    AnalyticsTracker.trackEvent("102010000300180000", "近30日收益-点击");
                }
                if (R.id.account_total_1_layout == v.getId()) {
                    AnalyticsTracker.trackEvent("102010000300170000", "今日收益-点击");
                }
                if (R.id.account_total_history_layout == v.getId()) {
                    AnalyticsTracker.trackEvent("102010000300190000", "累计收益-点击");
                }
                if (profitBean != null) {
                    // Every detail entry leads to the same jump URL from the profit response,
                    // whichever figure was tapped.
                    PageRouter.route(getActivity(), profitBean.getJumpUrl());
                }
                break;
            case R.id.withdraw_button:
                AnalyticsTracker.trackEvent("102010000300030000", "立即提现-点击");
                startActivity(new Intent(getContext(), WithdrawActivity.class));
                break;
            case R.id.copy_code:
                AnalyticsTracker.trackEvent("102010000300010000", "邀请码复制-点击");
                // Copies whatever text the invite-code view shows, which is the code last set by
                // bindUserInfo, or empty text if user info has not loaded yet. The success toast
                // appears only when a clipboard service was returned.
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null) {
                    cmb.setPrimaryClip(ClipData.newPlainText(null, StringUtils.nullToEmpty(inviteCode.getText().toString())));
                    Toast.makeText(getActivity(), "复制成功", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.fab:
                AnalyticsTracker.trackEvent("102010000300080000", "赚钱神器-点击");
                startActivity(new Intent(getActivity(), BusinessSchoolActivity.class));
                break;
            case R.id.store:
                AnalyticsTracker.trackEvent("102010000300070000", "个人店铺-点击");
                if(userInfo!=null) {
                    PageRouter.route(getContext(), userInfo.getMyShopUrl());
                }
                break;
            case R.id.go_teacher:
                AnalyticsTracker.trackEvent("102010000300110000", "查看我的导师-点击");
                // A stored network type of 3 routes to one teacher page and any other value routes
                // to the other. Both destinations are fixed in code.
                if(AppPrefs.getNetType()==3){
                    PageRouter.route(getContext(),"https://staging.shop.example/smm/app/teacher");
                }else{
                    PageRouter.route(getContext(),"https://shop.example/smm/app/teacher");
                }
                break;
            case R.id.rl_type_fan:
                // Needs both the profit response and its fans footprint. The click event is logged
                // only when those exist, unlike the other cases here.
                if (profitBean != null && profitBean.getFansFootprintBean() != null) {
                    AnalyticsTracker.trackEvent("102010000300250000", "粉丝浏览-点击");
                    PageRouter.route(getContext(),profitBean.getFansFootprintBean().getUrl());
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Public refresh entry: reloads profit and school data but not user info.
     */
    public void refreshData() {
        requestProfit();
        requestBizSchool();
    }

    /**
     * Results are bound only while the fragment has both an activity and a view, because
     * bindUserInfo writes to bound views. A null result is dropped silently, and errors are shown
     * through PromptUtils.
     */
    private void requestUserInfo() {
        HhMallWorkManager.startRequest(getActivity(), MainApi.userInfo, new BaseApiParamsInput(), new ResultCallback<UserBaseInfoBean>() {
            @Override
            public void onSuccess(UserBaseInfoBean result, boolean isLocal) {
                if (getActivity() == null || getView() == null || result == null) {
                    return;
                }
                bindUserInfo(result);
            }

            @Override
            public void onError(ApiError error) {
                PromptUtils.showApiError(getActivity(), error);
            }
        });
    }

    private void requestProfit() {
        // Stops the refresh spinner on both success and error. A null result is passed on, and
        // bindProfit returns early for it. The isLocal flag is ignored, so cached and network
        // results are bound the same way.
        HhMallWorkManager.startRequest(getActivity(), MainApi.profitDetailV2, new Object(), new ResultCallback<ProfitBean>() {
            @Override
            public void onSuccess(ProfitBean result, boolean isLocal) {
                // The guard checks attachment but not getView, unlike requestUserInfo.
                if (getActivity() == null || isDetached()) {
                    return;
                }
                mRefreshSrl.setRefreshing(false);
                bindProfit(result);
            }

            @Override
            public void onError(ApiError error) {
                if (getActivity() == null || isDetached()) {
                    return;
                }
                mRefreshSrl.setRefreshing(false);
                Toast.makeText(getActivity(), error.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void requestBizSchool() {
        // Errors are swallowed: on failure the school module keeps whatever visibility and content
        // it had.
        HhMallWorkManager.startRequest(getActivity(), MainApi.schoolEntrance, new Object(), new ResultCallback<BizSchoolBean>() {
            @Override
            public void onSuccess(BizSchoolBean result, boolean isLocal) {
                if (getActivity() == null || isDetached()) {
                    return;
                }
                bindBizSchool(result);
            }

            @Override
            public void onError(ApiError error) {

            }
        });
    }

    /**
     * Shows the module only when data arrives, then fills exactly four slots. For example, with
     * two menu entries, slots 0 and 1 are filled and shown, while slots 2 and 3 become INVISIBLE
     * and keep their layout space. A null entry leaves its slot's visibility, listener and content
     * as they were.
     */
    private void bindBizSchool(final BizSchoolBean data) {
        if (data == null) {
            return;
        }

        mSchoolModule.setVisibility(View.VISIBLE);

        List<BizSchoolBean.SchoolMenu> menuList = data.getButtonConfig();
        for (int i = 0; i < 4; i++) {
            if (menuList == null || i >= menuList.size()) {
                mSchoolMenus.get(i).setVisibility(View.INVISIBLE);
                continue;
            }

            final BizSchoolBean.SchoolMenu item = menuList.get(i);
            if (item == null) {
                continue;
            }

            mSchoolMenus.get(i).setVisibility(View.VISIBLE);
            // Captured as final copies, together with item, for use inside the click listener.
            final int index = i;
            mSchoolMenus.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // The analytics event is chosen by slot position, not by menu content, so
                    // reordering the server's menu changes which label a menu logs.
                    if (index == 0) {
                        AnalyticsTracker.trackViewClick(view, "203010600700010000", "基础培训-课程列表");
                    } else if (index == 1) {
                        AnalyticsTracker.trackViewClick(view, "203010600800010000", "商学院-进阶培训");
                    } else if (index == 2) {
                        AnalyticsTracker.trackViewClick(view, "203010600900010000", "商学院-高阶进修");
                    } else if (index == 3) {
                        AnalyticsTracker.trackViewClick(view, "203010601000010000", "商学院-大咖分享");
                    }
                    PageRouter.route(getActivity(), item.getRedirectUrl());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            mSchoolMenuIcons.get(i).setImageURL(item.getImageUrl());
            mSchoolMenuTexts.get(i).setText(item.getName());
        }
    }

    /**
     * 绑定用户信息
     */
    private void bindUserInfo(UserBaseInfoBean data) {
        // Stores the data for the shop click. When the level URL is empty, the previously loaded
        // level image stays in place.
        this.userInfo=data;
        userIcon.setImageURL(data.getIcon());
        userName.setText(data.getNickName());
        inviteCode.setText(data.getInviteCode());
        if (!TextUtils.isEmpty(data.getHeadTypeUrl())) {
            userLevel.setImageURL(data.getHeadTypeUrl());
        }
        // Re-registered on every bind; each call replaces the previous listener.
        userIcon.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                AnalyticsTracker.trackEvent("102010000300160000", "头像-点击");
                startActivity(new Intent(getContext(), MeActivity.class));
            }
        });
    }

    /**
     * 绑定收益信息
     */
    private void bindProfit(final ProfitBean data) {
        // A null response changes nothing, so the views and profitBean keep their previous values.
        if (data == null) return;
        profitBean=data;

        typeOne.setVisibility(View.GONE);
        typeTwo.setVisibility(View.GONE);
        typeThree.setVisibility(View.GONE);

        // The balance fills both the account balance and the available-balance views; null fields
        // show as empty text.
        mAccountBalance.setText(StringUtils.nullToEmpty(data.getBalance()));
        accountTotal1.setText(StringUtils.nullToEmpty(data.getTodayAmount()));
        accountTotal30.setText(StringUtils.nullToEmpty(data.getMonthAmount()));
        accountTotalHistory.setText(StringUtils.nullToEmpty(data.getTotalAmountSum()));
        accountTotalAva.setText(StringUtils.nullToEmpty(data.getBalance()));
        // The withdraw message row is shown only for a non-empty message and is removed from
        // layout otherwise.
        if (!TextUtils.isEmpty(data.getWithdrawMsg())) {
            mAccountProgress.setVisibility(View.VISIBLE);
            mAccountProgress.setText(data.getWithdrawMsg());
        } else {
            mAccountProgress.setVisibility(View.GONE);
        }

        List<ProfitBean.BannerListBean> bannerListBeans = data.getBannerList();
        // With no banners the whole banner block is hidden. Otherwise a fresh adapter is created
        // and configured on each bind.
        if (bannerListBeans == null || bannerListBeans.isEmpty()) {
            profitLayout.setVisibility(View.GONE);
        } else {
            profitLayout.setVisibility(View.VISIBLE);

            bannerAdapter = new ProfitBannerAdapter(getActivity(), bannerListBeans);
            profitInvite.setAdapter(bannerAdapter);
            profitInvite.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
            profitInvite.setMultiScreen(1f);
            profitInvite.setAutoMeasureHeight(true);
            //多于一张时循环自动滚动
            if (bannerListBeans.size() > 1){
                profitInvite.setInfiniteLoop(true);
                profitInvite.setAutoScroll(2 * 1000);
            } else {
                profitInvite.setInfiniteLoop(false);
                profitInvite.disableAutoScroll();
            }

            // The indicator is created only once. Later binds reuse it, restyle it and call build
            // again.
            if (profitInvite.getIndicator() == null) {
                profitInvite.initIndicator();
            }

            profitInvite.getIndicator().setFocusColor(Color.RED).setNormalColor(Color.GRAY).setFocusResId(R.drawable.icon_main_category_indicator_red)
                    .setNormalResId(R.drawable.icon_main_category_indicator_gray)
                    .setGravity(Gravity.BOTTOM | Gravity.END)
                    .setMargin(0, 0, AppUtils.dpToPx(getContext(), 21), AppUtils.dpToPx(getContext(), 8))
                    .setIndicatorPadding(AppUtils.dpToPx(getContext(), 3))
                    .build();
        }

        // Counts arrive as strings. A numeric string is shown as a whole number with its
        // fractional part cut off, so "15.0" shows 15 and "3.9" shows 3.
        if(data.getFansFootprintBean()!=null){
            ProfitBean.FansFootprintBean bean=data.getFansFootprintBean();
            try {
                Double d = new Double(Double.parseDouble(bean.getDayCount()));
                long l = d.longValue();
                fan1Num.setText(""+l);
                fan1Txt.setText(bean.getDayDesc());

                Double d7 = new Double(Double.parseDouble(bean.getWeeksCount()));
                long l7 = d7.longValue();
                fan7Num.setText(""+l7);
                fan7Txt.setText(bean.getWeeksDesc());
            }catch (Exception e){
                fan1Num.setText(""+bean.getDayCount());
                fan1Txt.setText(bean.getDayDesc());

                fan7Num.setText(""+bean.getWeeksCount());
                fan7Txt.setText(bean.getWeeksDesc());
            }

        }else {
            // With no footprint data both counts read 0, and the description texts are left as
            // they were.
            fan1Num.setText("0");
            fan7Num.setText("0");
        }

        // With no team info, the team counts, badges and click listeners all keep their previous
        // state.
        if(data.getTeamInfo()!=null){
            fannum.setText(""+data.getTeamInfo().getTeamFans());
            vipnum.setText(""+data.getTeamInfo().getTeamVIP());

            // Today's increments use INVISIBLE rather than GONE, so the layout keeps their space
            // when the value is empty.
            if(!TextUtils.isEmpty(data.getTeamInfo().getTodayVIP())){
                vipAddNum.setVisibility(View.VISIBLE);
                vipAddNum.setText(data.getTeamInfo().getTodayVIP());
            }else {
                vipAddNum.setVisibility(View.INVISIBLE);
            }

            if(!TextUtils.isEmpty(data.getTeamInfo().getTodayFans())){
                fanAddNum.setVisibility(View.VISIBLE);
                fanAddNum.setText(data.getTeamInfo().getTodayFans());
            }else {
                fanAddNum.setVisibility(View.INVISIBLE);
            }

            // The team row and the VIP row route to the same team URL and log the same event, read
            // from this response when tapped.
            rlTypeTeam.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    AnalyticsTracker.trackEvent("102010000300050000", "我的团队");
                    PageRouter.route(getContext(), data.getTeamInfo().getTeamUrl());
                }
            });
            vipLayout.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    AnalyticsTracker.trackEvent("102010000300050000", "我的团队");
                    PageRouter.route(getContext(), data.getTeamInfo().getTeamUrl());
                }
            });
            // Opens the team screen with tab index 1 selected and logs no event.
            fanLayout.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    Intent intent=new Intent(getContext(),MyTeamActivity.class);
                    intent.putExtra("selectIndex",1);
                    startActivity(intent);
                }
            });
        }

        // A null sale list skips the history section entirely: pages, tabs and saleList keep their
        // previous state.
        if (data.getSaleList() == null) {
            return;
        }
        saleList = data.getSaleList();

        // Pages are rebuilt whenever the list does not hold exactly four. The first bind after
        // lazyLoadData always rebuilds, because the list is empty. Types outside 0 to 3 are
        // skipped, so a response with only three known types yields three pages and forces another
        // rebuild on the next bind.
        if (historyFragments == null || historyFragments.size() != 4) {
            historyFragments.clear();
            for (ProfitBean.SaleListBean item : data.getSaleList()) {
                if (item.getType() == 0) {
                    // Each new page gets its sale entry as the "item" argument and takes the
                    // checkbox's current filter state.
                    ProfitHistoryItemFragment f1 = new ProfitHistoryItemFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("item", item);
                    f1.setOnlySettled(isSettlement.isChecked());
                    f1.setArguments(bundle1);
                    historyFragments.add(f1);
                } else if (item.getType() == 1) {
                    ProfitHistoryItemFragment f2 = new ProfitHistoryItemFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putSerializable("item", item);
                    f2.setArguments(bundle2);
                    f2.setOnlySettled(isSettlement.isChecked());
                    historyFragments.add(f2);
                } else if (item.getType() == 2) {
                    ProfitHistoryItemFragment f3 = new ProfitHistoryItemFragment();
                    Bundle bundle3 = new Bundle();
                    bundle3.putSerializable("item", item);
                    f3.setArguments(bundle3);
                    f3.setOnlySettled(isSettlement.isChecked());
                    historyFragments.add(f3);
                } else if (item.getType() == 3) {
                    ProfitHistoryItemFragment f4 = new ProfitHistoryItemFragment();
                    Bundle bundle4 = new Bundle();
                    bundle4.putSerializable("item", item);
                    f4.setArguments(bundle4);
                    f4.setOnlySettled(isSettlement.isChecked());
                    historyFragments.add(f4);
                }
            }
        } else {
            // Existing pages are updated in place, and the page index is taken from the sale type,
            // not the list order.
            for (ProfitBean.SaleListBean item : data.getSaleList()) {
                if (item.getType() == 0) {
                    ((ProfitHistoryItemFragment) historyFragments.get(0)).setSaleData(item, isSettlement.isChecked());
                } else if (item.getType() == 1) {
                    ((ProfitHistoryItemFragment) historyFragments.get(1)).setSaleData(item, isSettlement.isChecked());
                } else if (item.getType() == 2) {
                    ((ProfitHistoryItemFragment) historyFragments.get(2)).setSaleData(item, isSettlement.isChecked());
                } else if (item.getType() == 3) {
                    ((ProfitHistoryItemFragment) historyFragments.get(3)).setSaleData(item, isSettlement.isChecked());
                }
            }
        }

        // Runs on every bind that reaches this point, so the navigator, adapter and page listener
        // are recreated each time.
        setupHistoryTabs();
    }

    /**
     * 设置收益详情顶部切换按钮
     */
    private void setupHistoryTabs() {
        // The four labels are fixed and do not depend on how many history pages exist.
        List<TabNavigatorAdapter.TabItem> topTabText = new ArrayList<>();
        topTabText.add(new TabNavigatorAdapter.TabItem("今天"));
        topTabText.add(new TabNavigatorAdapter.TabItem("近7天"));
        topTabText.add(new TabNavigatorAdapter.TabItem("近30天"));
        topTabText.add(new TabNavigatorAdapter.TabItem("累计"));
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdjustMode(true);
        navigator.setAdapter(new TabNavigatorAdapter(mViewPager, topTabText));
        mMagicIndicator.setNavigator(navigator);

        // A limit of 2 keeps up to two pages on each side of the current one alive, so with four
        // pages nearly all stay created.
        mViewPager.setOffscreenPageLimit(2);
        // Uses the child fragment manager, so the history pages are owned by this fragment.
        historyAdapter = new ProfitHistoryAdapter(getChildFragmentManager(), historyFragments);
        mViewPager.setAdapter(historyAdapter);
        if (historyPageListener != null) {
            mViewPager.removeOnPageChangeListener(historyPageListener);
        }
        historyPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mMagicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // The indicator is updated from the pager's current item, while analytics use the
                // reported position.
                int i = mViewPager.getCurrentItem();
                mMagicIndicator.onPageSelected(i);

                if (position == 0) {
                    AnalyticsTracker.trackEvent("102010000300230000", "我的销量-今天-点击");
                } else if (position == 1) {
                    AnalyticsTracker.trackEvent("102010000300210000", "我的销量-近7天-点击");
                } else if (position == 2) {
                    AnalyticsTracker.trackEvent("102010000300220000", "我的销量-近30天-点击");
                } else if (position == 3) {
                    AnalyticsTracker.trackEvent("102010000300240000", "我的销量-累计-点击");
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mMagicIndicator.onPageScrollStateChanged(state);
                // State 1 is dragging and 2 is settling. Pull-to-refresh is disabled while the
                // user drags horizontally and enabled again once the page settles. The idle state
                // leaves it unchanged.
                if (state == 1) {
                    mRefreshSrl.setEnabled(false);
                } else if (state == 2) {
                    mRefreshSrl.setEnabled(true);
                }
            }
        };
        mViewPager.addOnPageChangeListener(historyPageListener);

        // Each rebuild resets the pager to the first tab.
        mViewPager.setCurrentItem(0);

    }

    /**
     * Pager adapter that serves pages straight from the list it was given. instantiateItem makes
     * the displayed page the exact instance in that list, even when the fragment manager still
     * holds an older page under the same tag.
     */
    public static class ProfitHistoryAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private FragmentManager fragmentManager;

        public ProfitHistoryAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
            this.fragmentManager = fragmentManager;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * The base class may return a fragment it found by tag, left from an earlier adapter after
         * bindProfit rebuilt the list. When that instance is not the one in the list, the old one
         * is removed and the list's fragment is shown or added under the same tag.
         * commitAllowingStateLoss avoids an exception if the host state was already saved.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // The tag is read before removal so the replacement takes the same tag and is found by
            // that tag on later lookups.
            String fragmentTag = fragment.getTag();

            if (fragment != this.getItem(position)) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(fragment);
                fragment = this.getItem(position);
                if (fragment.isAdded()) {
                    ft.show(fragment);
                } else {
                    ft.add(container.getId(), fragment, fragmentTag);
                }
                ft.attach(fragment);
                ft.commitAllowingStateLoss();
            }
            return fragment;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
    @Override
    protected String getTracePageId() {
        return "1020100003";
    }
    /**
     * NBS埋点设置 Fragment加载进入耗时
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	// Tracing starts before super.onCreate so the superclass's own creation work is counted in
    	// the measured time.
    	NBSTraceEngine.startTracingInFragment(getClass().getName());
		super.onCreate(savedInstanceState);
		NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
	}
    
	@Override
	public void onPause() {
		// Records the pause with the fragment's visibility before the superclass pause runs.
		NBSFragmentSession.getInstance().fragmentSessionPause(
				this.getClass().getName(), this.isVisible());
		super.onPause();
	}
	
	@Override
	public void onResume() {
		// The begin and end markers bracket super.onResume so the resume time is measured.
		NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(),"com.prilafen.hhmall.ui.ProfitFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),"com.prilafen.hhmall.ui.ProfitFragment");

	}
	
	@Override
	public void onStart() {
		// The start markers bracket super.onStart in the same way as onResume.
		NBSFragmentSession.getInstance().fragmentSessionStarted(
				this.getClass().getName(),"com.prilafen.hhmall.ui.ProfitFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(this.getClass().getName(),"com.prilafen.hhmall.ui.ProfitFragment");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view returned by the superclass is bound here too, between the begin and end
		// markers, and returned as the fragment's root view.
		NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(),"com.prilafen.hhmall.ui.ProfitFragment");
		View creatview =  super.onCreateView(inflater, container, savedInstanceState);
		unbinder = ButterKnife.bind(this, creatview);

		NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(),container,"com.prilafen.hhmall.ui.ProfitFragment");
		return creatview;
	}

}
