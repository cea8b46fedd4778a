/*
 * Shows the fans screen: a tab strip over a pager holding two fan-list fragments, plus a dialog
 * that an EventBus message opens. initView registers the activity on the default EventBus and
 * builds the pager, and onDestroy unregisters it, so those two calls must stay paired. When an
 * EventbusBean with code 1 arrives, CommenDialog shows its layout and gets this activity as its
 * ViewInterface. getChildView then sends the dialog button's clicks to onClick, which dismisses
 * the dialog. The lifecycle and input overrides report to NBS monitoring around their super calls.
 */
package com.prilafen.hhmall.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.FansViewPagerFragmentAdapter;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.BasePresenter;
import com.prilafen.hhmall.base.BaseUi;
import com.prilafen.hhmall.model.EventbusBean;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.wiget.CommenDialog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class MyfansAcitivity extends BaseHhMallActivity implements CommenDialog.ViewInterface {
    /**
     * Filled in by MyfansAcitivity_ViewBinding, which throws if any of these ids is missing from
     * the layout; the fields are package-visible so that class can assign them.
     */
    @BindView(R.id.btn_iKnow)
    Button btnIKnow;
    @BindView(R.id.ll_whatFans)
    LinearLayout llWhatFans;
    @BindView(R.id.ll_fans_k)
    LinearLayout llFansK;
    @BindView(R.id.tab_fans)
    TabLayout tabFans;
    @BindView(R.id.vp_fans)
    ViewPager vpFans;
    /**
     * List order fixes tab order: index 0 is the unexpired-fans page and index 1 is the
     * failed-fans page.
     */
    private List<Fragment> fragmentList;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_myfans_acitivity;
    }

    @Override
    protected void initView() {
        // Undone in onDestroy; EventBus throws if the same instance is registered twice, so this
        // must run only once per activity.
        EventBus.getDefault().register(this);
        setupFansTabs();
    }

    @Override
    protected void initContentData() {
        setPageTitleName("我的粉丝");

    }

    private void setupFansTabs(){
        fragmentList = new ArrayList<>();
        fragmentList.add(new UnexpiredFansFragment());
        fragmentList.add(new FailedFansFragment());
        FansViewPagerFragmentAdapter adapter = new FansViewPagerFragmentAdapter(getSupportFragmentManager());
        adapter.setFragments(fragmentList);
        vpFans.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page, labelled from the adapter's page
        // titles, and keeps tab selection and swiping in step.
        tabFans.setupWithViewPager(vpFans);
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        // Posted to the tab strip's message queue, so setTabMargins runs after the pending layout
        // pass rather than in the middle of onStart.
        tabFans.post(new Runnable() {
            @Override
            public void run() {
                AppUtils.setTabMargins(tabFans,65,65);
            }
        });
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.prilafen.hhmall.ui.MyfansAcitivity");
    }

    /**
     * Delivered on the main thread whatever thread posted it, because it shows a dialog; only code
     * 1 opens the fans dialog and all other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventbusBean bean) {
        if (bean.getCode() == 1) {
            CommenDialog.getInstance().showDialog(this, R.layout.view_dialog_fans, false, this);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the default EventBus from keeping a reference to this destroyed
        // activity and delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.btn_iKnow, R.id.ll_whatFans})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_iKnow:

                break;
            case R.id.ll_whatFans:
                break;
        }
    }

    /**
     * Looks up btn_iKnow inside the dialog's view, which is a different view from the activity's
     * bound btnIKnow, and routes its clicks to onClick instead of onViewClicked.
     */
    @Override
    public void getChildView(View view) {
        ((Button) view.findViewById(R.id.btn_iKnow)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every path through this method must reach onClickEventExit so that each Enter has a
        // matching Exit.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_iKnow:
                // Closes the dialog that Event opened when the button inside that dialog is
                // pressed.
                CommenDialog.getInstance().dismissDialog();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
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
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
