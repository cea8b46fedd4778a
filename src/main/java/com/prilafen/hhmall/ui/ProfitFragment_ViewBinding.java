/*
 * Wires the profit screen's views into a ProfitFragment. The constructor looks up each required
 * view under the given root, checks its class, stores it in the fragment's fields and attaches
 * click listeners, and unbind later undoes all of it. Thirteen clickable views all forward to the
 * single target.onClick, wrapped in NBS instrumentation enter and exit calls, so that handler must
 * tell them apart by the view it receives. The binding keeps its own references to those thirteen
 * views so that unbind can detach their listeners. The constructor runs once against the inflated
 * layout, and unbind may then run only once.
 */
package com.prilafen.hhmall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.prilafen.android.lib.base.ui.magicindicator.MagicIndicator;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.DragFloatingActionButton;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.prilafen.hhmall.wiget.ultraviewpager.UltraViewPager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ProfitFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the bindings; unbind sets it to null, and that null is how a second unbind
   * call is detected and rejected.
   */
  private ProfitFragment target;

  /**
   * References to every view given a click listener. Two of them (account_layout and
   * ll_account_total_ava) have no matching fragment field, so these fields are the only way unbind
   * can reach all thirteen to remove their listeners.
   */
  private View accountBalanceView;
  private View accountDetailView;
  private View earnDetailView;
  private View earningDetailView;
  private View goTeacherView;
  private View copyCodeView;
  private View storeView;
  private View accountTotal1LayoutView;
  private View accountTotalHistoryLayoutView;
  private View fabView;
  private View rlTypeFanView;
  private View accountLayoutView;
  private View accountTotalAvaLayoutView;


  /**
   * Runs on the UI thread with source being the inflated root that contains every id used below.
   * Each lookup is required: a missing id throws IllegalStateException whose message includes the
   * quoted field description, and a view of the wrong class also fails. Lookups run in order, so a
   * failure partway leaves earlier fields set and later ones untouched.
   */
  @UiThread
  public ProfitFragment_ViewBinding(final ProfitFragment target, View source) {
    this.target = target;

    target.mRefreshSrl = Utils.findRequiredViewAsType(source, R.id.srl_refresh_layout, "field 'mRefreshSrl'", SwipeRefreshLayout.class);
    target.mWithdrawButton = Utils.findRequiredViewAsType(source, R.id.withdraw_button, "field 'mWithdrawButton'", TextView.class);
    // Scratch variable reused for each clickable view; it holds the found view long enough to cast
    // it, store it for unbind and attach its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.account_balance, "field 'mAccountBalance' and method 'onClick'");
    // castView only checks the class of the view already found and does not search again, so one
    // lookup serves the field, the saved reference and the listener.
    target.mAccountBalance = Utils.castView(view, R.id.account_balance, "field 'mAccountBalance'", TextView.class);
    accountBalanceView = view;
    // Debouncing listeners share one enabled flag that is restored on the main thread's next
    // frame. After any click, further clicks on this or any other debounced view are dropped until
    // then, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The enter and exit calls bracket target.onClick so the instrumentation records this
        // click; exit has to come after the handler to close the same event.
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        // The listener captures the final target, so this view keeps the fragment reachable until
        // unbind removes the listener.
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.account_detail, "field 'mAccountDetail' and method 'onClick'");
    target.mAccountDetail = Utils.castView(view, R.id.account_detail, "field 'mAccountDetail'", TextView.class);
    accountDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Plain lookups with no listener: these fields are only filled here and cleared in unbind.
    target.mAccountProgress = Utils.findRequiredViewAsType(source, R.id.account_progress, "field 'mAccountProgress'", TextView.class);
    // typeOne, typeTwo and typeThree are bound as plain View, so no class check applies to them.
    target.typeOne = Utils.findRequiredView(source, R.id.rl_type_one, "field 'typeOne'");
    target.mShareToday = Utils.findRequiredViewAsType(source, R.id.earning_share_today, "field 'mShareToday'", TextView.class);
    target.mSharePending = Utils.findRequiredViewAsType(source, R.id.earning_share_pending, "field 'mSharePending'", TextView.class);
    target.mShareTotal = Utils.findRequiredViewAsType(source, R.id.earning_share_total, "field 'mShareTotal'", TextView.class);
    target.typeTwo = Utils.findRequiredView(source, R.id.rl_type_two, "field 'typeTwo'");
    target.mBuyToday = Utils.findRequiredViewAsType(source, R.id.earning_buy_today, "field 'mBuyToday'", TextView.class);
    target.mBuyPending = Utils.findRequiredViewAsType(source, R.id.earning_buy_pending, "field 'mBuyPending'", TextView.class);
    target.mBuyTotal = Utils.findRequiredViewAsType(source, R.id.earning_buy_total, "field 'mBuyTotal'", TextView.class);
    target.typeThree = Utils.findRequiredView(source, R.id.rl_type_three, "field 'typeThree'");
    target.mNewToday = Utils.findRequiredViewAsType(source, R.id.earning_new_today, "field 'mNewToday'", TextView.class);
    target.mNewPending = Utils.findRequiredViewAsType(source, R.id.earning_new_pending, "field 'mNewPending'", TextView.class);
    target.mNewTotal = Utils.findRequiredViewAsType(source, R.id.earning_new_total, "field 'mNewTotal'", TextView.class);
    // ll_earning_detail and the later earning_detail are separate ids, and both feed the same
    // onClick, so the handler must compare ids rather than field names.
    view = Utils.findRequiredView(source, R.id.ll_earning_detail, "field 'mEarnDetail' and method 'onClick'");
    target.mEarnDetail = Utils.castView(view, R.id.ll_earning_detail, "field 'mEarnDetail'", LinearLayout.class);
    earnDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", BFImageView.class);
    target.profitInvite = Utils.findRequiredViewAsType(source, R.id.profit_invite, "field 'profitInvite'", UltraViewPager.class);
    target.profitLayout = Utils.findRequiredViewAsType(source, R.id.profit_layout, "field 'profitLayout'", LinearLayout.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userLevel = Utils.findRequiredViewAsType(source, R.id.user_level, "field 'userLevel'", BFImageView.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.detail_pager, "field 'mViewPager'", ViewPager.class);
    target.inviteCode = Utils.findRequiredViewAsType(source, R.id.invite_code, "field 'inviteCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.earning_detail, "field 'earningDetail' and method 'onClick'");
    target.earningDetail = Utils.castView(view, R.id.earning_detail, "field 'earningDetail'", LinearLayout.class);
    earningDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.accountTotal1 = Utils.findRequiredViewAsType(source, R.id.account_total_1, "field 'accountTotal1'", TextView.class);
    target.accountTotal30 = Utils.findRequiredViewAsType(source, R.id.account_total_30, "field 'accountTotal30'", TextView.class);
    target.accountTotalHistory = Utils.findRequiredViewAsType(source, R.id.account_total_history, "field 'accountTotalHistory'", TextView.class);
    target.accountTotalAva = Utils.findRequiredViewAsType(source, R.id.account_total_ava, "field 'accountTotalAva'", TextView.class);
    // Only the CheckBox itself is bound here; no checked-change listener is attached by this
    // class.
    target.isSettlement = Utils.findRequiredViewAsType(source, R.id.is_settlement, "field 'isSettlement'", CheckBox.class);
    target.vipnum = Utils.findRequiredViewAsType(source, R.id.vip_num, "field 'vipnum'", TextView.class);
    target.fannum = Utils.findRequiredViewAsType(source, R.id.fan_num, "field 'fannum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.go_teacher, "field 'goTeacher' and method 'onClick'");
    target.goTeacher = Utils.castView(view, R.id.go_teacher, "field 'goTeacher'", TextView.class);
    goTeacherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.vipAddNum = Utils.findRequiredViewAsType(source, R.id.vip_add_num, "field 'vipAddNum'", TextView.class);
    target.fanAddNum = Utils.findRequiredViewAsType(source, R.id.fan_add_num, "field 'fanAddNum'", TextView.class);
    // fanLayout and vipLayout must be RelativeLayout in the layout, or the class check fails.
    target.fanLayout = Utils.findRequiredViewAsType(source, R.id.fan_layout, "field 'fanLayout'", RelativeLayout.class);
    target.vipLayout = Utils.findRequiredViewAsType(source, R.id.vip_layout, "field 'vipLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.copy_code, "field 'copyCode' and method 'onClick'");
    target.copyCode = Utils.castView(view, R.id.copy_code, "field 'copyCode'", TextView.class);
    copyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.rlTypeTeam = Utils.findRequiredViewAsType(source, R.id.rl_type_team, "field 'rlTypeTeam'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.store, "field 'store' and method 'onClick'");
    target.store = Utils.castView(view, R.id.store, "field 'store'", TextView.class);
    storeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The account total rows are clickable containers, so taps anywhere in the row reach onClick
    // with the layout, not the inner TextView, as the argument.
    view = Utils.findRequiredView(source, R.id.account_total_1_layout, "field 'accountTotal1Layout' and method 'onClick'");
    target.accountTotal1Layout = Utils.castView(view, R.id.account_total_1_layout, "field 'accountTotal1Layout'", LinearLayout.class);
    accountTotal1LayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.account_total_history_layout, "field 'accountTotalHistoryLayout' and method 'onClick'");
    target.accountTotalHistoryLayout = Utils.castView(view, R.id.account_total_history_layout, "field 'accountTotalHistoryLayout'", LinearLayout.class);
    accountTotalHistoryLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // fab is typed DragFloatingActionButton, so any other class under R.id.fab fails the cast;
    // like the other clickable views, its clicks go through the debouncing listener.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", DragFloatingActionButton.class);
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });

    target.mSchoolModule = Utils.findRequiredViewAsType(source, R.id.business_school_module, "field 'mSchoolModule'", LinearLayout.class);
    // mSchoolEntry is bound as plain View with no listener, unlike the other clickable entries
    // here.
    target.mSchoolEntry = Utils.findRequiredView(source, R.id.business_school_home, "field 'mSchoolEntry'");
    target.mSchoolBanner = Utils.findRequiredViewAsType(source, R.id.business_school_banner, "field 'mSchoolBanner'", UltraViewPager.class);
    target.mSchoolIndicator = Utils.findRequiredViewAsType(source,R.id.business_school_banner_indicator,"field 'mSchoolIndicator'",MagicIndicator.class);
    target.fanHistory = Utils.findRequiredViewAsType(source, R.id.fan_history, "field 'fanHistory'", LinearLayout.class);
    target.fan1Num = Utils.findRequiredViewAsType(source, R.id.fan1_num, "field 'fan1Num'", TextView.class);
    target.fan1AddNum = Utils.findRequiredViewAsType(source, R.id.fan1_add_num, "field 'fan1AddNum'", TextView.class);
    target.fan1Layout = Utils.findRequiredViewAsType(source, R.id.fan1_layout, "field 'fan1Layout'", RelativeLayout.class);
    target.fan7Num = Utils.findRequiredViewAsType(source, R.id.fan7_num, "field 'fan7Num'", TextView.class);
    target.fan7AddNum = Utils.findRequiredViewAsType(source, R.id.fan7_add_num, "field 'fan7AddNum'", TextView.class);
    target.fan7Layout = Utils.findRequiredViewAsType(source, R.id.fan7_layout, "field 'fan7Layout'", RelativeLayout.class);
    target.fan1Txt = Utils.findRequiredViewAsType(source, R.id.fan1_txt, "field 'fan1Txt'", TextView.class);
    target.fan7Txt = Utils.findRequiredViewAsType(source, R.id.fan7_txt, "field 'fan7Txt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_type_fan, "field 'rlTypeFan' and method 'onClick'");
    target.rlTypeFan = Utils.castView(view, R.id.rl_type_fan, "field 'rlTypeFan'", RelativeLayout.class);
    rlTypeFanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Bound only for its click: the description names just the method, and no fragment field
    // receives this view, so accountLayoutView is its only reference here.
    view = Utils.findRequiredView(source, R.id.account_layout, "method 'onClick'");
    accountLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Same listener-only binding as account_layout; the id differs from the field name, so onClick
    // sees R.id.ll_account_total_ava.
    view = Utils.findRequiredView(source, R.id.ll_account_total_ava, "method 'onClick'");
    accountTotalAvaLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The four menu containers form one list in id order menu_1 to menu_4, so index 0 is menu_1.
    // Each element is still a required lookup, so all four must exist.
    target.mSchoolMenus = Utils.listOf(
      new LinearLayout[] {
        Utils.findRequiredViewAsType(source, R.id.business_school_banner_menu_1, "field 'mSchoolMenus'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.business_school_banner_menu_2, "field 'mSchoolMenus'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.business_school_banner_menu_3, "field 'mSchoolMenus'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.business_school_banner_menu_4, "field 'mSchoolMenus'", LinearLayout.class)}
      );
    // Icons follow the same index order as mSchoolMenus, so element i of the menu, icon and text
    // lists belong to the same menu slot.
    target.mSchoolMenuIcons = Utils.listOf(
      new BFImageView[] {
        Utils.findRequiredViewAsType(source, R.id.business_school_banner_menu_icon_1, "field 'mSchoolMenuIcons'", BFImageView.class),
        Utils.findRequiredViewAsType(source, R.id.business_school_banner_menu_icon_2, "field 'mSchoolMenuIcons'", BFImageView.class),
        Utils.findRequiredViewAsType(source, R.id.business_school_banner_menu_icon_3, "field 'mSchoolMenuIcons'", BFImageView.class),
        Utils.findRequiredViewAsType(source, R.id.business_school_banner_menu_icon_4, "field 'mSchoolMenuIcons'", BFImageView.class)}
      );
    // Texts complete the three parallel four-item lists; any code filling the slots should keep
    // all three lists the same length and order.
    target.mSchoolMenuTexts = Utils.listOf(
      new TextView[] {
        Utils.findRequiredViewAsType(source, R.id.business_school_banner_menu_text_1, "field 'mSchoolMenuTexts'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.business_school_banner_menu_text_2, "field 'mSchoolMenuTexts'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.business_school_banner_menu_text_3, "field 'mSchoolMenuTexts'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.business_school_banner_menu_text_4, "field 'mSchoolMenuTexts'", TextView.class)}
      );
  }

  @CallSuper
  @Override
  public void unbind() {
    ProfitFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every fragment field the constructor set, so the fragment no longer holds views from
    // a torn-down layout.
    target.mRefreshSrl = null;
    target.mWithdrawButton = null;
    target.mAccountBalance = null;
    target.mAccountDetail = null;
    target.mAccountProgress = null;
    target.typeOne = null;
    target.mShareToday = null;
    target.mSharePending = null;
    target.mShareTotal = null;
    target.typeTwo = null;
    target.mBuyToday = null;
    target.mBuyPending = null;
    target.mBuyTotal = null;
    target.typeThree = null;
    target.mNewToday = null;
    target.mNewPending = null;
    target.mNewTotal = null;
    target.mEarnDetail = null;
    target.userIcon = null;
    target.profitInvite = null;
    target.profitLayout = null;
    target.userName = null;
    target.userLevel = null;
    target.mMagicIndicator = null;
    target.mViewPager = null;
    target.inviteCode = null;
    target.earningDetail = null;
    target.accountTotal1 = null;
    target.accountTotal30 = null;
    target.accountTotalHistory = null;
    target.accountTotalAva = null;
    target.isSettlement = null;
    target.vipnum = null;
    target.fannum = null;
    target.goTeacher = null;
    target.vipAddNum = null;
    target.fanAddNum = null;
    target.fanLayout = null;
    target.vipLayout = null;
    target.copyCode = null;
    target.rlTypeTeam = null;
    target.store = null;
    target.accountTotal1Layout = null;
    target.accountTotalHistoryLayout = null;
    target.fab = null;
    target.mSchoolModule = null;
    target.mSchoolEntry = null;
    target.mSchoolBanner = null;
    target.mSchoolIndicator = null;
    target.fanHistory = null;
    target.fan1Num = null;
    target.fan1AddNum = null;
    target.fan1Layout = null;
    target.fan7Num = null;
    target.fan7AddNum = null;
    target.fan7Layout = null;
    target.fan1Txt = null;
    target.fan7Txt = null;
    target.rlTypeFan = null;
    target.mSchoolMenus = null;
    target.mSchoolMenuIcons = null;
    target.mSchoolMenuTexts = null;

    // Removing each listener breaks the link from the view to its anonymous listener, which
    // captured the fragment. These fields are non-null only if the constructor completed.
    accountBalanceView.setOnClickListener(null);
    accountBalanceView = null;
    accountDetailView.setOnClickListener(null);
    accountDetailView = null;
    earnDetailView.setOnClickListener(null);
    earnDetailView = null;
    earningDetailView.setOnClickListener(null);
    earningDetailView = null;
    goTeacherView.setOnClickListener(null);
    goTeacherView = null;
    copyCodeView.setOnClickListener(null);
    copyCodeView = null;
    storeView.setOnClickListener(null);
    storeView = null;
    accountTotal1LayoutView.setOnClickListener(null);
    accountTotal1LayoutView = null;
    accountTotalHistoryLayoutView.setOnClickListener(null);
    accountTotalHistoryLayoutView = null;
    fabView.setOnClickListener(null);
    fabView = null;
    rlTypeFanView.setOnClickListener(null);
    rlTypeFanView = null;
    accountLayoutView.setOnClickListener(null);
    accountLayoutView = null;
    accountTotalAvaLayoutView.setOnClickListener(null);
    accountTotalAvaLayoutView = null;

  }
}
