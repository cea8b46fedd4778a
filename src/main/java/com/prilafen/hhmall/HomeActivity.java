/*
 * Runs the app's main screen: a pager of four or five tab pages that cannot be swiped and is
 * driven by a custom bottom bar, whose tabs depend on the member flag in HhMallLoginImp and the
 * AppPrefs query-white value. initInitialData registers a connectivity receiver, initView builds
 * the fragments, the bar and the start tab, and initContentData asks for permissions and registers
 * on EventBus. Opening on the home tab starts a chain: the privacy contract check runs the update
 * check, whose up-to-date answer may show the start-page popup. onResume and EventBus events keep
 * the cart badge and the tab titles current, and the back key must be pressed twice to quit.
 */
package com.prilafen.hhmall;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.prilafen.android.event.EventTracker;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.bean.BaseApiParamsInput;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.lib.base.statusbar.StatusBarHelper;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.prilafen.hhmall.adapter.ViewPagerFragmentAdapter;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.app.StatEventHelper;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.holder.FlagHolder;
import com.prilafen.hhmall.holder.Placeholder;
import com.prilafen.hhmall.model.ContractBean;
import com.prilafen.hhmall.model.EventbusBean;
import com.prilafen.hhmall.model.StartPageAdBean;
import com.prilafen.hhmall.model.UserBaseInfoBean;
import com.prilafen.hhmall.module.home.PontosHomeFragment;
import com.prilafen.hhmall.module.login.LoginActivityV2;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.presenter.StubPresenter;
import com.prilafen.hhmall.pushservice.GetuiIntentService;
import com.prilafen.hhmall.pushservice.GetuiService;
import com.prilafen.hhmall.ugc.UgcMainFragment;
import com.prilafen.hhmall.ui.MineFragment;
import com.prilafen.hhmall.ui.ProfitFragment;
import com.prilafen.hhmall.ui.QiyuKfActivity;
import com.prilafen.hhmall.ui.fragment.CartBrowserFragment;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.CollectionUtils;
import com.prilafen.hhmall.utils.DialogUtils;
import com.prilafen.hhmall.utils.AppPrefs;
import com.prilafen.hhmall.utils.ServiceChatUtils;
import com.prilafen.hhmall.utils.UpdateChecker;
import com.prilafen.hhmall.view.HomeView;
import com.prilafen.hhmall.wiget.BottomBar;
import com.prilafen.hhmall.wiget.BottomBarTab;
import com.prilafen.hhmall.wiget.ContractDialog;
import com.prilafen.hhmall.wiget.NoScrollViewPager;
import com.prilafen.hhmall.wiget.StartDialog;
import com.igexin.sdk.PushManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.qiyukf.unicorn.api.RequestCallback;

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
 * 首页
 */
@NBSInstrumented
public class HomeActivity extends QiyuKfActivity<StubPresenter> implements View.OnClickListener,
    UpdateChecker.UpdateCallback, HomeView {
  /**
   * 默认的权限判断请求码为1
   */
  private static int mPermissionRequestCode = 1;

  /**
   * All three permissions are requested together, though initContentData checks only write storage
   * and phone state before deciding to ask.
   */
  private static String[] mPermissions = {
      Manifest.permission.READ_EXTERNAL_STORAGE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.READ_PHONE_STATE};
  /**
   * The three views are bound by ButterKnife in initView and are null before that call.
   */
  @BindView(R.id.fl_container)
  FrameLayout flContainer;
  @BindView(R.id.bottomBar)
  public BottomBar mBottomBar;
  @BindView(R.id.ViewPagerLayout)
  public NoScrollViewPager mViewPager;
  /**
   * Holds the ButterKnife binding so that onDestroy can release it.
   */
  Unbinder unbinder;

  private FragmentManager fragmentManager;
  /**
   * Written by initContentData and onRequestPermissionsResult; after a request it reflects the
   * last entry of the grant results.
   */
  private boolean mPermissionGranted = false;
  /**
   * Registered in initInitialData and unregistered in onDestroy.
   */
  private NetworkReceiver networkReceiver;
  private IntentFilter connectivityFilter;

  /**
   * Index order must match the bottom bar tabs: the tab listener, tabPosition and recvCartNum all
   * address pages by position in this list.
   */
  private List<Fragment> pageFragments = new ArrayList<>(); //首页Fragment集合
  /**
   * Time in milliseconds of the last back press that showed the quit toast; 0 makes the first
   * press always show it.
   */
  private long lastBackPressTime = 0; //上次点击返回键的时间
  /**
   * Skips the first broadcast that reports an available network; a sticky connectivity broadcast
   * is delivered as soon as the receiver is registered, so later broadcasts are the ones that
   * trigger an update check.
   */
  private boolean ignoreNextConnectivity = true;
  /**
   * The first refusal of the contract only warns; a second refusal logs out.
   */
  private boolean quitWarned = false;
  /**
   * Set once the delayed finish is scheduled, so further back presses cannot schedule it again.
   */
  boolean quitting = false;

  @Override
  protected int getContentLayout() {
    return R.layout.activity_home;
  }

  @Override
  public HostCallback getUi() {
    return getUiView();
  }

  public HomeView getUiView() {
    return this;
  }

  @Override
  public FragmentHostDelegate createPresenter() {
    return newPresenter();
  }

  public StubPresenter newPresenter() {
    return new StubPresenter();
  }

  @Override
  protected boolean hasTitle() {
    return false;
  }

  /**
   * The tracing start and end calls bracket super.onCreate so that the base class's creation work
   * falls inside the traced span.
   */
  @Override
  protected void onCreate(Bundle bundle) {
    NBSTraceEngine.startTracing(getClass().getName());
    super.onCreate(bundle);
    NBSAppInstrumentation.activityCreateEndIns();
  }

  @Override
  protected void onRestart() {
    NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
    super.onRestart();
    NBSAppInstrumentation.activityRestartEndIns();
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

  @Override
  protected void initInitialData() {
    // The receiver registered here stays active until onDestroy, where unregistering is wrapped in
    // a try/catch.
    connectivityFilter = new IntentFilter();
    connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    networkReceiver = new NetworkReceiver();
    registerReceiver(networkReceiver, connectivityFilter);
    EventbusBean eventbusBean = new EventbusBean(3);
    EventBus.getDefault().post(eventbusBean);
  }

  @Override
  protected void initView() {
    // Binding must come first: everything below uses mViewPager and mBottomBar.
    unbinder = ButterKnife.bind(this);
    fragmentManager = getSupportFragmentManager();
    // The fragment list must be filled before the adapter is created from it.
    initFragments();
    ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(fragmentManager, pageFragments);
    mViewPager.setAdapter(adapter);
    // Swiping is off, so the page changes only through the bottom bar listener or setCurrentItem.
    mViewPager.setNoScroll(true);
    // A limit of 5 covers every page in the list (at most five), so pages are kept alive instead
    // of recreated when tabs change.
    mViewPager.setOffscreenPageLimit(5);
    EventTracker.setUserParams(LoginFacade.getMemberId(), LoginFacade.getPhoneNumber(), "");
    initBottomBar(); //初始化底部导航栏
    AppPrefs.setUpdateRequired(false);
    //个推service任务
    PushManager.getInstance().initialize(this.getApplicationContext(), GetuiService.class);
    PushManager.getInstance().registerPushIntentService(this.getApplicationContext(),
        GetuiIntentService.class);
    // When notifications are disabled for the app, a dialog leads the user to the settings.
    boolean isNotificationEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
    if (!isNotificationEnabled) {
      DialogUtils.showSettingsDialog(this);
    }
    // The "tab" extra picks the start page: "1" opens index 1 and forwards "sucai_index" as an
    // EventbusBean(18) message; "2" and "4" go through tabPosition; any other value or no extra
    // opens the home page. Only the home-page path starts checkPrivacyContract, and with it the
    // update check and the start-page popup.
    String type = getIntent().getStringExtra("tab");
    if (type != null) {
      if (type.equals("1")) {
        // Index 1 is UgcMainFragment when the community tab exists, otherwise ProfitFragment.
        mViewPager.setCurrentItem(1);
        mBottomBar.setCurrentItem(1);
        String currentIndex = this.getIntent().getStringExtra("sucai_index");
        if (!TextUtils.isEmpty(currentIndex)) {
          EventbusBean eventbusBean5 = new EventbusBean(18);
          eventbusBean5.setMesssage(currentIndex);
          EventBus.getDefault().post(eventbusBean5);
        }
      } else if (type.equals("2") || type.equals("4")) {
        mViewPager.setCurrentItem(tabPosition(type));
        mBottomBar.setCurrentItem(tabPosition(type));
      } else {
        mViewPager.setCurrentItem(0);
        checkPrivacyContract();
      }
    } else {
      mViewPager.setCurrentItem(0);
      checkPrivacyContract();
    }
  }

  @Override
  protected void initContentData() {
    // Above API 21 the permissions are checked at run time and requested if either is missing;
    // older versions count them as granted.
    if (Build.VERSION.SDK_INT > 21) {
      int statusWrite = ActivityCompat
          .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
      int readPhoneState = ActivityCompat
          .checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
      //不具备相应权限，发起询问
      if ((statusWrite != PackageManager.PERMISSION_GRANTED)
          || (readPhoneState != PackageManager.PERMISSION_GRANTED)) {
        //申请权限
        ActivityCompat.requestPermissions(this, mPermissions, mPermissionRequestCode);
        mPermissionGranted = false;
      } else {
        //具有权限
        mPermissionGranted = true;
      }
    } else {
      mPermissionGranted = true;
    }
    // The guard inside registerEventBus makes a repeated call harmless.
    registerEventBus();
  }

  @Override
  protected void initStatusBar(StatusBarHelper statuBar) {
    // Applies the status bar only when immersion is on; the title view is optional and is attached
    // only if present.
    if (immersionEnabled()) {
      if (mTitleView != null) {
        statuBar.titleBar(mTitleView.getView());
      }
      statuBar.statusBarDarkFont(false, 1.0f).init();
    }
  }

  @Override//权限申请结果回调
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Each loop pass overwrites the flag, so the outcome is that of the last permission: grants
    // [GRANTED, DENIED, GRANTED] end as true, and a permission with no result entry counts as
    // denied.
    if (requestCode == mPermissionRequestCode) {
      for (int i = 0; i < permissions.length; i++) {
        if (grantResults.length > i && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
          mPermissionGranted = true;
        } else {
          mPermissionGranted = false;
        }
      }
    }
  }

  /**
   * resume时，再次刷新首页的购物车数量
   */
  @Override
  protected void onResume() {
    // Each return to this screen refreshes the cart badge and the user info, so changes made on
    // other screens show up.
    NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
    super.onResume();
    loadCartBadge();
    loadUserInfo2();
    EventbusBean eventbusBean6 = new EventbusBean(6);
    EventBus.getDefault().post(eventbusBean6);
    AnalyticsTracker.trackEventWithLabel("", "", "");
    AnalyticsTracker.trackEventWithLabel("", "", "");
    AnalyticsTracker.trackEventWithLabel("", "", "");
    AnalyticsTracker.trackEventWithLabel("", "", "");
    AnalyticsTracker.trackEventWithLabel("", "", "");
    NBSAppInstrumentation.activityResumeEndIns();
  }

  /**
   * Unlike initView, this reads the tab from the newly delivered intent, also resets the bottom
   * bar to 0 in the fallback cases, and never starts the privacy contract check.
   */
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    String type = intent.getStringExtra("tab");
    if (type != null) {
      if (type.equals("1")) {
        mViewPager.setCurrentItem(1);
        mBottomBar.setCurrentItem(1);
        String currentIndex = intent.getStringExtra("sucai_index");
        if (!TextUtils.isEmpty(currentIndex)) {
          EventbusBean eventbusBean5 = new EventbusBean(18);
          eventbusBean5.setMesssage(currentIndex);
          EventBus.getDefault().post(eventbusBean5);
        }
      } else if (type.equals("2") || type.equals("4")) {
        mViewPager.setCurrentItem(tabPosition(type));
        mBottomBar.setCurrentItem(tabPosition(type));
      } else {
        mViewPager.setCurrentItem(0);
        mBottomBar.setCurrentItem(0);
      }
    } else {
      mViewPager.setCurrentItem(0);
      mBottomBar.setCurrentItem(0);
    }
  }

  /**
   * 初始化底部导航栏
   */
  private void initBottomBar() {
    // Members get the member title on the income tab, others get the become-VIP title; a non-zero
    // query-white value adds the community tab at index 1. The tab list mirrors the one built in
    // initFragments.
    if (HhMallLoginImp.isDriver()) {
      //[首页 分润 购物车 我的 ]
      if (AppPrefs.getQueryWhite() == 0) {
        mBottomBar
            .addItem(new BottomBarTab(this, R.drawable.bottom_icon_home_unselected,
                R.drawable.bottom_icon_home_selected, getString(R.string.page_name_home)))
            .addItem(new BottomBarTab(this, R.drawable.bottom_icon_profit_unselected,
                R.drawable.bottom_icon_profit_selected, getString(R.string.page_name_member)))
            .addItem(new BottomBarTab(this, R.drawable.hhmall_icon_cart_simple,
                R.drawable.hhmall_icon_cart_red, getString(R.string.page_name_cart)))
            .addItem(new BottomBarTab(this, R.drawable.bottom_icon_mine_unselected,
                R.drawable.bottom_icon_mine_selected, getString(R.string.page_name_mine)));
      } else
      //[首页 素材 分润 购物车 我的 ]
      {
        mBottomBar
            .addItem(new BottomBarTab(this, R.drawable.bottom_icon_home_unselected,
                R.drawable.bottom_icon_home_selected, getString(R.string.page_name_home)))
            .addItem(
                new BottomBarTab(this, R.drawable.icon_sucai_normal,
                    R.drawable.icon_sucai_selected,
                    getString(R.string.page_name_sucai)))
            .addItem(new BottomBarTab(this, R.drawable.bottom_icon_profit_unselected,
                R.drawable.bottom_icon_profit_selected, getString(R.string.page_name_member)))
            .addItem(new BottomBarTab(this, R.drawable.hhmall_icon_cart_simple,
                R.drawable.hhmall_icon_cart_red, getString(R.string.page_name_cart)))
            .addItem(new BottomBarTab(this, R.drawable.bottom_icon_mine_unselected,
                R.drawable.bottom_icon_mine_selected, getString(R.string.page_name_mine)));
      }
    } else {
      //[首页 我要成为vip  购物车 我的 ]
      if (AppPrefs.getQueryWhite() == 0) {
        mBottomBar
            .addItem(new BottomBarTab(this, R.drawable.bottom_icon_home_unselected,
                R.drawable.bottom_icon_home_selected, getString(R.string.page_name_home)))
            .addItem(new BottomBarTab(this, R.drawable.bottom_icon_profit_unselected,
                R.drawable.bottom_icon_profit_selected,
                getString(R.string.page_name_become_vip)))
            .addItem(new BottomBarTab(this, R.drawable.hhmall_icon_cart_simple,
                R.drawable.hhmall_icon_cart_red, getString(R.string.page_name_cart)))
            .addItem(new BottomBarTab(this, R.drawable.bottom_icon_mine_unselected,
                R.drawable.bottom_icon_mine_selected, getString(R.string.page_name_mine)));
      } else
      //[首页 素材 我要成为vip 购物车 我的 ]
      {
        mBottomBar.addItem(new BottomBarTab(this, R.drawable.bottom_icon_home_unselected,
            R.drawable.bottom_icon_home_selected, getString(R.string.page_name_home)))
            .addItem(new BottomBarTab(this, R.drawable.icon_sucai_normal,
                R.drawable.icon_sucai_selected,
                getString(R.string.page_name_sucai)))
            .addItem(new BottomBarTab(this, R.drawable.bottom_icon_profit_unselected,
                R.drawable.bottom_icon_profit_selected, getString(R.string.page_name_become_vip)))
            .addItem(new BottomBarTab(this, R.drawable.hhmall_icon_cart_simple,
                R.drawable.hhmall_icon_cart_red, getString(R.string.page_name_cart)))
            .addItem(new BottomBarTab(this, R.drawable.bottom_icon_mine_unselected,
                R.drawable.bottom_icon_mine_selected, getString(R.string.page_name_mine)));
      }
    }
    // Positions move when the community tab is present, so the cases test the fragment type
    // instead of assuming fixed indices: with five tabs position 3 is the cart, with four it is
    // the mine page.
    mBottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
      @Override
      public void onTabSelected(int position, int prePosition) {
        AnalyticsTracker.trackEventWithLabel("", "", "");
        AnalyticsTracker.trackEventWithLabel("", "", "");
        AnalyticsTracker.trackEventWithLabel("", "", "");
        AnalyticsTracker.trackEventWithLabel("", "", "");
        AnalyticsTracker.trackEventWithLabel("", "", "");
        // Passing false switches the page without the scroll animation.
        mViewPager.setCurrentItem(position, false);
        switch (position) {
          case 0://首页的推荐
            AnalyticsTracker.trackEvent("", "");
            setStatusBarImmersive(false);
            break;
          case 1:
            // Index 1 holds either the community page or the income page, depending on the tab
            // layout.
            if (pageFragments.get(1) instanceof UgcMainFragment) {
              setStatusBarImmersive(true);
              AnalyticsTracker.setUserId("");
              AnalyticsTracker.trackEvent("", "");
            }
            if (pageFragments.get(1) instanceof CartBrowserFragment) {
              setStatusBarImmersive(true);
              ((CartBrowserFragment) pageFragments.get(1)).notifyAppear();
              //埋点
              AnalyticsTracker.setUserId("");
              AnalyticsTracker.trackEvent("", "");
            }
            // In the four-tab layout the income page sits at index 1, so it is refreshed here, in
            // the same way as at position 2 in the five-tab layout.
            if (pageFragments.get(1) instanceof ProfitFragment) {
              setStatusBarImmersive(true);
              // the income tab itself (as at position 2), not the cart behind it
              ((ProfitFragment) pageFragments.get(1)).refreshData();
              AnalyticsTracker.setUserId("");
              AnalyticsTracker.trackEvent("", "");
            }
            break;
          case 2:
            // Index 2 is the income page with five tabs and the cart with four.
            if (pageFragments.get(2) instanceof ProfitFragment) {
              ((ProfitFragment) pageFragments.get(2)).refreshData();
              AnalyticsTracker.setUserId("");
              AnalyticsTracker.trackEvent("", "");
            }
            if (pageFragments.get(2) instanceof CartBrowserFragment) {
              ((CartBrowserFragment) pageFragments.get(2)).notifyAppear();
              //埋点
              AnalyticsTracker.setUserId("");
              AnalyticsTracker.trackEvent("", "");
            }
            setStatusBarImmersive(true);
            break;
          case 3:
            // Non-immersive by default, switched back to immersive when this position holds the
            // cart.
            setStatusBarImmersive(false);
            if (pageFragments.get(3) instanceof CartBrowserFragment) {
              setStatusBarImmersive(true);
              ((CartBrowserFragment) pageFragments.get(3)).notifyAppear();
              //埋点
              AnalyticsTracker.setUserId("");
              AnalyticsTracker.trackEvent("", "");
            }
            if (pageFragments.get(3) instanceof MineFragment) {
              //埋点
              AnalyticsTracker.setUserId("");
              AnalyticsTracker.trackEvent("", "");
            }
            break;
          // Position 4 exists only in the five-tab layout, where it is the mine page.
          case 4:
            AnalyticsTracker.setUserId("");
            AnalyticsTracker.trackEvent("", "");
            break;
          default:
            break;
        }
      }

      @Override
      public void onTabUnselected(int position) {
      }

      @Override
      public void onTabReselected(int position) {
      }
    });
  }

  /**
   * The flag is passed as the dark-font argument, so true gives dark status bar icons; the base
   * class's immersion setting still gates any change.
   */
  private void setStatusBarImmersive(boolean immersive) {
    if (immersionEnabled()) {
      if (mTitleView != null) {
        mStatusBar.titleBar(mTitleView.getView());
      }
      mStatusBar.statusBarDarkFont(immersive, 1.0f).init();
    }
  }

  /**
   * The tab extra names a page by its place among all five tabs ("1" community, "2" income,
   * "4" mine); without the community tab the pages after it sit one place earlier.
   */
  private int tabPosition(String type) {
    // Example: "4" with four tabs starts at 4, is reduced to 3, and lands on MineFragment in
    // [home, profit, cart, mine]; "2" with five tabs stays 2, ProfitFragment. Any other value
    // gives 0 and is never shifted.
    int position = "2".equals(type) ? 2 : "4".equals(type) ? 4 : 0;
    if (position > 1 && !(pageFragments.get(1) instanceof UgcMainFragment)) {
      position--;
    }
    return position;
  }

  /**
   * 初始化四个或者五个fragment
   */
  private void initFragments() {
    // Clearing first keeps the list from doubling if this runs again.
    pageFragments.clear();
    pageFragments.add(new PontosHomeFragment());
    // The community page is added only when the query-white value is at least 1.
    if (AppPrefs.getQueryWhite() >= 1) {
      pageFragments.add(new UgcMainFragment());
    }
    pageFragments.add(new ProfitFragment());
    // The cart is always second to last, the index recvCartNum uses for the badge.
    pageFragments.add(CartBrowserFragment.newInstance());
    pageFragments.add(new MineFragment());
  }

  //单击两次退出APP
  public void handleBackPress() {
    // A press more than 2000 ms after the recorded one only shows the toast and records the time;
    // a press within 2 s finishes the activity after 100 ms. Example: presses at 0 and 1500 ms
    // quit, while presses at 0 and 2500 ms show the toast twice.
    if (System.currentTimeMillis() - lastBackPressTime > 2000) {
      Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
          .show();
      lastBackPressTime = System.currentTimeMillis();
    } else {
      if (!quitting) {
        quitting = true;
        AnalyticsTracker
            .trackEvent("", "QUIT_APP-点击");
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            finish();
          }
        }, 100);
      }
    }
  }

  //点击Android的回退键
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // super.onKeyDown is skipped for the back key, so the default back handling it would start
      // does not run; handleBackPress decides whether to close.
      handleBackPress();
      return false;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  /**
   * 选取图片的结果转交给"我的"页面
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // super runs first, which passes results of fragment requests to those fragments.
    super.onActivityResult(requestCode, resultCode, data);
    // a fragment's own request (its index in the upper bits) has reached it through super already
    ArrayList<BaseMedia> medias = requestCode >> 16 != 0 ? null : Boxing.getResult(data);
    // Only a non-empty Boxing result whose first item is an image is forwarded, to the first
    // MineFragment in the list; the loop stops there.
    if (medias != null && !medias.isEmpty()) {
      BaseMedia media = medias.get(0);
      if (media instanceof ImageMedia) {
        if (!CollectionUtils.isEmpty(pageFragments)) {
          for (int i = 0; i < pageFragments.size(); i++) {
            if (pageFragments.get(i) instanceof MineFragment) {
              pageFragments.get(i).onActivityResult(requestCode, resultCode, data);
              return;
            }
          }
        }
      }
    }
  }

  @Override
  public void onDestroy() {
    // Releases the view binding, the EventBus registration and the network receiver;
    // unregisterReceiver throws if the receiver is not registered, which the catch absorbs.
    super.onDestroy();
    if (unbinder != null) {
      unbinder.unbind();
    }
    if (EventBus.getDefault() != null && EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    try {
      unregisterReceiver(networkReceiver);
    } catch (Exception e) {
      LogUtils.debug("exception", "receiver not registered");
    }
  }

  //获取用户基本信息
  private void loadUserInfo2() {
    // The callback updates login state from the user info and sets the bottom bar's clickability
    // from the member flag.
    ResultCallback<UserBaseInfoBean> resultCallback = new ResultCallback<UserBaseInfoBean>() {
      @Override
      public void onSuccess(UserBaseInfoBean data, boolean isCache) {
        handleUserInfo(data, isCache);
      }

      @Override
      public void onError(ApiError apiError) {
        PromptUtils.showApiError(mActivity, apiError);
      }

      private void handleUserInfo(UserBaseInfoBean baseInfo, boolean isCache) {
        // 判断会员等级
        if (baseInfo.getLevel() > 0) {
          HhMallLoginImp.setDriver(true);
        }
        LoginFacade.setMemberLevel(baseInfo.getLevel());
        // The member id is filled from the response only when none is stored, and the event
        // tracker's user params are refreshed then.
        if (TextUtils.isEmpty(LoginFacade.getMemberId())) {
          LoginFacade.setMemberId(baseInfo.getMemberId() + "");
          EventTracker.setUserParams(LoginFacade.getMemberId(), LoginFacade.getPhoneNumber(), "");
        }
        if (!HhMallLoginImp.isDriver()) {
          mBottomBar.setClickable(false);
        } else {
          mBottomBar.setClickable(true);
        }
      }
    };
    HhMallWorkManager.startRequest(this, MainApi.userInfo, new BaseApiParamsInput(), resultCallback);
  }

  /**
   * 更新首页的购物车数量
   */
  private void loadCartBadge() {
    // The map is empty, so the cart count request carries no extra parameters.
    Map<String, Object> map = new HashMap<String, Object>();
    ResultCallback<Object> resultCallback = new ResultCallback<Object>() {
      @Override
      public void onSuccess(Object data, boolean isCache) {
        try {
          // The response is turned back into a string and parsed as JSON; a parse failure is only
          // printed and the badge keeps its old value.
          recvCartNum(NBSJSONObjectInstrumentation.init(String.valueOf(data)));
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onError(ApiError apiError) {
        PromptUtils.showApiError(mActivity, apiError);
      }
    };
    HhMallWorkManager.startRequest(this, MainApi.cartNum, map, resultCallback);
  }

  private void recvCartNum(JSONObject object) {
    //获取购物车数量
    int num = object.optInt("num");
    if (num > 0 && num < 100) {
      mBottomBar.getItem(pageFragments.size() - 2).setTag(num + "");
    } else if (num >= 100) {
      mBottomBar.getItem(pageFragments.size() - 2).setTag("99+");
    } else {
      mBottomBar.getItem(pageFragments.size() - 2).setTag("");
    }
  }

  /**
   * 会员状态变化，更新底部导航的标题
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDriverStateChangeEvent(FlagHolder flagHolder) {
    if (flagHolder != null) {
      if (mBottomBar.getItem(1).getTitle().contains("")) {
        String title = flagHolder.getValue()
            ? getString(R.string.page_name_member)
            : getString(R.string.page_name_become_vip);
        mBottomBar.updateItemTitle(1, title);
      } else if (mBottomBar.getItem(1).getTitle().contains("")
          && mBottomBar.getItem(2).getTitle().contains("")) {
        mBottomBar.updateItemTitle(2,
            flagHolder.getValue()
                ? getString(R.string.page_name_member)
                : getString(R.string.page_name_become_vip));
      }
    }
  }

  /**
   * 购物车有变化，更新购物车数量
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onCartStateChangeEvent(Placeholder placeholder) {
    // The event carries no count; any non-null one triggers a new fetch from the server.
    if (placeholder != null) {
      loadCartBadge();
    }
  }

  /**
   * EventBus throws when a subscriber registers twice, so registration happens only if not already
   * done.
   */
  protected void registerEventBus() {
    if (EventBus.getDefault() != null && !EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  /**
   * Called by UpdateChecker, which this activity starts from the contract check, its error path
   * and reloadHandler.
   */
  @Override
  public void onResult(boolean upToDate) {
    // UpdateChecker answers true when there is no new version: only then the home popup shows
    if (upToDate) {
      showStartPageAd();
    }
  }

  /**
   * After the server confirms, the local login is cleared, the stored home activity is finished
   * and dropped, the customer service user info is cleared and the login screen opens; on error
   * the session stays.
   */
  private void logout() {
    ResultCallback<Object> resultCallback = new ResultCallback<Object>() {
      @Override
      public void onSuccess(Object data, boolean isCache) {
        LoginFacade.logout();
        if (QiyuKfActivity.homeActivity != null && !QiyuKfActivity.homeActivity.isFinishing()) {
          QiyuKfActivity.homeActivity.finish();
          QiyuKfActivity.homeActivity = null;
        }
        ServiceChatUtils.setUserInfo((RequestCallback) null);
        Intent intent = new Intent(HomeActivity.this, LoginActivityV2.class);
        startActivity(intent);
      }

      @Override
      public void onError(ApiError apiError) {
        PromptUtils.showApiError(HomeActivity.this, apiError);
      }
    };
    HhMallWorkManager
        .startRequest(HomeActivity.this, MainApi.logout, new BaseApiParamsInput(), resultCallback);
  }

  /**
   * Fetches the privacy policy contract by its key. Whatever the outcome, the update check starts
   * at once without waiting for the dialog, and the contract-dialog preference it leaves lets
   * handleStartPage hold back the popup.
   */
  private void checkPrivacyContract() {
    String privacyKey = "privacy_policy";
    Map<String, Object> parameters = new HashMap<>();
    parameters.put("contractKey", privacyKey);
    ResultCallback<ContractBean> callback = new ResultCallback<ContractBean>() {
      @Override
      public void onSuccess(ContractBean data, boolean isCache) {
        handleContract(data, isCache);
      }

      @Override
      public void onError(ApiError apiError) {
        PromptUtils.showApiError(HomeActivity.this, apiError);
        AppPrefs.setContractDialog(false);
        new UpdateChecker().checkUpdate(HomeActivity.this, false, HomeActivity.this);
      }

      private void handleContract(final ContractBean bean, boolean isCache) {
        // A flag of 0 shows the contract dialog and records that it is showing; any other flag
        // records false.
        if (bean.getFlag() == 0) {
          final ContractDialog dialog = new ContractDialog();
          dialog.setData(bean);
          dialog.show(getSupportFragmentManager(), "contract");
          AnalyticsTracker.trackEventWithLabel("", "", "");
          AppPrefs.setContractDialog(true);
          dialog.setOnDialogListener(new ContractDialog.OnDialogListener() {
            @Override
            public void onAgreeClick() {
              //通知后台已同意，发送请求
              reportContractAgreed();
              dialog.dismiss();
            }

            @Override
            public void onRefuseClick() {
              // The first refusal only shows the warning; the second closes the dialog and logs
              // out.
              if (!quitWarned) {
                Toast.makeText(mActivity, "由于您不同意协议内容，即将退出登录", Toast.LENGTH_SHORT).show();
                quitWarned = true;
              } else {
                dialog.dismiss();
                logout();
              }
            }

            @Override
            public void onAgreementClick() {
              //打开协议链接
              PageRouter.route(mActivity, bean.getContractUrl());
            }
          });
        } else {
          AppPrefs.setContractDialog(false);
        }
        new UpdateChecker().checkUpdate(HomeActivity.this, false, HomeActivity.this);
      }
    };
    HhMallWorkManager.startRequest(this, MainApi.contractDetail, parameters, callback);
  }

  /**
   * Tells the server the policy was agreed to; a success needs no handling and an error is only
   * shown.
   */
  private void reportContractAgreed() {
    String privacyKey = "privacy_policy";
    Map<String, Object> params = new HashMap<>();
    params.put("contractKey", privacyKey);

    HhMallWorkManager.startRequest(this,
        MainApi.contractCreate,
        params,
        new ResultCallback<Object>() {
          @Override
          public void onSuccess(Object data, boolean isCache) {

          }

          @Override
          public void onError(ApiError apiError) {
            PromptUtils.showApiError(HomeActivity.this, apiError);
          }
        });
  }

  /**
   * Inner class so it can use the activity's getSystemService, ignoreNextConnectivity and
   * reloadHandler.
   */
  class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      ConnectivityManager manager = (ConnectivityManager) getSystemService(
          Context.CONNECTIVITY_SERVICE);
      NetworkInfo info = manager.getActiveNetworkInfo();
      // An available network, other than the first one reported, triggers a new update check; a
      // lost network shows a toast.
      if (info != null && info.isAvailable()) {
        if (ignoreNextConnectivity) {
          ignoreNextConnectivity = false;
        } else {
          reloadHandler.sendEmptyMessage(0);
        }
      } else {
        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * Created with the no-argument constructor during activity construction, so it runs on the main
   * thread; any message, whatever its what value, runs the update check.
   */
  private Handler reloadHandler = new Handler() {
    @Override
    public void handleMessage(Message message) {
      super.handleMessage(message);
      //检测更新
      new UpdateChecker().checkUpdate(HomeActivity.this, false, HomeActivity.this);
    }
  };

  private void showStartPageAd() {
    // A start-dialog preference of 0 means the popup has not been shown yet; any other value skips
    // the request.
    if (AppPrefs.getStartDialog() == 0) {
      String type = "2";
      Map<String, Object> params = new HashMap<>(4);
      params.put("type", type);

      ResultCallback<StartPageAdBean> callback = new ResultCallback<StartPageAdBean>() {
        @Override
        public void onSuccess(StartPageAdBean data, boolean isCache) {
          handleStartPage(data, isCache);
        }

        @Override
        public void onError(ApiError apiError) {
          LogUtils.error("startPageAd","queryStartDialogInfo error " + apiError.getErrorMsg());
        }

        private void handleStartPage(final StartPageAdBean startPageAd, boolean isCache) {
          // Nothing shows when there is no data, when an update is needed, or while the contract
          // dialog is pending.
          if (startPageAd == null || AppPrefs.isNeedUpdate() || AppPrefs.isContractDialog()) {
            return;
          }
          final StartDialog dialog = StartDialog
              .newInstance(startPageAd, new StartDialog.OnStartDialogClickListener() {
                @Override
                public void onStartDialogClick(View view) {
                  if (!TextUtils.isEmpty(startPageAd.getLinkUrl())) {
                    PageRouter.route(HomeActivity.this, startPageAd.getLinkUrl());
                  }
                  StatEventHelper.trackOrderEvent("");
                }

                @Override
                public void onCancel() {
                  StatEventHelper.trackOrderEvent("");
                }
              });

          // The preference is checked again because several update checks can each start this
          // request; setting it to 1 after showing lets only one popup appear and makes later
          // calls skip the request.
          if (!HomeActivity.this.isFinishing() && AppPrefs.getStartDialog() == 0) {
            dialog.show(getSupportFragmentManager(), "startPageAd");
            AppPrefs.setStartDialog(1);
          }
        }
      };
      HhMallWorkManager.startRequest(HomeActivity.this, MainApi.homePopupDetail, params, callback);
    }
  }
}
