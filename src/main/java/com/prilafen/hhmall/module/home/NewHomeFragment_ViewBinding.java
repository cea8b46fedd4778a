/*
 * Fills each NewHomeFragment view field by finding its id in the source view and casting it to the
 * field's type. unbind later clears the same fields, which marks the binding as used up.
 */
package com.prilafen.hhmall.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.prilafen.android.lib.base.ui.magicindicator.MagicIndicator;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.NoScrollViewPager;
import com.prilafen.hhmall.wiget.VerticalTextView;
import com.prilafen.hhmall.wiget.image.BFImageView;

public class NewHomeFragment_ViewBinding implements Unbinder {
    private NewHomeFragment target;

    @UiThread
    public NewHomeFragment_ViewBinding(NewHomeFragment target, View source) {
        this.target = target;

        target.mSearchButton = Utils.findRequiredViewAsType(source, R.id.main_home_fragment_search_button, "field 'mSearchButton'", LinearLayout.class);
        target.mPushCenter = Utils.findRequiredViewAsType(source, R.id.home_push_center, "field 'mPushCenter'", FrameLayout.class);
        target.mPushCount = Utils.findRequiredViewAsType(source, R.id.home_push_count, "field 'mPushCount'", TextView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.home_fragment_tabLayout, "field 'mTabLayout'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.home_fragment_viewPager, "field 'mViewPager'", NoScrollViewPager.class);
        target.mainHomeIcon = Utils.findRequiredViewAsType(source, R.id.main_home_icon, "field 'mainHomeIcon'", ImageView.class);
        target.newerLayout = Utils.findRequiredViewAsType(source, R.id.newer_layout, "field 'newerLayout'", LinearLayout.class);
        target.newer = Utils.findRequiredViewAsType(source, R.id.newer, "field 'newer'", BFImageView.class);
        // Looked up as a plain View with no cast, because the field is declared as View.
        target.view = Utils.findRequiredView(source, R.id.under_line, "field 'view'");
        target.searchTextView = Utils.findRequiredViewAsType(source, R.id.main_home_fragment_search_textView, "field 'searchTextView'", VerticalTextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        NewHomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSearchButton = null;
        target.mPushCenter = null;
        target.mPushCount = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.mainHomeIcon = null;
        target.newerLayout = null;
        target.newer = null;
        target.view = null;
        target.searchTextView = null;
    }
}
