/*
 * Shows a swipeable full-screen preview of a list of local media passed in the launching intent,
 * lets the user delete the page on screen, and hands the remaining list back to the caller as the
 * activity result. initContentView reads the start position and the list, then wires the ViewPager
 * with a page listener that keeps mCurrentPos and the counter title in step. onClick handles
 * delete and back, and both on-screen exits go through finishAndSend. The lifecycle overrides only
 * wrap the base calls with performance-monitoring hooks.
 */
package com.prilafen.hhmall.ugc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilafen.android.lib.base.beans.LocalMedia;

import com.prilafen.app.photoselect_library.activity.BaseActivity;
import com.prilafen.app.photoselect_library.adapter.CommonImagePagerAdapter;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.ugc.adapter.NewCommonImagePagerAdapter;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览界面
 */
@NBSInstrumented
public class NewImageDeletePreviewActivity extends BaseActivity implements CommonImagePagerAdapter.OnPageImageClickListener {
    public NBSTraceUnit _nbs_trace;
    private ViewPager mViewPager;
    private TextView mTitleView;
    private ImageView deleteView;
    /**
     * Index of the page on screen; onPageSelected keeps it current, a delete resets it to 0, and
     * both delete and the title read it.
     */
    private int mCurrentPos = 0;
    /**
     * Passed to each pager adapter, shortened in place by delete, and returned to the caller by
     * finishAndSend.
     */
    private List<LocalMedia> mAllImagePaths;
    private NewCommonImagePagerAdapter mPageAdapter;

    @Override
    protected void initContentView() {
        super.initContentView();

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // A missing key falls back to the first page.
            mCurrentPos = getIntent().getExtras().getInt(
                    "current_image_pos", 0);
            mAllImagePaths = (ArrayList) bundle.getSerializable("key_all_image_paths");
        }

        mTitleView = findViewById(R.id.tv_title);

        mViewPager = findViewById(R.id.vp_photos);
        mPageAdapter = new NewCommonImagePagerAdapter(mAllImagePaths, this);
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Tracking swipes here is what makes delete act on the page the user is actually
                // looking at.
                mCurrentPos = position;
                updateTitleView();
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setCurrentItem(mCurrentPos);
        // Keeps two pages on each side of the current one alive, so swiping back nearby does not
        // rebuild them.
        mViewPager.setOffscreenPageLimit(2);
        deleteView = findViewById(R.id.iv_delete);
        // Both views route taps to onClick below.
        setOnClickListener(deleteView, findViewById(R.id.iv_back));

        // Sets the initial counter, e.g. start position 0 with 3 items shows 1/3.
        updateTitleView();
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        super.onClick(view);
        if (view.getId() == R.id.iv_delete) {
            //埋点
            AnalyticsTracker.trackEvent("102010009900210000", "\u9884\u89c8\u5927\u56fe-\u5220\u9664");
            String pic = mAllImagePaths.get(mCurrentPos).getPath();
            // Removal is by object, so List.remove drops the first entry that equals the current
            // one.
            mAllImagePaths.remove(mAllImagePaths.get(mCurrentPos));
            if (mAllImagePaths.size() == 0) {
                // Nothing left to preview, so the empty list goes back to the caller; the exit
                // call before return keeps the instrumentation enter/exit pair balanced.
                finishAndSend();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // A fresh adapter makes the pager rebuild every page from the shortened list, and the
            // view then jumps to the first page, e.g. deleting page 3 of 3 leaves the title at
            // 1/2.
            mViewPager.setAdapter(new NewCommonImagePagerAdapter(mAllImagePaths, this));
            mCurrentPos = 0;
            mViewPager.setCurrentItem(mCurrentPos);
            updateTitleView();
        } else if (view.getId() == R.id.iv_back) {
            finishAndSend();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void updateTitleView() {
        // One-based position over total, e.g. index 1 of 4 items reads 2/4.
        mTitleView.setText(String.format("%s/%s",
                mCurrentPos + 1, mAllImagePaths.size()));
    }

    /**
     * Sets RESULT_OK with the list as it stands, including an empty list after the last delete,
     * then closes.
     */
    public void finishAndSend() {
        Intent intent = new Intent();//创建Intent对象
        intent.putStringArrayListExtra("select_image_paths", (ArrayList) mAllImagePaths);//将集合数据添加到Intent对象中
        setResult(RESULT_OK, intent);//将intent对象传递给结果意图
        finish();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_image_delete_preview;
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
