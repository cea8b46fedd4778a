package cn.prilafen.android.lib.base.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen's title bar: inflated into the header by {@link #attachTo}, then its parts.
 */
public interface TitleBarView {

    void attachTo(ViewGroup parent);

    View getView();

    TextView getTextView();

    View getBackView();

    View getShareView();

    View getCloseView();

    /** True when the title stays as set and a web page may not change it. */
    boolean getFixedTitle();

    View getRefreshView();
}
