/*
 * Pages two tabs of a fans screen, using fragments supplied through setFragments and fixed titles.
 */
package com.prilafen.hhmall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FansViewPagerFragmentAdapter	extends FragmentPagerAdapter{
    private List<Fragment> fragments;
    /**
     * The titles mean "My fans" and "Expired" and are indexed by page position.
     */
    private String[] titles = new String[]{"我的粉丝","已失效"};

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    public FansViewPagerFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // setFragments must be called before the pager asks for the count. The list should hold at
        // most two fragments, because getPageTitle indexes the two-element title array.
        return fragments.size() ;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return titles[position];
    }
}
