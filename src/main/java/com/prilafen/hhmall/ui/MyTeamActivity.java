/*
 * Hosts the team screen: a two-tab ViewPager (VIP page, fans page) under a MagicIndicator tab
 * strip, two banner images, an invite code that can be copied, and a coupon strip shown only on
 * the fans page. initView reads the starting tab from the intent and registers with EventBus. It
 * then builds the pager and indicator before jumping to that tab and requesting banner data. The
 * banner result is stored in teamBanner, which onAdClick later reads to route ad taps.
 * Pull-to-refresh posts code 5 on the default EventBus, the fans tab icon posts code 1, which
 * returns here as a dialog, and code 19 brings a comma-separated text pair for tvFans and btnFans.
 */
package com.prilafen.hhmall.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.lib.base.ui.magicindicator.MagicIndicator;
import cn.prilafen.android.lib.base.ui.magicindicator.ViewPagerHelper;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.UIUtil;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.CommonNavigator;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.FansViewPagerFragmentAdapter;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.model.EventbusBean;
import com.prilafen.hhmall.model.TeamBanner;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.ui.fragment.ShopkeeperFragment;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.StringUtils;
import com.prilafen.hhmall.wiget.CommenDialog;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class MyTeamActivity extends BaseHhMallActivity implements CommenDialog.ViewInterface {

    @BindView(R.id.team_ad_1)

    BFImageView teamAd1;
    @BindView(R.id.team_ad_2)

    BFImageView teamAd2;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.copy_code)
    TextView copyText;
    @BindView(R.id.invite_code)
    TextView inviteCode;
    @BindView(R.id.vp_fans)
    ViewPager vpFans;
    @BindView(R.id.btn_fans)
    TextView btnFans;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.close_btn)
    ImageView closeBtn;
    @BindView(R.id.topic_coupon)
    RelativeLayout topicCoupon;

    /**
     * The tab order must match the fragments list in setupFansPager: index 0 is ShopkeeperFragment
     * and index 1 is UnexpiredFansFragment.
     */
    private List<String> tabTitles = Arrays.asList("我的VIP", "我的粉丝");
    private List<Fragment> fragments;

    /**
     * Stays null until the banner request succeeds; onAdClick checks for that before routing.
     */
    TeamBanner teamBanner;
    /**
     * Starting page taken from the intent extra "selectIndex", or 0 when the extra is absent.
     */
    int selectedIndex;

    @Override
    protected void initView() {
        selectedIndex = getIntent().getIntExtra("selectIndex", 0);
        // Registration comes before anything here can post; both @Subscribe methods receive every
        // EventbusBean and filter by code, and onDestroy unregisters.
        EventBus.getDefault().register(this);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Neither handler in this class acts on code 5, so the refresh only notifies other
                // subscribers; finishRefresh(500) closes the spinner 500 ms later whatever they
                // do.
                EventbusBean message = new EventbusBean(5);
                EventBus.getDefault().post(message);
                refreshLayout.finishRefresh(500);
            }
        });
        // The adapter and the page-change listeners are installed before setCurrentItem, so a
        // non-zero selectedIndex reaches the indicator and the coupon visibility logic.
        setupFansPager();
        setupMagicIndicator();
        vpFans.setCurrentItem(selectedIndex);
        requestTeamBanner();
    }

    @Override
    protected void initContentData() {
        setPageTitleName("我的好友");
    }

    private void setupFansPager() {
        // The list is rebuilt on each call, and its order sets the page indices used by
        // selectedIndex, the tab titles and onPageSelected, where page 0 hides the coupon.
        fragments = new ArrayList<>();
        fragments.add(new ShopkeeperFragment());
        fragments.add(new UnexpiredFansFragment());
        FansViewPagerFragmentAdapter pagerAdapter = new FansViewPagerFragmentAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        this.vpFans.setAdapter(pagerAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventbusBean message) {
        // Code 1 comes from a release over the fans tab icon; this activity is passed as the
        // ViewInterface, so its getChildView wires the dialog's button.
        if (message.getCode() == 1) {
            CommenDialog.getInstance().showDialog(this, R.layout.view_dialog_fans, false, this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getTeamData(EventbusBean message) {
        if (message.getCode() == 19) {
            String fs = message.getMesssage();
            if (!TextUtils.isEmpty(fs)) {
                // Expects "a,b": for example, "12,34" sets tvFans to 12 and btnFans to 34. With a
                // single part, fans[1] throws after tvFans is already set, and the empty catch
                // leaves btnFans unchanged.
                String[] fans = fs.split(",");

                try {
                    tvFans.setText(fans[0]);
                    btnFans.setText(fans[1]);
                } catch (Exception e) {

                }


            }
        }
    }

    @OnClick({R.id.team_ad_1, R.id.team_ad_2, R.id.copy_code, R.id.close_btn})
    public void onAdClick(View view) {
        // One handler serves four views, told apart by id, and each branch first records an
        // analytics event.
        switch (view.getId()) {
            case R.id.team_ad_1:
                AnalyticsTracker.trackEvent("203010600500040000", "我的好友-邀请专属粉丝");
                // Each ad maps to the banner at the same list position; a tap before the request
                // returns, or with too few banners, is only tracked.
                if (teamBanner != null && teamBanner.getBannerVOList().size() > 0) {
                    PageRouter.route(this, teamBanner.getBannerVOList().get(0).getBannerClickUrl());
                }
                break;
            case R.id.team_ad_2:
                AnalyticsTracker.trackEvent("203010600500030000", "我的好友-邀请0元开店");
                if (teamBanner != null && teamBanner.getBannerVOList().size() > 1) {
                    PageRouter.route(this, teamBanner.getBannerVOList().get(1).getBannerClickUrl());
                }
                break;
            case R.id.copy_code:
                AnalyticsTracker.trackEvent("102010001400030000", "我的团队-复制邀请码-点击");
                // getSystemService may return null, in which case nothing is copied and no toast
                // is shown.
                ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null) {
                    // Copies the invite code as currently displayed: the value bindBanner set, or
                    // the layout's text before the request returns. The clip has no label.
                    ClipData clip = ClipData.newPlainText(null, StringUtils.nullToEmpty(inviteCode.getText().toString()));
                    cmb.setPrimaryClip(clip);
                    Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.close_btn:
                // Remembered so that onPageSelected keeps the coupon hidden when the user returns
                // to the fans page.
                couponClosed = true;
                topicCoupon.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getChildView(View view) {
        Button confirm_btn = (Button) view.findViewById(R.id.btn_iKnow);
        // Routes the dialog's button to this activity's onClick, which dismisses the shared
        // CommenDialog instance.
        confirm_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The enter/exit calls wrap the whole click, including super.onClick.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_iKnow:
                CommenDialog.getInstance().dismissDialog();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void requestTeamBanner() {
        // Sends an empty Object as the request parameters; a successful response is passed to
        // bindBanner.
        HhMallWorkManager.startRequest(this, MainApi.teamBanner, new Object(), new ResultCallback<TeamBanner>() {
            @Override
            public void onSuccess(TeamBanner response, boolean fromCache) {
                bindBanner((TeamBanner) response, fromCache);
            }

            public void bindBanner(TeamBanner response, boolean fromCache) {
                teamBanner = response;
                // Only sizes 1 and 2 set images: one banner fills teamAd1, two fill both, and 0 or
                // more than 2 leave both images as laid out. The invite code is set in every case.
                int size = teamBanner.getBannerVOList().size();
                if (size == 1) {
                    teamAd1.setImageURL(teamBanner.getBannerVOList().get(0).getBannerImageUrl());
                } else if (size == 2) {
                    teamAd1.setImageURL(teamBanner.getBannerVOList().get(0).getBannerImageUrl());
                    teamAd2.setImageURL(teamBanner.getBannerVOList().get(1).getBannerImageUrl());
                }
                inviteCode.setText(teamBanner.getInviteCode());
            }

            @Override
            public void onError(ApiError error) {
                // On failure the error message is toasted and teamBanner keeps its previous value,
                // null on the first load, so ad taps are only tracked.
                Toast.makeText(MyTeamActivity.this, error.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setupMagicIndicator() {
        // The tab strip is looked up directly rather than bound, and is held in a final local so
        // the page-change listener can reach it.
        final MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        final CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The null guard returns 0 if tabTitles were absent; with the current list the
                // count is 2.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(tabTitles.get(index));
                // Only the second tab gets a trailing icon; the touch listener below uses whether
                // that icon is present to decide how to handle touches.
                if (index == 1) {
                    simplePagerTitleView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.hhmall_icon_team_vip), null);
                    AnalyticsTracker.trackViewClick(simplePagerTitleView, "203010600500020000", "我的好友-我的粉丝");
                } else {
                    AnalyticsTracker.trackViewClick(simplePagerTitleView, "203010600500010000", "我的好友-我的VIP");
                }
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FF222222"));
                simplePagerTitleView.setNormalColor(Color.parseColor("#FF999999"));
                // A final copy, so the anonymous touch listener can read this title view.
                final SimplePagerTitleView finalSimplePagerTitleView = simplePagerTitleView;

                simplePagerTitleView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Slot 2 of getCompoundDrawables is the right-hand drawable, which is null
                        // for the first tab: that tab switches page on ACTION_DOWN and consumes
                        // the rest of the gesture.
                        if (finalSimplePagerTitleView.getCompoundDrawables()[2] == null) {
                            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                                AnalyticsTracker.trackEvent("203010600500010000", "我的团队-我的VIP-点击");
                                vpFans.setCurrentItem(index);
                            }
                            return true;
                        }
                        // The hit zone is twice the icon's width from the right edge. With a 300
                        // px tab and a 20 px icon, a release at x > 260 posts code 1, which Event
                        // turns into the dialog; a release further left switches to this tab.
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            // A release over the trailing icon opens the fans explanation dialog
                            if (motionEvent.getX() > finalSimplePagerTitleView.getWidth() - finalSimplePagerTitleView.getCompoundDrawables()[2].getBounds().width() * 2) {
                                EventbusBean message = new EventbusBean(1);
                                EventBus.getDefault().post(message);
                                AnalyticsTracker.trackEvent("102010001400080000", "我的团队-我的粉丝-什么是粉丝-点击");
                            } else {
                                if (index == 0) {
                                    AnalyticsTracker.trackEvent("203010600500020000", "我的团队-我的VIP-点击");

                                } else {
                                    AnalyticsTracker.trackEvent("203010600500020000", "我的团队-我的粉丝-点击");
                                }
                                vpFans.setCurrentItem(index);
                            }
                        }
                        // Returning true consumes every event of the gesture, so the title view's
                        // own touch handling never runs.
                        return true;
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setColors(Color.parseColor("#FFE50012"));
                linePagerIndicator.setMode(2);
                // The line is 30dp wide and 2dp high, converted to pixels for the screen density.
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 30.0));
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 2.0));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager callbacks to the indicator and decides whether the coupon strip is
        // visible.
        vpFans.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int i) {
                // Enter and exit must pair, so the early return for page 0 calls
                // onPageSelectedExit itself.
                NBSActionInstrumentation.onPageSelectedEnter(i, this);
                magicIndicator.onPageSelected(i);
                // The coupon banner is only shown on the fans page until it is closed
                if (i == 0) {
                    topicCoupon.setVisibility(View.GONE);
                    NBSActionInstrumentation.onPageSelectedExit();
                    return;
                }
                if (couponClosed)
                    topicCoupon.setVisibility(View.GONE);
                else
                    topicCoupon.setVisibility(View.VISIBLE);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        ViewPagerHelper.bind(magicIndicator, vpFans);
    }

    /**
     * Set only by the close button and never reset, so the coupon stays hidden for the life of
     * this activity instance.
     */
    boolean couponClosed = false;

    @Override
    public FragmentHostDelegate createPresenter() {
        // This screen has no presenter delegate and no UI callback, so both factory methods return
        // null.
        return null;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_my_team;
    }

    @Override
    protected String getTracePageId() {
        return "1020100014";
    }

    @Override
    public HostCallback getUi() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing opens before super.onCreate and activityCreateEndIns closes it after that call
        // returns.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode,event);
    }

    @Override
    protected void onRestart() {
        // Each Begin/End pair surrounds the super call, so only that lifecycle step is measured.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Start and stop are reported to the state monitor before the superclass handles them.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
