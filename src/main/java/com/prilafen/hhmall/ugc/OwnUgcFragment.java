/*
 * Shows the user's own posts in a two-tab pager whose MagicIndicator tab strip is kept in step
 * with the ViewPager. initEventAndData registers with EventBus, turns off pull-to-refresh and
 * builds the tabs; onDestroyView unregisters, which ties the registration to the view's lifetime.
 * The pager adapter fills this fragment's mFragments list with two OwnUgcItemFragment pages. The
 * page-change listener forwards scroll events to the indicator and records an analytics event for
 * each selected tab. An EventBus event with code 12 sends the pager back to the first tab.
 */
package com.prilafen.hhmall.ugc;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.BindView;

import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.ui.magicindicator.MagicIndicator;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.CommonNavigator;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.base.BaseHhMallFragment;
import com.prilafen.hhmall.model.EventbusBean;
import com.prilafen.hhmall.ugc.adapter.UgcSubMainNavigatorAdapter;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OwnUgcFragment extends BaseHhMallFragment {

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.ugc_own_pager)
    ViewPager ugcOwnPager;
    @BindView(R.id.srl_refresh_layout)
    SwipeRefreshLayout srlRefreshLayout;
    private OwnUgcAdapter ownUgcAdapter;
    private List<Fragment> mFragments;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_own_ugc;
    }

    @Override
    protected void initEventAndData(View view) {

        EventBus.getDefault().register(this);
        mFragments = new ArrayList<>();
        // Turns off the pull-to-refresh gesture; nothing in this class turns it back on.
        srlRefreshLayout.setEnabled(false);

        // Must come after mFragments is created, because the adapter built inside fills that list.
        setOwnTab();
    }

    /**
     * tab切换
     */
    private void setOwnTab() {

        List<UgcSubMainNavigatorAdapter.TabItem> items = new ArrayList<>();
        items.add(new UgcSubMainNavigatorAdapter.TabItem("我的心得"));
        items.add(new UgcSubMainNavigatorAdapter.TabItem("我赞过的"));
        final CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new UgcSubMainNavigatorAdapter(ugcOwnPager, items));
        magicIndicator.setNavigator(commonNavigator);
        // A limit of 2 covers both pages, so neither page's view is destroyed while the other is
        // shown.
        ugcOwnPager.setOffscreenPageLimit(2);
        // The pages are held by this fragment's child fragment manager, not by the activity's
        // manager.
        ownUgcAdapter = new OwnUgcAdapter(getChildFragmentManager(), mFragments);
        ugcOwnPager.setAdapter(ownUgcAdapter);
        ugcOwnPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Forwarding all three pager callbacks keeps the indicator's highlight moving
                // during swipes as well as on settled selection.
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(final int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // The indicator gets the pager's current item rather than position; once a page is
                // selected, both refer to the same page.
                int currentItem = ugcOwnPager.getCurrentItem();
                magicIndicator.onPageSelected(currentItem);
                // Positions 0 and 1 match the two tab items added above, in that order; any other
                // position records nothing.
                if (position == 0) {
                    AnalyticsTracker.trackEvent("102010000400360000", "社群-我的-我的心得");
                } else if (position == 1) {
                    AnalyticsTracker.trackEvent("102010000400370000", "社群-我的-我赞过的");
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    protected void lazyLoadData() {
    }

    /**
     * OwnUgcItemFragment适配器
     */
    private static class OwnUgcAdapter extends FragmentPagerAdapter {

        /**
         * Clears and refills the list it is given, so the caller's mFragments ends up holding
         * exactly these two pages: types 0 and 1, each with 0L as the second argument.
         */
        public OwnUgcAdapter(FragmentManager fm, List<Fragment> mFragments) {
            super(fm);
            this.mFragments = mFragments;
            this.mFragments.clear();
            mFragments.add(OwnUgcItemFragment.newInstance(0, 0L));
            mFragments.add(OwnUgcItemFragment.newInstance(1, 0L));
        }

        private List<Fragment> mFragments;

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the fragment manager has no fragment
            // stored for that position. After a state restore, the manager's restored pages are
            // shown and the new instances in the list may go unused.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareExperienceComplete(EventbusBean eventbusBean) {
        // Only code 12 causes a change; any other event delivered here is ignored. ThreadMode.MAIN
        // delivers on the main thread, so changing the pager here is allowed.
        if (eventbusBean.getCode() == 12) {
            LogUtils.debug("shareExperienceComplete", "ownUgcFragment shareExperienceComplete");
            ugcOwnPager.setCurrentItem(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in initEventAndData, so events posted after the view is
        // destroyed are no longer delivered to this fragment.
        EventBus.getDefault().unregister(this);
    }
}
