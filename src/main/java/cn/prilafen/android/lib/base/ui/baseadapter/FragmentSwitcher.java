package cn.prilafen.android.lib.base.ui.baseadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * Shows one of several fragments in a container, keeping the others added but hidden.
 */
public class FragmentSwitcher {

    private final FragmentActivity activity;

    private final int containerId;

    private final List<? extends Fragment> fragments;

    public FragmentSwitcher(FragmentActivity activity, int containerId, List<? extends Fragment> fragments) {
        this.activity = activity;
        this.containerId = containerId;
        this.fragments = fragments;
    }

    public void showPage(int index) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (!fragment.isAdded()) {
                transaction.add(containerId, fragment);
            }
            if (i == index) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /** Moves to the page with the slide of the sheet. */
    public void switchPage(int index) {
        showPage(index);
    }
}
