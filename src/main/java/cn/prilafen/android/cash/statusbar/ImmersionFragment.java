/*
 * Applies status-bar immersion to a fragment only when it is both resumed and visible to the user,
 * creating one helper on first use and handing it to configureImmersion each time that state is
 * reached.
 */
package cn.prilafen.android.cash.statusbar;

import android.support.v4.app.Fragment;

public abstract class ImmersionFragment extends Fragment {

    private ImmersionHelper immersionHelper;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This covers a fragment becoming visible after it has resumed, as in a pager; onResume
        // covers resuming while already visible, and both paths reuse the same helper once it
        // exists.
        if (isVisibleToUser && isResumed()) {
            if (isImmersionEnabled()) {
                if (immersionHelper == null) {
                    immersionHelper = ImmersionHelper.with(this);
                }
                configureImmersion(immersionHelper);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean visible = getUserVisibleHint();
        if (visible && isImmersionEnabled()) {
            if (immersionHelper == null) {
                immersionHelper = ImmersionHelper.with(this);
            }
            configureImmersion(immersionHelper);
        }
    }

    /**
     * 设置沉浸式头部信息
     *
     * @param helper helper
     */
    protected ImmersionHelper configureImmersion(ImmersionHelper helper) {
        return helper;
    }

    /**
     * 是否启用状态栏沉浸式，默认开启
     *
     * @return true or false
     */
    protected boolean isImmersionEnabled() {
        // Returning false means the helper is never created and configureImmersion is never
        // called.
        return true;
    }

}
