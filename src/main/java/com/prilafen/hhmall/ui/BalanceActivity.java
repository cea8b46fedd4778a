/*
 * Shows the user's available balance above two tabbed lists of BalanceDetailFragment pages, with
 * pull-down refresh. initView first shows the "balance" intent extra, then calls loadBalance,
 * whose profitDetailV2 response replaces that amount. A pull-down refresh repeats that request and
 * posts an EventbusBean with code 4, which makes each list fragment reload from its first page.
 * The title bar's background, text and back icon follow the collapsing app bar offset, and
 * adjustTabPadding shrinks each tab to its label once layout has run. The lifecycle overrides wrap
 * the super calls in instrumentation hooks and otherwise keep the default behaviour.
 */
package com.prilafen.hhmall.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.UIUtil;
import cn.prilafen.android.lib.base.view.TitleBarView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.api.IntentKeys;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.model.EventbusBean;
import com.prilafen.hhmall.model.ProfitBean;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.StringUtils;
import com.prilafen.hhmall.wiget.title.CommonTransTitleView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class BalanceActivity extends BaseHhMallActivity {

    /**
     * The view fields below are filled by BalanceActivity_ViewBinding from the content layout
     * before initView reads them, and set back to null by its unbind.
     */
    @BindView(R.id.detail_pager)
    ViewPager mViewPager;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.withdraw_button)
    TextView withDrawBtn;
    @BindView(R.id.money)
    TextView money;

    /**
     * Assigned only in getTitleView; initView and the offset listener use it without a null check,
     * so it must already be set when initView runs.
     */
    TitleBarView titleView;

    /**
     * Holds the raw intent extra, which is null when the caller passed no "balance" value.
     */
    String balance;

    @Override
    protected void initView() {
        setPageTitleName("可用余额");
        // The caller's value is shown at once, so the screen has a number before loadBalance's
        // response arrives.
        balance = getIntent().getStringExtra("balance");
        money.setText(balance);
        loadBalance();
        titleView.getView().setBackground(getResources().getDrawable(R.drawable.profit_balance_top_bg));
        if(titleView.getBackView() != null){
            titleView.getBackView().setBackgroundResource(R.mipmap.ic_back_w);
        }
        tablayout.addTab(tablayout.newTab().setText("收入"));
        tablayout.addTab(tablayout.newTab().setText("支出"));

        // Only pull-down refresh is used here; paging is handled by each BalanceDetailFragment's
        // own load-more.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadBalance();
                // Code 4 is the only value BalanceDetailFragment.refreshList acts on, so every
                // registered fragment clears its list and refetches page 0.
                EventbusBean eventbusBean = new EventbusBean(4);
                EventBus.getDefault().post(eventbusBean);
            }
        });
        // With only two pages, a limit of 2 keeps both fragments created, so both keep their event
        // subscription and both reload on refresh.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new BalancePagerAdapter(getSupportFragmentManager()));
        tablayout.setupWithViewPager(mViewPager);

        // Only the exact string "1" opens the second tab; null, "0" or any other value opens the
        // first.
        String index = getIntent().getStringExtra(IntentKeys.incomeDetailTabExtra);
        if (index != null && index.equals("1")) {
            mViewPager.setCurrentItem(1);
        } else {
            mViewPager.setCurrentItem(0);
        }

        // verticalOffset is 0 when fully expanded and grows negative while collapsing. For
        // example, with a total scroll range of 300px, -300 gives the white bar with black text
        // and dark back icon, while -1 to -299 keep the expanded look.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if(verticalOffset == 0){
                    titleView.getView().setBackground(getResources().getDrawable(R.drawable.profit_balance_top_bg));
                    titleView.getTextView().setTextColor(Color.WHITE);
                    if(titleView.getBackView() != null){
                        ((ImageView)titleView.getBackView()).setImageResource(R.mipmap.ic_back_w);
                    }
                }else if(Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    titleView.getView().setBackgroundColor(Color.WHITE);
                    titleView.getTextView().setTextColor(Color.BLACK);
                    if(titleView.getBackView() != null){
                        ((ImageView)titleView.getBackView()).setImageResource(R.mipmap.ic_back);
                    }
                }else {
                    titleView.getView().setBackground(getResources().getDrawable(R.drawable.profit_balance_top_bg));
                    titleView.getTextView().setTextColor(Color.WHITE);
                    if(titleView.getBackView() != null){
                        ((ImageView)titleView.getBackView()).setImageResource(R.mipmap.ic_back_w);
                    }
                }

            }
        });
        // Called after setupWithViewPager has created the final tabs, which are the views this
        // resizes.
        adjustTabPadding(tablayout);
    }

    /**
     * Wired by BalanceActivity_ViewBinding through a debouncing click listener on the withdraw
     * button.
     */
    @OnClick(R.id.withdraw_button)
    public void onbtnClick(View view) {
        //提现
        Intent it = new Intent(this, WithdrawActivity.class);
        startActivity(it);
    }

    private void loadBalance() {
        Object param = new Object();
        HhMallWorkManager.startRequest(this, MainApi.profitDetailV2, param, new ResultCallback<ProfitBean>() {
            @Override
            public void onSuccess(ProfitBean data, boolean fromCacheDb) {
                onBalanceLoaded((ProfitBean) data, fromCacheDb);
            }

            public void onBalanceLoaded(ProfitBean bean, boolean fromCacheDb) {
                // Both the success and error paths call finishRefresh, so the indicator started by
                // onRefresh closes however the request ends.
                refreshLayout.finishRefresh();
                // Overwrites the intent value shown in initView with the server's balance.
                money.setText(StringUtils.nullToEmpty(bean.getBalance()));
            }

            @Override
            public void onError(ApiError e) {
                refreshLayout.finishRefresh();
                // The amount shown is left as it was, and only the error message is shown.
                Toast.makeText(BalanceActivity.this, e.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Makes each tab exactly as wide as its label, with 10dp margins on both sides, replacing the
     * TabLayout's own tab sizing.
     */
    public void adjustTabPadding(final TabLayout tabLayout) {
        // post defers the work until the queued layout pass has run, so the labels can already
        // report a real width.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // The private mTextView field of each tab view is read by reflection. If it is
                // missing or not accessible, the stack trace is printed and the tabs not yet
                // processed keep their default size.
                try {
                    // the first child of the TabLayout holds the tab views
                    LinearLayout ll_tab = (LinearLayout) tabLayout.getChildAt(0);
                    // Converts 10dp to pixels once for the left and right margin of every tab.
                    int dp10 = UIUtil.dip2px(tabLayout.getContext(), 10);
                    for (int i = 0; i < ll_tab.getChildCount(); i++) {
                        View child = ll_tab.getChildAt(i);
                        // Displays only the width of the text
                        // 显示文字的宽度
                        Field mTextView = child.getClass().getDeclaredField("mTextView");
                        mTextView.setAccessible(true);
                        TextView mTextView1 = (TextView) mTextView.get(child);
                        // Padding is removed so the tab's width can equal the label's width
                        // exactly.
                        child.setPadding(0, 0, 0, 0);
                        int textViewWidth = mTextView1.getWidth();
                        // A label that has not been laid out reports 0. measure(0, 0) passes
                        // UNSPECIFIED for both dimensions, so getMeasuredWidth gives the text's
                        // natural width.
                        if (textViewWidth == 0) {
                            mTextView1.measure(0, 0);
                            textViewWidth = mTextView1.getMeasuredWidth();
                        }
                        // The cast holds because the tab strip cast above is a LinearLayout.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                        params.width = textViewWidth;
                        params.leftMargin = dp10;
                        params.rightMargin = dp10;
                        // Setting the params again requests a new layout with the new width and
                        // margins.
                        child.setLayoutParams(params);
                        child.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();

                }

            }
        });
    }

    @Override
    protected TitleBarView getTitleView() {
        // The returned view is also kept in titleView, which initView and the offset listener
        // restyle.
        titleView = new CommonTransTitleView(this);
        return titleView;
    }

    @Override
    protected FragmentHostDelegate createPresenter() {
        // No presenter is supplied for this screen.
        return null;
    }

    @Override
    protected int getContentLayout() {
        // This layout must contain every id that BalanceActivity_ViewBinding looks up.
        return R.layout.activity_balance;
    }

    @Override
    protected HostCallback getUi() {
        // No host callback is supplied for this screen.
        return null;
    }

    @Override
    protected boolean hasTitle() {
        return true;
    }

    /**
     * All loading starts from initView, so nothing runs here.
     */
    @Override
    protected void initContentData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the base class setup falls inside the traced
        // span.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Start and stop are reported to the state monitor before the super call, so the monitor
        // sees them first.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * Serves two fixed pages: BalanceDetailFragment type 0 at position 0 and type 1 at position 1.
     * getItem, getCount and getPageTitle index two parallel lists, so titles and fragments must
     * stay the same length.
     */
    private static class BalancePagerAdapter extends FragmentPagerAdapter {

        /**
         * Both fragments are built once in the constructor. FragmentPagerAdapter calls getItem
         * only when the FragmentManager has no fragment for that position yet.
         */
        private List<Fragment> fragments = new ArrayList<>();

        public BalancePagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(BalanceDetailFragment.newInstance(0));
            fragments.add(BalanceDetailFragment.newInstance(1));
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Filled by the instance initializer below, which runs before the constructor body, in the
         * same order as the fragments.
         */
        List<String> titles = new ArrayList<>();

        {
            titles.add("收入");
            titles.add("支出");
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // setupWithViewPager turns these titles into the tab labels.
            return titles.get(position);
        }
    }

}
