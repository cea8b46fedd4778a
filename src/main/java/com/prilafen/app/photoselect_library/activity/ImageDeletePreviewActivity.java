/*
 * Pager screen that previews a list of LocalMedia taken from the intent extras and lets the user
 * delete the item on screen. currentPos follows the page the user is viewing and drives both the
 * "n/total" title and which item the delete button removes. The remaining list is returned with
 * RESULT_OK under "select_image_paths" when the user presses back, taps the back icon or deletes
 * the last item. The lifecycle overrides only wrap the superclass calls with NBS instrumentation.
 */
package com.prilafen.app.photoselect_library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.lib.base.beans.LocalMedia;

import com.prilafen.app.photoselect_library.R;
import com.prilafen.app.photoselect_library.adapter.CommonImagePagerAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ImageDeletePreviewActivity extends CommonBaseActivity implements CommonImagePagerAdapter.OnPageImageClickListener {

    private TextView titleView;
    private ViewPager viewPager;
    private List<LocalMedia> mediaList;
    private CommonImagePagerAdapter adapter;
    private ImageView deleteButton;
    /**
     * Index into mediaList. The page listener updates it, and a delete resets it to 0 when it
     * falls past the end.
     */
    private int currentPos = 0;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_image_delete_preview;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // Defaults to page 0 when the key is absent.
            currentPos = getIntent().getExtras().getInt("current_image_pos", 0);
            // If there are no extras, mediaList stays null and is handed to the adapter as is.
            mediaList = (List<LocalMedia>) bundle.getSerializable("key_all_image_paths");
        }
        titleView = (TextView) findViewById(R.id.tv_title);
        viewPager = (ViewPager) findViewById(R.id.vp_photos);
        adapter = new CommonImagePagerAdapter(mediaList, this, mActivity);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                currentPos = position;
                updateTitle();
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The adapter is set first, because setCurrentItem positions the pager among that
        // adapter's pages.
        viewPager.setCurrentItem(currentPos);
        // Keeps up to two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        deleteButton = (ImageView) findViewById(R.id.iv_delete);
        setOnClickListener(deleteButton, findViewById(R.id.iv_back));

        // Sets the title for the starting page, e.g. "3/5" when opened at index 2 of five items.
        updateTitle();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        if (v.getId() == R.id.iv_delete) {
            // The item is removed by object; remove(Object) drops the first element equal to it.
            LocalMedia imagePath = mediaList.get(currentPos);
            if (mediaList.contains(imagePath)) {
                mediaList.remove(imagePath);
            }
            // When the last item is deleted, the screen closes at once and returns an empty list.
            if (mediaList.size() == 0) {
                finishWithSelection();
                NBSActionInstrumentation.onClickEventExit();
                return;
            } else {
                // A fresh adapter rebuilds every page from the shortened list.
                viewPager.setAdapter(new CommonImagePagerAdapter(mediaList, ImageDeletePreviewActivity.this, mActivity));
                // For example, with three items and index 2 shown, deleting leaves two items; 2 >=
                // 2, so the pager jumps to index 0 rather than the new last item.
                if (currentPos >= mediaList.size()) {
                    currentPos = 0;
                }
                viewPager.setCurrentItem(currentPos);
                updateTitle();
            }
        } else if (v.getId() == R.id.iv_back) {
            finishWithSelection();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onPageImageClicked(LocalMedia imagePath) {

    }

    /**
     * The back key also returns the current list instead of cancelling, so deletions are always
     * reported.
     */
    @Override
    public void onBackPressed() {
        finishWithSelection();
    }

    private void updateTitle() {
        // Shows a 1-based position, e.g. "1/4" on the first of four items.
        titleView.setText(String.format("%s/%s", currentPos + 1, mediaList.size()));
    }

    public void finishWithSelection() {
        Intent intent = new Intent();
        // The cast requires the runtime list to be an ArrayList, or a ClassCastException is
        // thrown.
        intent.putExtra("select_image_paths", (ArrayList<LocalMedia>) mediaList);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected boolean immersionEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
