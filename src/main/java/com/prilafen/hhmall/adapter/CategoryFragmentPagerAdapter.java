/*
 * Supplies fragments for navigation tabs to a ViewPager. reloadNavigations copies the provider's
 * navigation list and refreshes. Page 0 is a native fragment, and each later page is a web
 * fragment built with that navigation's redirect URL. Item ids combine position and URL, and
 * getItemPosition reports pages other than HomeFragment as gone, so after a reload those pages are
 * rebuilt rather than reused.
 */
package com.prilafen.hhmall.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.prilafen.android.pontos.PontosBaseFragment;

import com.prilafen.hhmall.model.NavigationListInfo;
import com.prilafen.hhmall.module.home.CategoryStore;
import com.prilafen.hhmall.module.home.WebCategoryFragment;
import com.prilafen.hhmall.ui.HomeFragment;
import com.prilafen.hhmall.utils.CollectionUtils;

import java.util.List;

public class CategoryFragmentPagerAdapter  extends FragmentPagerAdapter {
    private List<NavigationListInfo.NavigationInfo> navigations;

    private CategoryStore navigationProvider;
    FragmentManager fragmentManager;

    public CategoryFragmentPagerAdapter(FragmentManager fm, CategoryStore navigationProvider) {
        super(fm);
        this.fragmentManager = fm;
        this.navigationProvider = navigationProvider;
    }

    /**
     * Must run before the pager shows any page, since getCount reads only the list stored here.
     */
    public void reloadNavigations() {
        this.navigations = navigationProvider.getNavigationList();
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            Bundle bundle = new Bundle();
            return PontosBaseFragment.newInstance(1);
        }else {
            Bundle bundle = new Bundle();
            // The URL is passed under the "h5_url" key of the fragment's arguments.
            bundle.putString("h5_url", navigationProvider.getNavigationList().get(position).getRedirectUrl());
            return WebCategoryFragment.newInstance(bundle);

        }
    }

    @Override
    public int getCount() {
        return CollectionUtils.isEmpty(navigations) ? 0 : navigations.size();
    }

    @Override
    public long getItemId(int position) {
        if (position == 0) {
            return super.getItemId(position);
        }
        String url = navigationProvider.getNavigationList().get(position).getRedirectUrl();
        // Puts the position in the high 32 bits and the URL hash in the low 32. For example,
        // position 2 with hash 5 gives 0x0000000200000005, so the same slot with a new URL gets a
        // new id and a new fragment.
        return ((long) position << 32) | (url == null ? 0L : (url.hashCode() & 0xffffffffL));
    }

    @Override
    public int getItemPosition(Object object) {
        // Only HomeFragment instances keep the default answer.
        if(object instanceof HomeFragment) {
            return super.getItemPosition(object);
        } else {
            return POSITION_NONE;
        }
    }
}
