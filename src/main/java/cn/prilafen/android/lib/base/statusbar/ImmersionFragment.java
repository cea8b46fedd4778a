/*
 * Applies a status-bar configuration only while the fragment is both visible to the user and
 * resumed. The two callbacks cover either order in which those conditions become true. The helper
 * is created on first use and reused afterwards. Subclasses override configureBar to set up the
 * bar and isImmersionEnabled to turn the behaviour off.
 */
package cn.prilafen.android.lib.base.statusbar;

import android.support.v4.app.Fragment;

public abstract class ImmersionFragment extends Fragment {
    private StatusBarHelper barConfig;

    /**
     * Triggered when the fragment's user-visible hint changes.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && isResumed() && isImmersionEnabled()) {
            if (barConfig == null) {
                barConfig = StatusBarHelper.with(this);
            }
            configureBar(barConfig);
        }
    }

    /**
     * When fragment is resume again, will be trigger.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && isImmersionEnabled()) {
            if (barConfig == null) {
                barConfig = StatusBarHelper.with(this);
            }
            configureBar(barConfig);
        }
    }


    /**
     * Hook for subclasses; both callers ignore the returned value.
     */
    protected StatusBarHelper configureBar(StatusBarHelper config) {
        return config;
    }

    protected boolean isImmersionEnabled() {
        return true;
    }
}
