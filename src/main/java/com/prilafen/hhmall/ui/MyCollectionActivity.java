/*
 * Shows the favourites page: a vertical RecyclerView with a new HotProductListAdapter, under a
 * page title set in initView. ButterKnife injects the list view through
 * MyCollectionActivity_ViewBinding during onCreate, and initContentData uses that field, so it
 * only works once the binding has run. The lifecycle and key overrides wrap the superclass call in
 * NBS instrumentation calls and otherwise keep the base behaviour. No presenter or UI callback is
 * supplied.
 */
package com.prilafen.hhmall.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.HotProductListAdapter;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class MyCollectionActivity extends BaseHhMallActivity {

    /**
     * Set by the generated binder and set back to null by its unbind.
     */
    @BindView(R.id.rv_myCollection)
    RecyclerView rvMyCollection;


    @Override
    protected void initView() {
        setPageTitleName("我的收藏");
    }

    @Override
    protected void initContentData() {
        // A LinearLayoutManager built from only a context lays rows out vertically, one per line.
        rvMyCollection.setLayoutManager(new LinearLayoutManager(this));
        HotProductListAdapter productListAdapter = new HotProductListAdapter(this);
        rvMyCollection.setAdapter(productListAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the base setup falls inside it;
        // activityCreateEndIns closes it after the binding.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Looks up rv_myCollection in the activity's window and throws if it is missing or not a
        // RecyclerView, so the content view must already be in place.
        ButterKnife.bind(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_my_collection;
    }

    @Override
    public FragmentHostDelegate createPresenter() {
        // This screen has no presenter delegate and no UI callback, so both factory methods return
        // null.
        return null;
    }

    @Override
    public HostCallback getUi() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode,event);
    }

    @Override
    protected void onRestart()
    {
        // Each Begin/End pair surrounds the super call, so the instrumentation measures only that
        // lifecycle step.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume()
    {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart()
    {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop()
    {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
    
}
