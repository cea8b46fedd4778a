/*
 * Title bar that carries a MagicIndicator instead of a text title. attachTo inflates
 * hh_mall_magic_indicator_title into the parent, and getView and getBackView find the root and
 * back button by id. getIndicator hands out the indicator so callers can configure it. getTextView
 * returns null, as do close, share and refresh.
 */
package com.prilafen.hhmall.wiget.title;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prilafen.android.lib.base.ui.magicindicator.MagicIndicator;
import cn.prilafen.android.lib.base.view.TitleBarView;

import com.prilafen.hhmall.R;

public class MagicIndicatorTitleView implements TitleBarView {
    private View mRoot;
    private Context mContext;

    public MagicIndicatorTitleView(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void attachTo(ViewGroup parent) {
        // mRoot holds the parent returned by the attaching inflate, so attachTo must come before
        // every lookup.
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.hh_mall_magic_indicator_title, parent);
    }

    @NonNull
    @Override
    public View getView() {
        return mRoot.findViewById(R.id.indicator_title_view_root);
    }

    @Nullable
    @Override
    public View getBackView() {
        return mRoot.findViewById(R.id.title_view_iv_back);
    }

    public MagicIndicator getIndicator(){
        // Not part of TitleBarView, so callers need a MagicIndicatorTitleView reference to reach
        // it. The cast assumes the indicator_title id is a MagicIndicator.
        return (MagicIndicator) mRoot.findViewById(R.id.indicator_title);
    }

    @Nullable
    @Override
    public TextView getTextView() {
        // No text view exists here because the title area is the indicator, so callers that set a
        // title must handle null.
        return null;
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
