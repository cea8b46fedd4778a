/*
 * Builds a title bar from the hh_mall_common_menu_title layout for TitleBarView callers. It
 * exposes the root, back button, title text and a right-hand menu view, each found by id. The menu
 * is returned as the share view, while close and refresh are absent.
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

public class CommonTitleWithMenuView implements TitleBarView {
    private View mRoot;
    private Context mContext;

    public CommonTitleWithMenuView(Context context) {
        this.mContext = context;
    }

    @Override
    public void attachTo(ViewGroup parent) {
        // mRoot becomes the parent passed in, since inflate with a non-null parent attaches the
        // layout and returns that parent. The getters dereference mRoot, so attachTo must run
        // before them.
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.hh_mall_common_menu_title, parent);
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
    public View getShareView(){
        // Maps the right_menu view onto the share slot of the interface; findViewById gives null
        // if the inflated tree lacks that id.
        return mRoot.findViewById(R.id.right_menu);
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
    public boolean getFixedTitle() {
        return false;
    }
}
