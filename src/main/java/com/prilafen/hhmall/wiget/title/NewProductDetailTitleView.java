/*
 * Builds the product detail title bar from hh_mall_product_detail_title_new for TitleBarView
 * callers. After attachTo, each getter call looks up the root, back button or title text by id,
 * and the close, share and refresh views are null.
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

public class NewProductDetailTitleView implements TitleBarView {

    private View mRoot;
    private Context mContext;

    public NewProductDetailTitleView(Context context) {
        this.mContext = context;
    }

    @Override
    public void attachTo(ViewGroup parent) {
        // The attaching inflate returns the parent, not the inflated root, so mRoot is the parent
        // and getView searches it for title_view_root.
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.hh_mall_product_detail_title_new, parent);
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
        // Lookups are not cached, so each call repeats the findViewById search.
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
