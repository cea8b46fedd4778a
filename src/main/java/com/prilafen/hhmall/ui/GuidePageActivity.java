/*
 * Shows three full-screen guide images in a swipeable pager and, when the last image is tapped,
 * moves on to the home or login screen. initContentView builds one ImageView per drawable in
 * initGuidePages, hands that same list to GuidePagerAdapter and attaches the adapter to the
 * ViewPager. The tap on the last page picks the next screen by login state, marks first launch as
 * done and finishes this activity. The other lifecycle overrides only wrap their super calls with
 * NBS instrumentation calls.
 */
package com.prilafen.hhmall.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.prilafen.android.lib.base.login.LoginFacade;

import com.prilafen.hhmall.HomeActivity;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.base.BaseActivity;
import com.prilafen.hhmall.module.login.LoginActivityV2;
import com.prilafen.hhmall.utils.AppPrefs;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class GuidePageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * The adapter holds this same list object; its order is the page order.
     */
    private List<View> pageViews;
    private int[] guideImageIds;

    private ViewPager viewPager;
    private GuidePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        // initGuidePages must run before the adapter is built: the adapter keeps the reference it
        // is given, and a null list would fail in getCount.
        initGuidePages();
        pagerAdapter = new GuidePagerAdapter(pageViews);
        viewPager = (ViewPager) findViewById(R.id.guide);
        viewPager.setAdapter(pagerAdapter);
        // Of the listener methods only onPageSelected has a body, and it only records the event
        // for instrumentation.
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * 初始化导航页面
     */
    void initGuidePages() {
        guideImageIds = new int[] {R.drawable.hhmall_guide1, R.drawable.hhmall_guide2, R.drawable.hhmall_guide3};
        pageViews = new ArrayList<>();
        ImageView imageView;
        ViewGroup.LayoutParams layoutParams;
        // One LayoutParams object is shared by all three views; each asks to fill the pager in
        // both directions.
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // i is a drawable id, not an index.
        for (int i : guideImageIds) {
            imageView = new ImageView(this);
            imageView.setImageResource(i);
            //改变ImageView图片大小至充满全屏
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(layoutParams);
            pageViews.add(imageView);
        }

        // Only the last page gets a listener, so the user must swipe to the end to leave. With
        // three ids this is index 2; an empty id array would make get(-1) throw.
        pageViews.get(pageViews.size() - 1).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Either branch finishes the screen afterwards, so Back from the next screen does
                // not return to the guide.
                if (LoginFacade.isLoggedIn()) {
                    startActivity(new Intent(GuidePageActivity.this, HomeActivity.class));
                } else {
                    startActivity(new Intent(GuidePageActivity.this, LoginActivityV2.class));
                }
                // Within this class the flag is cleared only here, so leaving the guide with Back
                // does not mark first launch as done.
                AppPrefs.setFirstLaunch(false);
                finish();
            }
        });

    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_guide_page;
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

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves the prebuilt views directly, so nothing is inflated or recycled, and every page stays
     * in memory for as long as the list does.
     */
    class GuidePagerAdapter extends PagerAdapter {

        private List<View> pageViews;

        public GuidePagerAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Identity is enough because instantiateItem returns the page view itself as the key.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        /**
         * Removes by position rather than through object; both refer to the same view because
         * instantiateItem returned it as the key.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }
    }
}
