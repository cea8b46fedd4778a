/*
 * Header bar inflated from nickname_header_view into a parent. It gives TitleBarView callers its
 * root, back button and header title, and offers an extra menu text view through getMenu. Close,
 * share and refresh views are null.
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

public class NicknameHeaderView implements TitleBarView {
    private View mRoot;
    private Context mContext;

    public NicknameHeaderView(Context context) {
        this.mContext = context;
    }


    @Override
    public void attachTo(ViewGroup parent) {
        // View.inflate attaches to the given parent and returns it, so mRoot is the parent; the
        // getters fail with a NullPointerException if called before this.
        mRoot = View.inflate(mContext, R.layout.nickname_header_view, parent);
    }

    @NonNull
    @Override
    public View getView() {
        return mRoot.findViewById(R.id.lib_rl_header_with_bar);
    }

    @Nullable
    @Override
    public View getBackView() {
        return mRoot.findViewById(R.id.title_view_iv_back);
    }

    @Nullable
    @Override
    public TextView getTextView() {
        return (TextView) mRoot.findViewById(R.id.lib_tv_header_title);
    }

    public TextView getMenu() {
        // Outside the TitleBarView contract, so callers must hold a NicknameHeaderView to get the
        // menu. The cast assumes lib_tv_header_menu is a TextView.
        return (TextView) mRoot.findViewById(R.id.lib_tv_header_menu);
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
