/*
 * Title bar for TitleBarView callers, built from h5_browser_title_view. It exposes the root, back
 * button and title text by id lookup and offers no close, refresh or share view.
 */
package com.prilafen.hhmall.wiget.title;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prilafen.android.lib.base.view.TitleBarView;

import com.prilafen.hhmall.R;

public class H5BrowserTitleView implements TitleBarView {

    private View mRoot;
    private Context mContext;

    public H5BrowserTitleView(Context context) {
        this.mContext = context;
    }

    @Override
    public void attachTo(ViewGroup parent) {
        // View.inflate with a non-null parent attaches the layout and returns the parent, so mRoot
        // is the parent; calling a getter before attachTo throws a NullPointerException on mRoot.
        mRoot = View.inflate(mContext, R.layout.h5_browser_title_view, parent);
    }

    @NonNull
    @Override
    public View getView() {
        return mRoot.findViewById(R.id.title_view_root);
    }

    @Nullable
    @Override
    public View getBackView() {
        return mRoot.findViewById(R.id.title_view_iv_back);
    }

    @Nullable
    @Override
    public TextView getTextView() {
        return (TextView) mRoot.findViewById(R.id.title);
    }

    @Nullable
    @Override
    public View getCloseView() {
        return null;
    }

    @Nullable
    @Override
    public View getRefreshView() {
        return null;
    }

    @Nullable
    @Override
    public View getShareView() {
        return null;
    }

    /**
     * Returns false on each call, so this bar's title is never reported as fixed.
     */
    @Nullable
    @Override
    public boolean getFixedTitle() {
        return false;
    }
}
