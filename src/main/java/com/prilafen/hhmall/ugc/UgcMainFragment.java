package com.prilafen.hhmall.ugc;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.prilafen.android.lib.base.ui.magicindicator.MagicIndicator;
import cn.prilafen.android.lib.base.ui.magicindicator.ViewPagerHelper;
import cn.prilafen.android.lib.base.ui.magicindicator.buildins.commonnavigator.CommonNavigator;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.base.BaseHhMallFragment;
import com.prilafen.hhmall.model.EventbusBean;
import com.prilafen.hhmall.ugc.adapter.UgcMainNavigatorAdapter;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The community tab of the home screen (HomeActivity adds it for whitelisted members): the note
 * feed, the notes of followed members and the materials, under one tab strip. The route
 * /page/commHome opens the home screen on this tab and posts EventbusBean 18, whose message is the
 * index of the page to show.
 */
public class UgcMainFragment extends BaseHhMallFragment {

    /**
     * Handed to the community tab strips along with their pager.
     */
    public interface TitleChange {
    }

    private ViewPager pager;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_ugc_main;
    }

    @Override
    protected void initEventAndData(View view) {
        EventBus.getDefault().register(this);
        pager = view.findViewById(R.id.ugc_main_pager);
        MagicIndicator indicator = view.findViewById(R.id.magic_indicator);
        final List<Fragment> pages = Arrays.asList(new OwnExperienceFragment(),
                AttentionNewExperienceFragment.newInstance(), new SuCaiFragment());
        List<UgcMainNavigatorAdapter.TabItem> titles = Arrays.asList(new UgcMainNavigatorAdapter.TabItem("心得"),
                new UgcMainNavigatorAdapter.TabItem("关注"), new UgcMainNavigatorAdapter.TabItem("素材"));
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdapter(new UgcMainNavigatorAdapter(pager, titles, getContext(), new TitleChange() {
        }));
        indicator.setNavigator(navigator);
        pager.setOffscreenPageLimit(pages.size());
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        ViewPagerHelper.bind(indicator, pager);
    }

    @Override
    protected void lazyLoadData() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectPage(EventbusBean event) {
        if (event.getCode() == 18) {
            pager.setCurrentItem(Integer.parseInt(event.getMesssage()));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
