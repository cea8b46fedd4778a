package cn.prilafen.android.lib.base.view;

import android.view.View;

/**
 * The page shown in place of a screen's content when loading fails; its retry calls the
 * {@link OnRefreshListener}.
 */
public interface ErrorPageView {

    View getView();

    void setOnRefreshListener(OnRefreshListener listener);

    /** Shows the state for this error: -1 no network, other values a server or data error. */
    void networkErrorOrNot(int error);

    interface OnRefreshListener {
        void onRefresh();
    }
}
