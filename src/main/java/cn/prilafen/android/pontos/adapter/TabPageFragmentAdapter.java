/*
 * Builds the pages of a tab pager from a JSON array of tabs and serves them through a
 * FragmentStatePagerAdapter. updateTabs is the entry point: each tab's linkUrl selects a fragment
 * class. A non-http link uses the PontosManager route cache, an http link with a _wx_tpl parameter
 * uses WeexFragment, and any other http link uses a webview fragment. addFragment creates the
 * chosen class by reflection. The shared fragments list backs getItem, getCount, getItemPosition
 * and the resume/pause helpers, which forward visibility changes to the fragment at an index.
 */
package cn.prilafen.android.pontos.adapter;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.fragment.CommonnBaseFragment;
import cn.prilafen.android.pontos.PontosManager;
import cn.prilafen.android.pontos.constant.PontosKeys;
import cn.prilafen.android.lib.base.webview.CommonBaseWebviewFragment;
import cn.prilafen.android.weex.fragment.WeexFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabPageFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * Null until the first non-empty updateTabs, and getCount treats null as zero pages. Order
     * follows the tab array, leaving out tabs that produced no fragment.
     */
    private List<CommonnBaseFragment> fragments;
    /**
     * Map from link prefix to fragment class name, reloaded from PontosManager on each updateTabs.
     */
    private HashMap<String, String> linkRoutes;

    public TabPageFragmentAdapter(FragmentManager fm){
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public CommonnBaseFragment getFragment(int position){
        // Returns null when there are no pages. Otherwise position must be below getCount().
        if(getCount()<=0) return null;
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Fragments that have been removed from the list report POSITION_NONE, so the pager drops
        // their pages after notifyDataSetChanged. Fragments still in the list keep their pages.
        return fragments!=null && fragments.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
    }

    @Override
    public int getCount() {
        return fragments==null ? 0 : fragments.size();
    }

    public void updateTabs(JSONArray tabs){
        // A null or empty array leaves the current pages and the pager untouched.
        if(tabs==null || tabs.length()<=0) return;

        linkRoutes = PontosManager.getCache();
        // Clearing the list drops every old instance, so each old instance then gets POSITION_NONE
        // from getItemPosition.
        if(fragments==null) fragments = new ArrayList<>();
        else fragments.clear();
        int length = tabs.length();
        for(int i=0; i<length; i++){
            JSONObject tab = tabs.optJSONObject(i);
            if(tab!=null &&  !TextUtils.isEmpty(tab.optString("linkUrl"))){
                String linkUrl = tab.optString("linkUrl");
                // "http" also matches "https". For other links the first cache key that is a
                // prefix of the link and has a non-empty route wins. HashMap iteration order is
                // not fixed, so if several keys are prefixes of one link, which one wins is not
                // fixed either. A link with no matching key adds no page.
                if(!linkUrl.startsWith("http")){
                    Set<String> keys = linkRoutes.keySet();
                    for(String key : keys){
                        if(linkUrl.startsWith(key)){
                            String nativeRoute = linkRoutes.get(key);
                            if(!TextUtils.isEmpty(nativeRoute)){
                                Bundle fragArg = new Bundle();
                                fragArg.putInt(PontosKeys.KEY_SCREEN_TYPE, BaseConfig.getScreenType());
                                addFragment(nativeRoute, fragArg);
                                // The break makes each tab add at most one fragment.
                                break;
                            }
                        }
                    }
                }else {
                    // The _wx_tpl query value, not the page URL, is what WeexFragment receives as
                    // WEEX_URL.
                    String wxUrl = Uri.parse(linkUrl).getQueryParameter("_wx_tpl");
                    if(!TextUtils.isEmpty(wxUrl)){
                        Bundle fragArg = new Bundle();
                        fragArg.putString("WEEX_URL", wxUrl);
                        fragArg.putInt(PontosKeys.KEY_SCREEN_TYPE, BaseConfig.getScreenType());
                        addFragment(WeexFragment.class.getName(), fragArg);
                    }else{
                        Bundle fragArg = new Bundle();
                        fragArg.putString("h5_url", linkUrl);
                        fragArg.putInt(PontosKeys.KEY_SCREEN_TYPE, BaseConfig.getScreenType());
                        // A route cached for the webview URI overrides the built-in
                        // CommonBaseWebviewFragment.
                        String webviewRoute = PontosManager.getCacheValue("prilafen://hybrid/component/webview");
                        if(!TextUtils.isEmpty(webviewRoute)) addFragment(webviewRoute, fragArg);
                        else addFragment(CommonBaseWebviewFragment.class.getName(), fragArg);
                    }
                }
            }
        }

        // Makes the pager query getCount and getItemPosition again so it rebuilds from the new
        // list.
        notifyDataSetChanged();
    }

    private void addFragment(String name, Bundle arg){
        try {
            // name must be a CommonnBaseFragment subclass with an accessible no-argument
            // constructor. If lookup or instantiation fails, the error is logged and the tab is
            // skipped, which moves later tabs down one index.
            CommonnBaseFragment f = (CommonnBaseFragment)Class.forName(name).newInstance();
            if(arg!=null) f.setArguments(arg);
            fragments.add(f); //加到viewpager里面
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            LogUtils.error("pontos_fragment", "fragment class not found");
        }
    }

    public void resumeFragment(int index){
        // An index outside the list, or an empty or null list, is ignored.
        if(fragments!=null && !fragments.isEmpty() && index>=0 && index<fragments.size()){
            CommonnBaseFragment f = fragments.get(index);
            f.onVisible();
        }
    }

    public void pauseFragment(int index){
        if(fragments!=null && !fragments.isEmpty() && index>=0 && index<fragments.size()){
            CommonnBaseFragment f = fragments.get(index);
            f.onInvisible();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
