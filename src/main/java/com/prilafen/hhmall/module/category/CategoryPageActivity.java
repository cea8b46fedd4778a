/*
 * Hosts the page for one category. It reads the category name and id from the launching Intent and
 * sets the page title. It then either shows an empty page when the id is -1, or places a
 * HomeCategoryFragment, configured with a CategoryInfo parcelable, in the common container.
 * initView reads the fields that getIntentData fills, so it relies on that method having run
 * first. The lifecycle overrides only wrap the super calls with NBS monitoring calls.
 */
package com.prilafen.hhmall.module.category;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.model.CategoryInfo;
import com.prilafen.hhmall.ui.HomeCategoryFragment;
import com.prilafen.hhmall.utils.FragmentHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class CategoryPageActivity extends BaseHhMallActivity {

    private long categoryId;
    private String categoryName;
    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        if (intent!= null){
            categoryName = intent.getStringExtra("category_name");
            // The category_id extra must be a decimal string such as "42", because Long.parseLong
            // throws NumberFormatException when it is missing or not numeric.
            categoryId = Long.parseLong(intent.getStringExtra("category_id"));

        }
    }

    @Override
    protected void initContentData() {

    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_common_layout;
    }

    @Override
    protected void initView() {
        if (!TextUtils.isEmpty(categoryName)){
            setPageTitleName(categoryName);
        }
        // -1 is the only id value that routes to the empty page; any other id, including 0, goes
        // on to the fragment.
        if (-1L == categoryId){
            showEmptyPageView();
            return;
        }

        // Looking up the container first means that when the system recreates the activity and
        // restores its fragments, the existing fragment is kept instead of a second one being
        // added on top.
        HomeCategoryFragment mHomeCategoryFragment = (HomeCategoryFragment) getSupportFragmentManager().findFragmentById(R.id.common_fragment_container);
        if (null == mHomeCategoryFragment){
            Bundle args = new Bundle();
            CategoryInfo categoryInfo = new CategoryInfo();
            categoryInfo.setHaohuoCategoryId(categoryId);
            categoryInfo.setHaohuoCategoryName(categoryName);
            // The id and name reach the fragment inside a CategoryInfo stored under the
            // category_info key, not as separate extras.
            args.putParcelable("category_info",categoryInfo);

            mHomeCategoryFragment = HomeCategoryFragment.newInstance(args);
            FragmentHelper.addFragment(getSupportFragmentManager(), mHomeCategoryFragment, R.id.common_fragment_container);
            mHomeCategoryFragment.setUserVisibleHint(true);

        }
    }

    /**
     * No presenter or host callback is used, so both this method and getUi return null.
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
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the end marker follows it, so the measured span
        // includes the base activity's creation work.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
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
