/*
 * Shows a swipeable preview of image URLs passed as one comma-separated string and lets the user
 * delete pages for this screen only. initContentView splits the string into an editable list and
 * wires the ViewPager with a page listener that keeps mCurrentPos and the counter title in step.
 * onClick handles delete and back; both call plain finish without setting a result, so deletions
 * are not passed back to the caller. The lifecycle overrides only wrap the base calls with
 * performance-monitoring hooks.
 */
package com.prilafen.hhmall.ugc;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilafen.android.lib.base.beans.LocalMedia;

import com.prilafen.app.photoselect_library.activity.BaseActivity;
import com.prilafen.app.photoselect_library.adapter.CommonImagePagerAdapter;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.ugc.adapter.NewCommonImagePagerAdapter2;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 图片预览界面
 */
@NBSInstrumented
public class NewImagePreviewActivity extends BaseActivity implements CommonImagePagerAdapter.OnPageImageClickListener {
    public NBSTraceUnit _nbs_trace;
    private ViewPager mViewPager;
    private TextView mTitleView;
    private ImageView deleteView;
    /**
     * Index of the page on screen; onPageSelected keeps it current and a delete resets it to 0.
     */
    private int mCurrentPos = 0;
    private List<String> mAllImagePaths;
    private NewCommonImagePagerAdapter2 mPageAdapter;
    /**
     * Raw URL string from the intent; the empty default makes a launch without extras count as
     * nothing to show.
     */
    private String OriginUrls = "";

    @Override
    protected void initContentView() {
        super.initContentView();

        Bundle bundle = getIntent().getExtras();

        if(bundle!= null){
            // A missing key falls back to the first page.
            mCurrentPos = getIntent().getExtras().getInt(
                    "index", 0);
            OriginUrls = bundle.getString("urls");
        }
        // With no URLs the method returns before the pager, listener and title are set up.
        // Otherwise split drops trailing empty pieces, so "a,b," gives two pages while "a,,b"
        // gives three, one of them an empty string.
        if (TextUtils.isEmpty(OriginUrls)) {
            return;
        }
        // modifiable copy, since pages can be deleted
        mAllImagePaths = new ArrayList<>(Arrays.asList(OriginUrls.split(",")));

        mTitleView = findViewById(R.id.tv_title);

        mViewPager = findViewById(R.id.vp_photos);
        mPageAdapter = new NewCommonImagePagerAdapter2(mAllImagePaths, this);
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Tracking swipes here is what makes delete act on the page the user sees.
                mCurrentPos = position;
                updateTitleView();
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setCurrentItem(mCurrentPos);
        // Keeps two pages on each side of the current one alive while swiping.
        mViewPager.setOffscreenPageLimit(2);
        deleteView = findViewById(R.id.iv_delete);
        // Both views route taps to onClick below.
        setOnClickListener(deleteView, findViewById(R.id.iv_back));

        // Sets the initial counter, e.g. index 2 of 5 URLs shows 3/5.
        updateTitleView();
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        super.onClick(view);
        if (view.getId() == R.id.iv_delete) {
            AnalyticsTracker.trackEvent("102010009900210000", "\u9884\u89c8\u5927\u56fe-\u5220\u9664");
            String pic = mAllImagePaths.get(mCurrentPos);
            // List.remove(Object) drops the first equal entry, so with duplicate URLs the earliest
            // copy is the one removed.
            if (mAllImagePaths.contains(pic)) {
                mAllImagePaths.remove(pic);
            }
            if (mAllImagePaths.size() == 0) {
                // Last image gone, so the screen closes without a result; the exit call before
                // return keeps the instrumentation enter/exit pair balanced.
                finish();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // A fresh adapter rebuilds every page from the shortened list and the view jumps to
            // the first page, e.g. deleting page 2 of 3 leaves the title at 1/2.
            mViewPager.setAdapter(new NewCommonImagePagerAdapter2(mAllImagePaths, this));
            mCurrentPos = 0;
            mViewPager.setCurrentItem(mCurrentPos);
            updateTitleView();
        } else if (view.getId() == R.id.iv_back) {
           // Back also closes without setting a result.
           finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void updateTitleView() {
        // One-based position over total, e.g. index 0 of 2 URLs reads 1/2.
        mTitleView.setText(String.format("%s/%s",
                mCurrentPos + 1, mAllImagePaths.size()));
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_image_preview_new;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate, and these lifecycle overrides only bracket the
        // base calls with monitoring hooks.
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
    public void onPageImageClicked(LocalMedia path) {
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
