/*
 * Shows two fragment pages in a ViewPager, with a two-tab strip carried by the title bar, and
 * keeps tab selection and swiping in step. getTitleView creates the MagicIndicatorTitleView and
 * keeps it in a field. initView later reads that field, so it depends on getTitleView having run
 * first. initView builds the page adapter, then a navigator whose titles switch the pager when
 * tapped, attaches that navigator to the title bar's indicator and binds the indicator to the
 * pager. The lifecycle overrides wrap each super call with tracing hooks and add no behaviour of
 * their own.
 */
package com.prilafen.hhmall.module.mine.myleader;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.CommonNavigator;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.UIUtil;
import cn.prilafen.android.lib.base.ui.magicindicator.ViewPagerHelper;
import cn.prilafen.android.lib.base.view.TitleBarView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.module.home.widget.CategoryTabTitleView;
import com.prilafen.hhmall.ui.fragment.MyLeaderFragment;
import com.prilafen.hhmall.ui.fragment.MyQrCodeFragment;
import com.prilafen.hhmall.wiget.title.MagicIndicatorTitleView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MyLeaderInfoActivity extends BaseHhMallActivity {
    /**
     * Tab strip that renders the titles and indicator line; it is attached to the title bar's
     * indicator at the end of initView.
     */
    private CommonNavigator mCommonNavigator;
    /**
     * Supplies the titles, the indicator line and the tab count to the navigator; its count must
     * match the number of fragments.
     */
    private CommonNavigatorAdapter mNavigatorAdapter;
    private ViewPager viewPager;
    private TabPagerAdapter mPagerAdapter;
    /**
     * Set in getTitleView and dereferenced in initView, which fails with a null reference if
     * initView runs first.
     */
    MagicIndicatorTitleView indicatorTitleView;

    @Override
    protected TitleBarView getTitleView() {
        // The title bar is kept in a field because initView needs its indicator to attach the
        // navigator.
        indicatorTitleView = new MagicIndicatorTitleView(this);
        return indicatorTitleView;
    }

    @Override
    protected void initHeaderView() {
        super.initHeaderView();
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.myleader_view_pager);
        // List order fixes page positions: 0 is MyLeaderFragment and 1 is MyQrCodeFragment. The
        // tab titles below assume this same order.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MyLeaderFragment.newInstance());
        fragments.add(MyQrCodeFragment.newInstance());
        mPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(mPagerAdapter);
        mCommonNavigator = new CommonNavigator(this);
        // Adjust mode is turned off here, so tab widths are not forced by the navigator.
        mCommonNavigator.setAdjustMode(false);
        mNavigatorAdapter = new CommonNavigatorAdapter() {

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CategoryTabTitleView titles = new CategoryTabTitleView(context);
                titles.setNormalColor(Color.parseColor("#ABABAB"));
                titles.setSelectedColor(Color.BLACK);
                titles.setmSelectedFontSize(16);
                titles.setmNormalFontSize(16);
                // Applies 18dp of horizontal padding on each side, converted to pixels for this
                // context's density.
                titles.setPadding(AppUtils.dp2px(context, 18.f), 0, AppUtils.dp2px(context, 18.f), 0);
                // Index 0 gets the first title and any other index gets the second. With getCount
                // fixed at 2, this covers both pages.
                if (index == 0) {
                    titles.setText("我的导师");
                } else {
                    titles.setText("我的二维码");
                }

                // Tapping a title only moves the pager. The indicator line then follows through
                // the pager binding made at the end of initView.
                titles.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The instrumentation enter and exit calls bracket the page change so the
                        // click is recorded as one action.
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        viewPager.setCurrentItem(index);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return titles;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setRoundRadius(3);
                // The line width is fixed at 32dp, converted to pixels, whatever the title width.
                indicator.setLineWidth(UIUtil.dip2px(MyLeaderInfoActivity.this, 32.0));
                indicator.setColors(getResources().getColor(R.color.evaluate_red_ff0024));
                return indicator;
            }

            @Override
            public int getCount() {
                // Hard-coded to match the two fragments added above. Adding a page needs this
                // count and the title branch to change too.
                return 2;
            }
        };
        mCommonNavigator.setAdapter(mNavigatorAdapter);
        // The navigator must be set on the indicator before binding, so that pager scroll and
        // selection events reach a view that can draw them.
        indicatorTitleView.getIndicator().setNavigator(mCommonNavigator);
        ViewPagerHelper.bind(indicatorTitleView.getIndicator(), viewPager);
    }

    @Override
    protected void initContentData() {

    }

    /**
     * Serves the fragments in list order by pager position. The page title is always empty because
     * the visible titles come from the navigator, not from this adapter.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // The pager asks only for positions from 0 to getCount() - 1, so the index stays
            // within the list.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    @Override
    protected FragmentHostDelegate createPresenter() {
        return null;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_my_leader_info;
    }

    @Override
    protected HostCallback getUi() {
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the base class's creation work falls inside the
        // traced span, and it is closed right after.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press, then leaves all handling to the base class.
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
        // The state monitor is told before super.onStart, and the start is closed as measured
        // afterwards.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
