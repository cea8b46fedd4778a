/*
 * Hosts four tabbed profit-detail lists under the title "好货收益": a MagicIndicator tab bar sits over
 * a ViewPager of ProfitDetailFragment pages. initView builds the tab labels and attaches a
 * CommonNavigator whose TabNavigatorAdapter is given the pager. It then links the indicator to the
 * pager with ViewPagerHelper and opens the page named by the selectedIndex extra. The label list
 * in initView and the fragment list in ProfitDetailPagerAdapter are built separately, so their
 * length and order must match.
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
import com.prilafen.hhmall.base.BasePresenter;
import com.prilafen.hhmall.base.BaseUi;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益详情列表
 */
@NBSInstrumented
 public class ProfitBuyListActivity extends BaseHhMallActivity {

    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.detail_pager)
    ViewPager mViewPager;

    @Override
    protected void initView() {
        setPageTitleName("好货收益");
        // Labels in page order: all, pending, credited and expired; label i sits above fragment i
        // of ProfitDetailPagerAdapter.
        final List<TabNavigatorAdapter.TabItem> tabItems = new ArrayList<>();
        tabItems.add(new TabNavigatorAdapter.TabItem("全部"));
        tabItems.add(new TabNavigatorAdapter.TabItem("待到账"));
        tabItems.add(new TabNavigatorAdapter.TabItem("已到账"));
        tabItems.add(new TabNavigatorAdapter.TabItem("已失效"));

        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new TabNavigatorAdapter(mViewPager, tabItems));
        mMagicIndicator.setNavigator(navigator);
        // Keeps two pages on each side of the current one alive; with four pages, only the page
        // three steps away (page 3 while on page 0, and the reverse) can have its view dropped.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new ProfitDetailPagerAdapter(getSupportFragmentManager()));
        // ViewPagerHelper forwards the pager's scroll and selection callbacks to the indicator, so
        // the tab highlight follows swipes.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);

        // Defaults to 0, the "all" tab; ViewPager clamps an out-of-range index to the nearest
        // valid page, so a value of 7 opens the last tab.
        int selectedIndex = getIntent().getIntExtra("selectedIndex",0);
        mViewPager.setCurrentItem(selectedIndex);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseUi getUi() {
        return null;
    }

    @Override
    protected void initContentData() {

    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_profit_detail_list;
    }

    @Override
    protected void onCreate(Bundle bundle) {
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

    /**
     * Builds its four pages once, at construction. Every page gets 1 as its first argument and -1,
     * 0, 1 or 2 as its second, in tab order. FragmentPagerAdapter calls getItem only when the
     * FragmentManager holds no fragment for that position. After the activity is recreated, the
     * restored fragments are shown instead of these.
     */
    private static class ProfitDetailPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();
        public ProfitDetailPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(ProfitDetailFragment.newInstance(1, -1));
            fragments.add(ProfitDetailFragment.newInstance(1, 0));
            fragments.add(ProfitDetailFragment.newInstance(1, 1));
            fragments.add(ProfitDetailFragment.newInstance(1, 2));
        }

        @Override
        public Fragment getItem(int position) {
            // position runs from 0 to 3, because the pager only asks for positions below getCount.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
