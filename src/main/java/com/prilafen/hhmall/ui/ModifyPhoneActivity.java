/*
 * Hosts the phone-number change flow in a two-page ViewPager with swiping turned off: page 0 holds
 * VerifyPhoneFragment and page 1 BindNewPhoneFragment. The fragments report back through onAction,
 * where action 1 moves to page 1 and any other value closes the activity. The lifecycle overrides
 * wrap the superclass calls with instrumentation begin and end hooks.
 */
package com.prilafen.hhmall.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.base.BaseActivity;
import com.prilafen.hhmall.ui.fragment.BindNewPhoneFragment;
import com.prilafen.hhmall.ui.fragment.OnFragmentInteractionListener;
import com.prilafen.hhmall.ui.fragment.VerifyPhoneFragment;
import com.prilafen.hhmall.wiget.NoScrollViewPager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改手机号 承载activity
 */
@NBSInstrumented
public class ModifyPhoneActivity extends BaseActivity implements OnFragmentInteractionListener {

    /**
     * Returns fragments from a fixed list by position, with an empty title for each page.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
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

    private NoScrollViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_modify_phone;
    }

    @Override
    protected int getTitleResId() {
        return R.string.mine_modify_bind_phone_title;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        viewPager = (NoScrollViewPager) findViewById(R.id.modify_phone_vp);
        // With swiping off, the only way to reach page 1 is through onAction.
        viewPager.setNoScroll(true);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(VerifyPhoneFragment.newInstance());
        fragments.add(BindNewPhoneFragment.newInstance());
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onAction(int action) {
        // Action 1 animates to the second page. Every other action, whichever page sends it,
        // finishes the activity.
        if (action == 1) {
            viewPager.setCurrentItem(1, true);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and the end hook runs after it, so the measured
        // span covers the whole creation.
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
