/*
 * Shows one fragment at a time inside a container, keeping one instance per request type so that
 * switching back reuses it. switchFragment gets the target through createFragment's cache, then
 * adds, hides or shows fragments in one transaction and records the displayed one in
 * currentFragment. The result carries the target and whether nothing changed. After release the
 * cache is null, so switchFragment must not be called again on that instance.
 */
package com.prilafen.hhmall.utils;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.prilafen.hhmall.base.BaseActivity;
import com.prilafen.hhmall.base.BaseHhMallFragment;
import com.prilafen.hhmall.ui.fragment.SearchGoodsRtFragment;
import com.prilafen.hhmall.ui.fragment.SearchNoGoodsFragment;

import java.util.HashMap;

public final class FragmentSwitcher {
    /**
     * Keyed by SwitchRequest.type; for the two known types a fragment is built once and then
     * reused until release.
     */
    private HashMap<Integer, BaseHhMallFragment> fragmentCache = new HashMap<>();
    private BaseHhMallFragment currentFragment;

    public SwitchResult switchFragment(SwitchRequest request) {
        if (request == null) {
            return null;
        }

        SwitchResult result = new SwitchResult();

        // 切换Fragment
        FragmentTransaction transaction = request.activity
                .getSupportFragmentManager()
                .beginTransaction();

        BaseHhMallFragment targetFragment = createFragment(request);

        // First switch: there is nothing to hide, so the target is only added.
        if (currentFragment == null) {
            // commitAllowingStateLoss avoids the exception that commit throws after the activity
            // has saved its state, but this change is lost if the activity is later restored.
            transaction
                    .add(request.containerId, targetFragment)
                    .commitAllowingStateLoss();
            currentFragment = targetFragment;
        } else if (currentFragment != targetFragment) {
            // The old fragment is hidden rather than removed, so its state survives; a cached
            // fragment that is already added only needs show.
            if (!targetFragment.isAdded()) {
                transaction
                        .hide(currentFragment)
                        .add(request.containerId, targetFragment)
                        .commitAllowingStateLoss();
            } else {
                transaction
                        .hide(currentFragment)
                        .show(targetFragment)
                        .commitAllowingStateLoss();
            }
            currentFragment = targetFragment;
        } else {
            // The same fragment is already shown, so nothing is committed and the caller sees
            // unchanged = true.
            result.unchanged = true;
        }

        result.fragment = targetFragment;

        return result;
    }

    private BaseHhMallFragment createFragment(SwitchRequest request) {
        // 遍历缓存，如有，直接取出缓存的Fragment
        BaseHhMallFragment targetFragment = fragmentCache.get(request.type);

        if (targetFragment != null) {
            return targetFragment;
        }

        // 如果没有缓存，则创建一个新的Fragment
        Bundle bundle = new Bundle();

        // Both fragment types receive the same args string under the key "args4".
        switch (request.type) {
            case SwitchRequest.TYPE_SEARCH_NO_GOODS:
                targetFragment = new SearchNoGoodsFragment();
                bundle.putString("args4",request.args);
                targetFragment.setArguments(bundle);
                break;
            case SwitchRequest.TYPE_SEARCH_GOODS_RT:
                targetFragment = new SearchGoodsRtFragment();
                bundle.putString("args4",request.args);
                targetFragment.setArguments(bundle);
                break;
            default:
                break;
        }

        fragmentCache.put(request.type, targetFragment);

        return targetFragment;
    }

    public void release() {
        if (currentFragment != null) {
            currentFragment = null;
        }
        if (fragmentCache != null) {
            fragmentCache.clear();
            fragmentCache = null;
        }
    }

    public static class SwitchRequest {
        public static final int TYPE_SEARCH_NO_GOODS = 0;
        public static final int TYPE_SEARCH_GOODS_RT = 1;

        public BaseActivity activity;
        /**
         * container id
         */
        public int containerId;
        /**
         * 目标Tab类型
         */
        public int type;
        /**
         * Fragment的初始化参数
         */
        public String args;
    }

    public static class SwitchResult {
        /**
         * 是否未改变
         */
        public boolean unchanged = false;
        /**
         * 目标Fragment
         */
        public BaseHhMallFragment fragment;
    }
}
