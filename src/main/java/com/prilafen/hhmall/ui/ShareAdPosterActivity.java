/*
 * Builds the product share screen. The SKU from the intent drives a note-list request, and the
 * response count picks a flag: 1 when the count is positive, and 0 otherwise or on error.
 * setupFragments and setupIndicator each turn that flag and getQueryWhite() into two or three
 * pages with matching titles, with a SharePosterFragment first. The fragments field is shared with
 * the page-change listener, which logs a click event chosen by page position and type. Unlike the
 * gift-pack screen, no exposure events are logged when the tabs are built.
 */
package com.prilafen.hhmall.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import cn.prilafen.android.lib.base.ui.magicindicator.MagicIndicator;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.UIUtil;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.CommonNavigator;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.view.TitleBarView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.IntentKeys;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.adapter.FansViewPagerFragmentAdapter;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.model.SharePrdExperienceItemBean;
import com.prilafen.hhmall.module.home.widget.CategoryTabTitleView;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.ui.fragment.SharePosterFragment;
import com.prilafen.hhmall.ui.fragment.SharePrdExperienceItemFragment;
import com.prilafen.hhmall.ui.fragment.ShareSelectFragment;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.AppPrefs;
import com.prilafen.hhmall.wiget.NoScrollViewPager;
import com.prilafen.hhmall.wiget.title.ProductDetailTitleView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class ShareAdPosterActivity extends BaseHhMallActivity {

    /**
     * Assigned by ShareAdPosterActivity_ViewBinding from R.id.viewpager; the setup methods use it
     * without a null check.
     */
    @BindView(R.id.viewpager)
    NoScrollViewPager viewpager;

    /**
     * Pages in tab order. setupFragments writes it and onPageSelected reads it by index, so it
     * must be set before any selection is reported.
     */
    private List<Fragment> fragments;

    /**
     * Intent SKU, possibly null; when null it is omitted from the request but still handed to the
     * experience pages.
     */
    String skuId;

    /**
     * Neither a presenter nor a UI callback is provided; the request callback builds the views
     * itself.
     */
    @Override
    protected FragmentHostDelegate createPresenter() {
        return null;
    }

    @Override
    protected HostCallback getUi() {
        return null;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_share_ad_poster;
    }

    @Override
    protected void initView() {
        setPageTitleName("分享商品");

        // The SKU is read first because loadPrdExperience and the pages built from its result both
        // need it.
        skuId = getIntent().getStringExtra(IntentKeys.skuIdExtra);
        loadPrdExperience();
    }

    @Override
    protected TitleBarView getTitleView() {
        return new ProductDetailTitleView(this);
    }

    /**
     * Intentionally empty; the content is chosen by the request started in initView.
     */
    @Override
    protected void initContentData() {
    }

    @Override
    protected String getTracePageId() {
        return "1020100104";
    }

    /**
     * Flag 0 puts the selection page second and any other value puts a type 7 experience list
     * there. A type 8 experience page follows only when getQueryWhite() is 3 or 7. Example: flag 0
     * with getQueryWhite() returning 3 gives poster, selection, type 8.
     */
    private void setupFragments(int isExit) {
        viewpager.setNoScroll(true);
        fragments = new ArrayList<>();
        fragments.add(new SharePosterFragment());
        if (isExit == 0) {
            fragments.add(new ShareSelectFragment());
        } else {
            fragments.add(SharePrdExperienceItemFragment.newInstance(7, skuId));
        }

        // This test must match the one in setupIndicator, so the page list and the title list have
        // equal length.
        if (AppPrefs.getQueryWhite() == 3 || AppPrefs.getQueryWhite() == 7) {
            fragments.add(SharePrdExperienceItemFragment.newInstance(8, skuId));
        }


        // A fresh adapter is built on each call and replaces any earlier one on the pager.
        FansViewPagerFragmentAdapter adapter = new FansViewPagerFragmentAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        viewpager.setAdapter(adapter);

    }

    /**
     * Chooses two or three titles with the same branches as setupFragments and builds a tab strip
     * whose taps call setCurrentItem. It then registers a pager listener that keeps the indicator
     * in step and logs a click event on selection.
     */
    private void setupIndicator(int isExit) {
        final MagicIndicator indicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        final List<String> titles;
        // Example: getQueryWhite() of 7 with flag 1 gives three titles, the second matching the
        // type 7 experience page.
        if (AppPrefs.getQueryWhite() == 3 || AppPrefs.getQueryWhite() == 7) {
            if (isExit == 0) {
                titles = Arrays.asList("分享海报", "商品素材", "我的心得");
            } else {
                titles = Arrays.asList("分享海报", "官方精选", "我的心得");
            }
        } else {
            if (isExit == 0) {
                titles = Arrays.asList("分享海报", "商品素材");
            } else {
                titles = Arrays.asList("分享海报", "官方精选");
            }
        }

        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title view keeps its own index, so tapping it selects the page at that
                // index.
                CategoryTabTitleView categoryTabTitleView = new CategoryTabTitleView(context);
                categoryTabTitleView.setText(titles.get(index));
                categoryTabTitleView.setSelectedColor(Color.parseColor("#ff222222"));
                categoryTabTitleView.setNormalColor(Color.parseColor("#FF999999"));
                categoryTabTitleView.setmSelectedFontSize(16);
                categoryTabTitleView.setmNormalFontSize(15);
                categoryTabTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        viewpager.setCurrentItem(index);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return categoryTabTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // The line is 30dp wide and 2dp tall after density conversion; the y-offset of 13
                // and the radius of 50 are passed without conversion.
                indicator.setLineWidth(UIUtil.dip2px(context, 30));
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setYOffset(13);
                indicator.setRoundRadius(50);
                indicator.setColors(ContextCompat.getColor(context, R.color.colorPrimary));
                return indicator;
            }
        });

        indicator.setNavigator(commonNavigator);

        // A new listener is added on every call of this method instead of replacing an earlier
        // one.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                indicator.onPageSelected(position);
                // Page 1 can hold either type depending on the flag, so its event is picked by
                // checking the stored page's type. Page 2 exists only with the third tab.
                if (position == 0) {
                    AnalyticsTracker.trackEvent("102010010400010000", "商品海报-点击");
                } else if (position == 1) {
                    if (fragments.get(position) instanceof ShareSelectFragment) {
                        AnalyticsTracker.trackEvent("102010010400030000", "商品素材-点击");
                    }
                    if (fragments.get(position) instanceof SharePrdExperienceItemFragment) {
                        AnalyticsTracker.trackEvent("102010010400020000", "官方精选-点击");
                    }
                } else if (position == 2) {
                    AnalyticsTracker.trackEvent("102010010400130000", "我的心得-点击");
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Fetches the first page of notes for the SKU (start 0, limit 10); only the count is used, to
     * choose the layout.
     */
    private void loadPrdExperience() {
        Map<String, Object> map = new HashMap<>();
        if (skuId != null) {
            map.put("skuId", skuId);
        }
        map.put("start", 0);
        map.put("limit", 10);
        HhMallWorkManager.startRequest(ShareAdPosterActivity.this, MainApi.noteListBySkuId, map, new ResultCallback<SharePrdExperienceItemBean>() {
            @Override
            public void onSuccess(SharePrdExperienceItemBean object, boolean cache) {
                handleResult(object, cache);
            }

            public void handleResult(SharePrdExperienceItemBean object, boolean cache) {
                // A count above zero gives flag 1, and zero or less gives flag 0. Pages are built
                // before the indicator so fragments is ready when the listener reads it.
                if (object.getCount() > 0) {
                    setupFragments(1);
                    setupIndicator(1);
                } else {
                    setupFragments(0);
                    setupIndicator(0);
                }
            }

            @Override
            public void onError(ApiError apiError) {
                setupFragments(0);
                setupIndicator(0);
            }
        });
    }


    /**
     * Each lifecycle override below runs the monitoring agent's hook before the base call, after
     * it, or both, around super.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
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
