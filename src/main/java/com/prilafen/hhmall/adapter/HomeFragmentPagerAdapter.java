/*
 * Builds the home screen's tab pages for a FragmentStatePagerAdapter from a list of tab
 * descriptors. setTabs drops null tabs, rebuilds the fragment list in tab order and notifies the
 * pager. A tab whose redirect URL carries a positive _cms_id query parameter becomes a native
 * PontosHhmallFragment; any other tab becomes a web fragment. The scroll and header listeners are
 * handed to fragments only when they are created, so they must be set before setTabs.
 * changeTabColor forwards a JSON color payload to the fragment at a given index.
 */
package com.prilafen.hhmall.adapter;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;

import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.common.util.ValueParser;
import cn.prilafen.android.lib.base.fragment.CommonnBaseFragment;

import com.prilafen.hhmall.model.HhMallHomeTab;
import com.prilafen.hhmall.module.home.PontosHhmallFragment;
import com.prilafen.hhmall.module.home.PontosWeviewFragment;
import com.prilafen.hhmall.ui.HomeFragment;
import com.prilafen.hhmall.utils.CollectionUtils;
import com.prilafen.hhmall.wiget.IHomeFragmentScroll;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class HomeFragmentPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * This list is kept parallel to tabs: index i holds the page built for tabs.get(i).
     */
    List<CommonnBaseFragment> fragments;
    FragmentManager fragmentManager;
    private List<HhMallHomeTab> tabs;
    private IHomeFragmentScroll scrollListener;
    private PontosHhmallFragment.OffsetListener headerListener;

    public HomeFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
        fragments = new ArrayList<>();
    }

    public void setScrollListener(IHomeFragmentScroll scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setHeaderListener(PontosHhmallFragment.OffsetListener headerListener) {
        this.headerListener = headerListener;
    }

    public void setTabs(List<HhMallHomeTab> tabs) {
        // A null or empty input returns early and leaves the current tabs and fragments as they
        // are, rather than clearing the pager.
        if (tabs == null || tabs.isEmpty()) {
            return;
        }
        // A new list is built here, so removing or adding entries in the caller's list afterwards
        // does not change the page count.
        this.tabs = new ArrayList<>();
        for (HhMallHomeTab tab : tabs) {
            if (tab != null) {
                this.tabs.add(tab);
            }
        }
        // The list is cleared first so that add(position, ...) appends in order; on each call the
        // position equals the list's current size.
        fragments.clear();
        int size = this.tabs.size();
        for (int i = 0; i < size; i++) {
            addTab(i);
        }
        notifyDataSetChanged();
    }

    private void addTab(int position) {
        HhMallHomeTab tab = tabs.get(position);
        if (tab == null) {
            return;
        }
        String redirectUrl = tab.redirectUrl;
        // The value -1 stands for no CMS id, so tabs without the parameter fall through to the web
        // fragment branch.
        int cms_id = -1;
        // The contains check skips URL parsing for URLs without the parameter. For example,
        // "...?_cms_id=12" yields 12 and a native page, while a parsed value that is not positive
        // gives a web page.
        if (!TextUtils.isEmpty(redirectUrl) && redirectUrl.contains("_cms_id")) {
            Uri uri = Uri.parse(redirectUrl);
            cms_id = ValueParser.parseInt(uri.getQueryParameter("_cms_id"));
        }

        if (cms_id > 0) {
            // Caching is turned on unless the string "nocache" appears anywhere in the redirect
            // URL.
            PontosHhmallFragment instance = PontosHhmallFragment.newInstance(cms_id, position, !redirectUrl.contains("nocache"));
            instance.setMoveListener(headerListener);
            fragments.add(position, instance);
        } else {
            PontosWeviewFragment webFt = createWebFragment(position);
            fragments.add(position, webFt);
        }
    }


    @Override
    public Fragment getItem(int position) {
        // A position outside 0..getCount()-1 returns null instead of throwing. getCount comes from
        // tabs, which has the same size as fragments after setTabs.
        return position >= 0 && position < getCount() ? fragments.get(position) : null;
    }

    @NotNull
    private PontosWeviewFragment createWebFragment(int position) {
        Bundle args = new Bundle();
        HhMallHomeTab tab = tabs.get(position);
        args.putString("h5_url", tab.redirectUrl);
        args.putInt("home_outter_index", position);
        PontosWeviewFragment webFt = PontosWeviewFragment.newInstance(args);
        webFt.setScrollListener(scrollListener);
        return webFt;
    }

    @Override
    public int getCount() {
        return CollectionUtils.isEmpty(tabs) ? 0 : tabs.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // 单例类型的Fragment只能走super方法，否则会被刷新
        if (object instanceof HomeFragment) {
            return super.getItemPosition(object);
        }
        // All other pages return POSITION_NONE, so the notifyDataSetChanged call in setTabs makes
        // the pager drop them and fetch the rebuilt fragments.
        return POSITION_NONE;
    }

    /**
     * An index at or beyond the fragment count is ignored. Otherwise the JSON is passed unchanged
     * to that fragment's handleJson.
     */
    public void changeTabColor(JSONObject color, int index) {
        if (fragments != null && fragments.size() > index) {
            LogUtils.debug("change_tab_color", "index:" + index + ";color:" + color);
            fragments.get(index).handleJson(color);
        }
    }
}
