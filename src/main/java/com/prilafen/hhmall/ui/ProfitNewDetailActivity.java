/*
 * Shows a three-tab detail screen. initView sets the title, builds tab labels for a
 * CommonNavigator placed in the MagicIndicator, gives the pager an adapter over three fragments,
 * and links the indicator and pager with ViewPagerHelper. The starting tab comes from the
 * selectedIndex intent extra. The lifecycle overrides only wrap the base calls with NBS
 * instrumentation, and the nested adapter supplies the fragments and sends an analytics event when
 * each page is created.
 */
package com.prilafen.hhmall.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import butterknife.BindView;

import cn.prilafen.android.lib.base.ui.magicindicator.MagicIndicator;
import cn.prilafen.android.lib.base.ui.magicindicator.ViewPagerHelper;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.CommonNavigator;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.TabNavigatorAdapter;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ProfitNewDetailActivity extends BaseHhMallActivity {

    /**
     * Filled by ProfitNewDetailActivity_ViewBinding's constructor and set back to null by its
     * unbind.
     */
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.detail_pager)
    ViewPager mViewPager;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_profit_detail_list;
    }

    @Override
    public FragmentHostDelegate createPresenter() {
        return null;
    }

    @Override
    public HostCallback getUi() {
        return null;
    }

    @Override
    protected void initView() {
        setPageTitleName("收益明细");

        // Three labels in the same order as the adapter's fragments; tab i selects page i, so the
        // two lists must change together.
        List<TabNavigatorAdapter.TabItem> mTabItems = new ArrayList<>();
        mTabItems.add(new TabNavigatorAdapter.TabItem("培训收益"));
        mTabItems.add(new TabNavigatorAdapter.TabItem("销售佣金"));
        mTabItems.add(new TabNavigatorAdapter.TabItem("活动奖励"));

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new TabNavigatorAdapter(mViewPager, mTabItems));

        mMagicIndicator.setNavigator(commonNavigator);

        // A limit of 2 with three pages keeps every page alive, since from any page the other two
        // are at most two steps away.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new ProfitDetailPagerAdapter(getSupportFragmentManager()));

        // Binding makes the indicator follow the pager's scrolls and selections, so the selected
        // tab tracks swipes as well as taps.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);

        //默认选中哪页
        int selectedIndex = getIntent().getIntExtra("selectedIndex",0);
        // This comes after setAdapter because ViewPager ignores setCurrentItem without an adapter.
        // It clamps the index to the page range, so a missing extra opens page 0 and a value of 5
        // opens the last page, 2.
        mViewPager.setCurrentItem(selectedIndex);
    }

    @Override
    protected void initContentData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Tracing starts before super.onCreate and the end marker follows it, so the recorded span
        // covers the base class's setup.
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
        // Start and stop are reported to the application state monitor before the base call runs.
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
     * Static, so it holds no reference to the activity. All three fragments are created up front
     * in the constructor, and getItem returns those same instances.
     */
    private static class ProfitDetailPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();

        public ProfitDetailPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(new ProfitPullListFragment());
            fragments.add(ProfitDetailFragmentNew.newInstance(-1, -1));
            fragments.add(new ProfitActivityFragment());
        }

        /**
         * FragmentPagerAdapter calls getItem only when the page's fragment is not already in the
         * FragmentManager, so this event fires when a page is first created, not on every
         * selection. The suffix is position + 1 padded to four digits: position 1 appends 0002.
         */
        @Override
        public Fragment getItem(int position) {
            AnalyticsTracker.trackEvent("20301060030001" + String.format("%04d", (position + 1)), "顶部导航");
            return fragments.get(position);
        }

        /**
         * Three pages, matching the three tab labels in initView.
         */
        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
