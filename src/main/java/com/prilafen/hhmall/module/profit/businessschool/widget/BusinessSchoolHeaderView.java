/*
 * Supplies the business school page's title bar to the TitleBarView contract. attachTo inflates
 * the header layout into a container, and the getters then look up its top bar, title, back and
 * share views by id. Refresh and close views are not provided.
 */
package com.prilafen.hhmall.module.profit.businessschool.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prilafen.android.lib.base.view.TitleBarView;

import com.prilafen.hhmall.R;

/**
 * 创业学院header
 */

public class BusinessSchoolHeaderView implements TitleBarView {
    /**
     * Set only by attachTo, and every getter dereferences it, so attachTo must run before any
     * getter.
     */
    private View rootView;

    private Context context;

    public BusinessSchoolHeaderView(Context context) {
        this.context = context;
    }

    @Override
    public void attachTo(ViewGroup container) {
        // With a non-null container, View.inflate adds the layout to it and returns the container,
        // so later lookups search the container's whole tree.
        rootView = View.inflate(context, R.layout.business_school_header_view, container);
    }

    @NonNull
    @Override
    public View getView() {
        return rootView.findViewById(R.id.business_school_activity_top_bar);
    }

    @Nullable
    @Override
    public TextView getTextView() {
        return (TextView) rootView.findViewById(R.id.business_school_activity_title);
    }

    @Nullable
    @Override
    public View getBackView() {
        return rootView.findViewById(R.id.business_school_activity_back_icon);
    }

    @Nullable
    @Override
    public View getShareView() {
        return rootView.findViewById(R.id.business_school_activity_share_icon);
    }

    @Nullable
    @Override
    public View getRefreshView() {
        return null;
    }

    @Nullable
    @Override
    public View getCloseView() {
        return null;
    }

    @Nullable
    @Override
    public boolean getFixedTitle() {
        return false;
    }

}
