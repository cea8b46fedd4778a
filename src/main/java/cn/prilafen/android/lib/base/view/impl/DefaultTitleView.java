/*
 * Supplies a title bar from a fixed layout. attachTo must run before any getter, because each
 * getter looks up its view inside rootView. The close and refresh views are always null, and the
 * fixed-title flag is always false.
 */
package cn.prilafen.android.lib.base.view.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.view.TitleBarView;

/**
 * 标题栏
 *
 */

public class DefaultTitleView implements TitleBarView {

    private Context context;
    private View rootView;

    public DefaultTitleView(Context context) {
        this.context = context;
    }

    @Override
    public void attachTo(ViewGroup parent) {
        // When a parent is given, the layout is added to it, and rootView is the parent itself.
        // The getters therefore search the whole parent for their views.
        rootView = View.inflate(context, R.layout.lib_default_title_bar, parent);
    }

    @NonNull
    @Override
    public View getView() {
        // Lookup by id returns the first match in the parent, so a second title bar in the same
        // parent would not be found.
        return rootView.findViewById(R.id.lib_rl_header_with_bar);
    }

    @Nullable
    @Override
    public TextView getTextView() {
        return (TextView) rootView.findViewById(R.id.lib_tv_header_title);
    }

    @Nullable
    @Override
    public View getBackView() {
        return rootView.findViewById(R.id.lib_tv_back);
    }

    @Nullable
    @Override
    public View getShareView() {
        return rootView.findViewById(R.id.lib_iv_right_img);
    }

    @Nullable
    @Override
    public View getCloseView() {
        // This title bar has no close view, so callers must handle null.
        return null;
    }

    @Nullable
    @Override
    public boolean getFixedTitle() {
        return false;
    }

    @Nullable
    @Override
    public View getRefreshView() {
        return null;
    }
}
