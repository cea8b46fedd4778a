/*
 * Shows three tabbed content pages in a ViewPager, with a MagicIndicator tab strip above it.
 * initEventAndData creates the fragment list, turns off the outer SwipeRefreshLayout, and then
 * calls setSucaiFragment. setSucaiFragment builds the tab titles, attaches the navigator, and
 * creates SuCaiAdapter, which fills that same list with the page fragments. Tab positions and page
 * positions are linked only by index, so the title order and the adapter's fragment order must
 * stay in step.
 */
package com.prilafen.hhmall.ugc;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.BindView;

import cn.prilafen.android.lib.base.ui.magicindicator.MagicIndicator;
import cn.prilafen.android.lib.base.ui.magicindicator.ViewPagerHelper;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.CommonNavigator;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.base.BaseHhMallFragment;
import com.prilafen.hhmall.ugc.adapter.UgcSubMainNavigatorAdapter2;
import com.prilafen.hhmall.ui.fragment.JiTangItemFragment;
import com.prilafen.hhmall.utils.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 素材Fragment，包含商品推荐、每日心语和营销素材三个页签
 */
public class SuCaiFragment extends BaseHhMallFragment {
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.sucai_pager)
    ViewPager sucaiPager;
    @BindView(R.id.srl_refresh_layout)
    SwipeRefreshLayout srlRefreshLayout;

    /**
     * Shares one list object with SuCaiAdapter. It is empty until the adapter constructor clears
     * and fills it.
     */
    private List<Fragment> mFragments;
    private SuCaiAdapter suCaiAdapter;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_su_cai;
    }

    @Override
    protected void initEventAndData(View rootView) {
        mFragments = new ArrayList<>();
        // The outer refresh layout stays disabled here, so a pull gesture is not handled at this
        // level.
        srlRefreshLayout.setEnabled(false);
        setSucaiFragment();
    }

    /**
     * 创建营销素材Fragment，每日心语Fragment和推荐商品Fragment
     */
    private void setSucaiFragment() {
        // Each title index matches the page index in SuCaiAdapter: 0 is SuCaiItemFragment type 0,
        // 1 is JiTangItemFragment, and 2 is SuCaiItemFragment type 1. Reordering one list without
        // the other puts the wrong title on a page.
        List<UgcSubMainNavigatorAdapter2.TabItem> titles = new ArrayList<>();
        titles.add(new UgcSubMainNavigatorAdapter2.TabItem("商品推荐"));
        titles.add(new UgcSubMainNavigatorAdapter2.TabItem("每日心语"));
        titles.add(new UgcSubMainNavigatorAdapter2.TabItem("营销素材"));
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdjustMode(true);
        navigator.setAdapter(new UgcSubMainNavigatorAdapter2(sucaiPager, titles));
        magicIndicator.setNavigator(navigator);
        // With three pages and a limit of 2, every other page is within two positions of the
        // current one. All three fragments therefore stay alive once created, and switching tabs
        // does not rebuild them.
        sucaiPager.setOffscreenPageLimit(2);

        // This must run after mFragments is created in initEventAndData, because the constructor
        // clears and fills that list.
        suCaiAdapter = new SuCaiAdapter(getChildFragmentManager(), mFragments);
        sucaiPager.setAdapter(suCaiAdapter);
        sucaiPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position,positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                int currentPosition = sucaiPager.getCurrentItem();
                magicIndicator.onPageSelected(currentPosition);

                // Logs the same event on every page selection, by swipe or tab tap, whichever page
                // was chosen.
                AnalyticsTracker.trackEvent("203010500500010000", "二级导航-点击");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        ViewPagerHelper.bind(magicIndicator, sucaiPager);
    }

    @Override
    protected void lazyLoadData() {

    }

    /**
     * Serves fragment instances that are built once in the constructor, instead of creating them
     * in getItem.
     */
    private static class SuCaiAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments;

        public SuCaiAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragments = fragments;
            // Clearing first means a second construction on the same list still yields exactly
            // three pages, not six.
            mFragments.clear();//清空
            mFragments.add(SuCaiItemFragment.newInstance(0, ""));//商品推荐
            mFragments.add(JiTangItemFragment.newInstance(2, ""));//每日心语
            mFragments.add(SuCaiItemFragment.newInstance(1, ""));//营销素材
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for
            // that position. After recreation, the stored instance may therefore not be the one
            // shown.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
