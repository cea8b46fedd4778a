/*
 * Provides a TitleBarView built from the hh_mall_common_trans_title layout. attachTo inflates it
 * into a parent, and each getter call then finds the root, back button or title text by id. Close,
 * share and refresh return null, and getFixedTitle reports false.
 */
package com.prilafen.hhmall.wiget.title;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prilafen.android.lib.base.view.TitleBarView;

import com.prilafen.hhmall.R;

public class CommonTransTitleView implements TitleBarView {
    private View mRoot;
    private Context mContext;

    public CommonTransTitleView(Context context) {
        this.mContext = context;
    }

    @Override
    public void attachTo(ViewGroup parent) {
        // Because a parent is given, inflate attaches the layout and returns that parent, which is
        // kept as mRoot for the lookups below.
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.hh_mall_common_trans_title, parent);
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
        // Casts the view with id title, which assumes the layout declares it as a TextView.
        return (TextView) mRoot.findViewById(R.id.title);
    }

    @Nullable
    @Override
    public View getCloseView() {
        return null;
    }

    @Nullable
    @Override
    public View getShareView() {
        return null;
    }

    @Nullable
    @Override
    public View getRefreshView() {
        return null;
    }

    @Nullable
    @Override
    public boolean getFixedTitle() {
        return false;
    }
}
