/*
 * Shows a four-tab pager of share-detail lists, with a MagicIndicator tab strip kept in step with
 * a ViewPager. initView builds the tab labels, the CommonNavigator and the pager adapter, binds
 * the indicator to the pager, and then selects the tab given by the selectedIndex intent extra.
 * Each page is a ProfitDetailFragment created once in the pager adapter's constructor. The
 * lifecycle overrides only report events to the NBS instrumentation around the superclass calls.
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
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 分享明细
 */
@NBSInstrumented
public class ProfitShareListActivity extends BaseHhMallActivity {
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.detail_pager)
    ViewPager mViewPager;

    @Override
    protected void initContentData() {
    }

    @Override
    protected HostCallback getUi() {
        return null;
    }

    @Override
    protected FragmentHostDelegate createPresenter() {
        return null;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_profit_detail_list;
    }

    @Override
    protected void initView() {
        setPageTitleName("分享明细");
        // Tab order must match the fragment order in ProfitDetailPagerAdapter, because tab i shows
        // fragment i.
        List<TabNavigatorAdapter.TabItem> tabList = new ArrayList<>();
        tabList.add(new TabNavigatorAdapter.TabItem("全部"));
        tabList.add(new TabNavigatorAdapter.TabItem("待到账"));
        tabList.add(new TabNavigatorAdapter.TabItem("已到账"));
        tabList.add(new TabNavigatorAdapter.TabItem("已失效"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new TabNavigatorAdapter(mViewPager, tabList));
        mMagicIndicator.setNavigator(commonNavigator);
        // A limit of 2 keeps up to two pages on each side of the current one alive. With four
        // tabs, at most one page falls outside that range; for example, on tab 0, page 3 is
        // dropped.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new ProfitDetailPagerAdapter(getSupportFragmentManager()));
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
        // The first tab is selected when the extra is absent.
        int selectedIndex = getIntent().getIntExtra("selectedIndex", 0);
        mViewPager.setCurrentItem(selectedIndex);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // NBS tracing starts before super.onCreate and the create-end marker follows it,
        // bracketing the base-class setup.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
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
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    private static class ProfitDetailPagerAdapter extends FragmentPagerAdapter {
        /**
         * All four fragments are built eagerly and kept for the adapter's lifetime. getItem
         * returns these same instances rather than creating new ones.
         */
        private List<Fragment> fragments = new ArrayList<>();

        public ProfitDetailPagerAdapter(FragmentManager fm) {
            super(fm);
            // The first argument is 0 for every page. The second argument differs per tab, with -1
            // for the first tab and 0, 1 and 2 for the next three.
            fragments.add(ProfitDetailFragment.newInstance(0, -1));
            fragments.add(ProfitDetailFragment.newInstance(0, 0));
            fragments.add(ProfitDetailFragment.newInstance(0, 1));
            fragments.add(ProfitDetailFragment.newInstance(0, 2));
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from the list, so it equals the number of fragments added in the
            // constructor, which is four here.
            return fragments.size();
        }
    }
}
