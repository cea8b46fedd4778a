/*
 * Supplies the product detail title bar from the hh_mall_product_detail_title layout. attachTo
 * inflates it into a parent, and the root, back button and title are found by id when asked for.
 * Close, share and refresh return null, and the title is not fixed.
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

public class ProductDetailTitleView implements TitleBarView {
    private View mRoot;
    private Context mContext;

    public ProductDetailTitleView(Context context) {
        this.mContext = context;
    }

    @Override
    public void attachTo(ViewGroup parent) {
        // mRoot is the parent itself, since inflate with a non-null root attaches the layout and
        // returns that root; attachTo must run before any getter.
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.hh_mall_product_detail_title, parent);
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
        // Null here means callers see no close button on this bar.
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
