/*
 * Shows team income in a two-page ViewPager, one fragment per page, with a MagicIndicator tab
 * strip above it. A tab click moves the pager, and the pager's scroll and selection callbacks are
 * forwarded back to the indicator, so the two stay in step whichever one the user touches. Each
 * page can also have a description text, held in labelDescs by page index. updateLabel() stores
 * that text and shows it at once only for the current page, while onPageSelected() shows or hides
 * mToast for the page just reached. The lifecycle overrides only wrap the base calls with NBS
 * instrumentation.
 */
package com.prilafen.hhmall.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.prilafen.android.lib.base.ui.magicindicator.MagicIndicator;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.UIUtil;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.CommonNavigator;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.FansViewPagerFragmentAdapter;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.model.TeamIncomeBean;
import com.prilafen.hhmall.ui.fragment.TeamInviteIncomeFragment;
import com.prilafen.hhmall.ui.fragment.TeamSaleIncomeFragment;
import com.prilafen.hhmall.utils.TypefaceUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 团队收益
 */
@NBSInstrumented
public class TeamIncomeActivity extends BaseHhMallActivity {

    @BindView(R.id.tv_income)
    TextView mIncome;
    @BindView(R.id.tv_income_today)
    TextView mIncomeToday;
    @BindView(R.id.tv_income_future)
    TextView mIncomeFuture;
    @BindView(R.id.tv_toast)
    TextView mToast;

    /**
     * The order must match the fragment list built in setupViewPager(), because title i labels
     * page i. getCount() also takes the tab count from this list.
     */
    private List<String> titles = Arrays.asList("团队培训奖励", "团队销售奖励");

    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Index of the selected page. It stays 0 until the first page change, which matches the
     * pager's first item.
     */
    private int currentPage;
    /**
     * One description per page, indexed like the pages. Slots stay null until updateLabel() fills
     * them, and a null or empty slot keeps mToast hidden on that page.
     */
    private String[] labelDescs = new String[2];

    @Override
    protected int getContentLayout() {
        return R.layout.activity_team_income;
    }

    @Override
    protected FragmentHostDelegate createPresenter() {
        return null;
    }

    @Override
    protected HostCallback getUi() {
        return null;
    }

    @Override
    protected void initView() {
        setupViewPager();
        setupIndicator();

        TypefaceUtils.applyTypeface(mIncome);
    }

    @Override
    protected void initContentData() {
        setPageTitleName("团队奖励");
    }

    /**
     * 设置viewpager
     */
    private void setupViewPager() {

        // List position fixes the page index: TeamInviteIncomeFragment is page 0 and
        // TeamSaleIncomeFragment is page 1. titles and labelDescs use the same order.
        List<Fragment> fragments = new ArrayList<>();
        TeamInviteIncomeFragment teamInviteIncomeFragment = new TeamInviteIncomeFragment();
        TeamSaleIncomeFragment teamSaleIncomeFragment = new TeamSaleIncomeFragment();
        fragments.add(teamInviteIncomeFragment);
        fragments.add(teamSaleIncomeFragment);

        FansViewPagerFragmentAdapter adapter = new FansViewPagerFragmentAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        viewpager.setAdapter(adapter);
    }

    /**
     * 设置标签
     */
    private void setupIndicator() {
        final MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            public int getCount() {
                // The count comes from titles, not from the pager adapter, so the tab count and
                // the page count agree only while both lists hold two entries.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                // The selected title colour is the same value the indicator line uses in
                // getIndicator().
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FFE50012"));
                simplePagerTitleView.setNormalColor(Color.parseColor("#FF999999"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        viewpager.setCurrentItem(index);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#FFE50012"));
                indicator.setMode(2);
                // Width and height are given in dp and converted to pixels for the current screen
                // density.
                indicator.setLineWidth(UIUtil.dip2px(context, 30));
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                return indicator;
            }

        });
        magicIndicator.setNavigator(commonNavigator);
        // Without this listener the indicator would follow only tab clicks, not swipes. Each
        // callback passes the pager's values through unchanged.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                magicIndicator.onPageSelected(position);
                currentPage = position;
                // The bounds check keeps the index inside labelDescs' two slots. For example,
                // selecting page 1 with labelDescs[1] = "abc" shows "abc", while a null or empty
                // slot hides mToast.
                if (position < labelDescs.length && !TextUtils.isEmpty(labelDescs[position])) {
                    mToast.setVisibility(View.VISIBLE);
                    mToast.setText(labelDescs[position]);
                } else {
                    mToast.setVisibility(View.GONE);
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }

        });
    }

    /**
     * Stores data.labelDesc under the page index, and any index other than 0 goes to slot 1.
     * mToast is updated at once only when that page is current and the text is non-empty;
     * otherwise the text waits for onPageSelected(). For example, updateLabel(data, 1) while page
     * 0 is showing leaves mToast unchanged until the user moves to page 1. A null data is ignored,
     * and an empty text never hides a toast that is already shown.
     */
    public void updateLabel(TeamIncomeBean data, int index) {
        if (data == null) {
            return;
        }
        if (index == 0) {
            labelDescs[0] = data.labelDesc;
        } else {
            labelDescs[1] = data.labelDesc;
        }
        if (index == currentPage && !TextUtils.isEmpty(data.labelDesc)) {
            mToast.setVisibility(View.VISIBLE);
            mToast.setText(labelDescs[currentPage]);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate() so that the base class's setup falls inside the
        // traced creation.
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
