/*
 * Binds the three views of BusinessSchoolCategoryActivity by their layout IDs and clears them
 * again on unbind, in the ButterKnife generated-binding pattern.
 */
package com.prilafen.hhmall.module.profit.businessschool;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;

public class BusinessSchoolCategoryActivity_ViewBinding implements Unbinder {
    private BusinessSchoolCategoryActivity target;

    @UiThread
    public BusinessSchoolCategoryActivity_ViewBinding(BusinessSchoolCategoryActivity target, View source) {
        this.target = target;

        // Each lookup fails if the ID is not found under source or the view is not of the given
        // type; the quoted field name is used in that failure message.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.business_school_activity_swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.business_school_activity_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mCollectionButton = Utils.findRequiredViewAsType(source, R.id.business_school_activity_collection_button, "field 'mCollectionButton'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BusinessSchoolCategoryActivity target = this.target;
        // A second unbind throws, because the first one has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mCollectionButton = null;
    }
}
