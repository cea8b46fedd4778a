/*
 * Shows one of five fragments at a time in a single container, adding each to the FragmentManager
 * on first use under its index as tag and sliding between them with left or right animations. The
 * constructor builds the index-to-fragment list, reusing fragments the manager already holds under
 * tags "0" to "4", and adds only index 0. switchTo hides the current fragment and shows the target
 * in one transaction, then updates currentIndex, which getCurrentFragment and getCurrentIndex
 * read.
 */
package cn.prilafen.android.cash.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import cn.prilafen.android.cash.R;
import cn.prilafen.android.cash.net.config.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 在同一容器中切换多个Fragment，并带左右切换动画
 */
public class FragmentSwitcher {
    private FragmentActivity activity;
    private int containerId;

    private int pendingIndex = -1;
    /**
     * Starts at 0 because the constructor adds only fragment 0; switchTo changes it only after its
     * transaction is committed.
     */
    private int currentIndex = 0;

    /**
     * Position in this list equals the fragment's tag, so index 2 is always stored under tag "2".
     */
    private List<Fragment> fragments = new ArrayList<>(3);
    //0 - 未add   1- 已add
    private int[] addedFlags = new int[]{0, 0, 0};

    /**
     * fragmentList must hold at least five entries, since every index 0 to 4 falls back to it when
     * no fragment with that tag exists. A fragment the manager already has, for example after the
     * activity is recreated, wins over the passed one.
     */
    public FragmentSwitcher(FragmentActivity activity, int containerId, List<Fragment> fragmentList) {
        this.activity = activity;
        this.containerId = containerId;

        FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
        Fragment fragment = this.activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(0));
        Fragment fragment1 = this.activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(1));
        Fragment fragment2 = this.activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(2));
        Fragment fragment3 = this.activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(3));
        Fragment fragment4 = this.activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(4));
        fragments.add(0, fragment == null ? fragmentList.get(0) : fragment);
        fragments.add(1, fragment1 == null ? fragmentList.get(1) : fragment1);

        fragments.add(2, fragment2 == null ? fragmentList.get(2) : fragment2);

        fragments.add(3, fragment3 == null ? fragmentList.get(3) : fragment3);
        fragments.add(4, fragment4 == null ? fragmentList.get(4) : fragment4);

        // Only index 0 is attached here; the other four are added lazily by switchTo.
        Fragment currentFragment = fragments.get(currentIndex);
        if (!currentFragment.isAdded()) {
            markFragmentAdded(currentIndex);
            transaction.add(this.containerId, currentFragment, String.valueOf(currentIndex));
        }

        transaction.commitAllowingStateLoss();

    }

    public void setPendingIndex(int pendingIndex) {
        this.pendingIndex = pendingIndex;
    }

    /**
     * @param direction false 左边 ；true 右边
     */
    public boolean switchTo(int index, boolean direction) {
        // An index outside 0 to 4 throws from get before the null check, so callers must pass an
        // index within that range.
        Fragment targetFragment = fragments.get(index);
        if (targetFragment == null) {
            return false;
        }

        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        Fragment currentFragment = getCurrentFragment();
        // Pause and resume are called by hand because hide and show on their own do not move a
        // fragment through those callbacks.
        if (currentFragment != null && currentFragment.isVisible()) {
            currentFragment.onPause();
        }

        if (targetFragment.isAdded()) {
            targetFragment.onResume();
        } else {
            // Any stale entry is removed in a separate transaction that runs right away, so the
            // add below never meets a second fragment under the same tag.
            List<Fragment> fragmentList = activity.getSupportFragmentManager().getFragments();
            // 已存在同tag、曾经add过或仍在FragmentManager中的fragment先移除，再重新add
            if (activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(index)) != null
                    || (addedFlags.length > index && addedFlags[index] == 1)
                    || (fragmentList != null && fragmentList.contains(targetFragment))) {
                activity.getSupportFragmentManager().beginTransaction().remove(targetFragment).commitAllowingStateLoss();

                try {
                    // Runs the removal synchronously. If the manager is already executing
                    // transactions it throws, and the error is only logged, so the add still
                    // follows.
                    activity.getSupportFragmentManager().executePendingTransactions();
                } catch (IllegalStateException e) {
                    LogUtils.debug(FragmentSwitcher.class.getSimpleName(), e.toString());
                }
            }
            // Only indices 0 to 2 have a flag slot; for 3 and 4 the call does nothing.
            markFragmentAdded(index);
            transaction.add(containerId, targetFragment, String.valueOf(index));
        }

        applyFragmentSwitch(transaction, direction, targetFragment, currentFragment);

        transaction.commitAllowingStateLoss();
        // Updated after the commit, so getCurrentFragment still returns the old fragment while the
        // transaction is being built.
        currentIndex = index;
        return true;
    }

    public Fragment getCurrentFragment() {
        return fragments.get(currentIndex);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * When to is true the target enters with the right animations and the current one leaves with
     * the left ones; false mirrors this. Switching to the already current fragment only shows it
     * again, with no animation set.
     */
    private void applyFragmentSwitch(FragmentTransaction transaction, boolean to, Fragment targetFragment, Fragment currentFragment) {
        if (targetFragment == currentFragment) {
            transaction.show(targetFragment);
        } else {
            if (to) {
                showOrHideRight(transaction, targetFragment, true);
                showOrHideLeft(transaction, currentFragment, false);
            } else {
                showOrHideLeft(transaction, targetFragment, true);
                showOrHideRight(transaction, currentFragment, false);
            }
        }
    }

    /**
     * setCustomAnimations affects the show or hide added after it in the same transaction, so each
     * call sets the animation for the next operation only.
     */
    private void showOrHideLeft(FragmentTransaction transaction, Fragment fragment, boolean isShow) {
        transaction.setCustomAnimations(R.anim.cash_activity_translate_left_in, R.anim.cash_activity_translate_left_out);
        if (isShow) {
            transaction.show(fragment);
        } else {
            transaction.hide(fragment);
        }
    }

    private void showOrHideRight(FragmentTransaction transaction, Fragment fragment, boolean isShow) {
        transaction.setCustomAnimations(R.anim.cash_activity_translate_right_in, R.anim.cash_activity_translate_right_out);
        if (isShow) {
            transaction.show(fragment);
        } else {
            transaction.hide(fragment);
        }
    }

    /**
     * Indices beyond the flag array are ignored rather than throwing.
     */
    private void markFragmentAdded(int index) {
        if (addedFlags != null && index < addedFlags.length) {
            addedFlags[index] = 1;
        }
    }


}
