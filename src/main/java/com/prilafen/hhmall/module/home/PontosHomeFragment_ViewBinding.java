/*
 * Binds the views of a PontosHomeFragment to its fields by id, and clears them again on unbind.
 * The constructor looks up each required view in source, casting to the given class where one is
 * named. Butter Knife's required lookups throw when an id is absent, naming the field in the
 * message. unbind may run only once, because it nulls the stored target and a second call throws.
 */
package com.prilafen.hhmall.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.prilafen.android.lib.base.ui.magicindicator.MagicIndicator;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.NoScrollViewPager;
import com.prilafen.hhmall.wiget.VerticalTextView;
import com.prilafen.hhmall.wiget.image.BFImageView;

public class PontosHomeFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind and serves as the marker that bindings were cleared.
   */
  private PontosHomeFragment target;

  @UiThread
  public PontosHomeFragment_ViewBinding(PontosHomeFragment target, View source) {
    this.target = target;

    // The quoted text only names the field in the error raised if the view is missing.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.home_fragment_tabLayout, "field 'mTabLayout'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.home_fragment_viewPager, "field 'mViewPager'", NoScrollViewPager.class);
    target.newerLayout = Utils.findRequiredViewAsType(source, R.id.newer_layout, "field 'newerLayout'", LinearLayout.class);
    target.newer = Utils.findRequiredViewAsType(source, R.id.newer, "field 'newer'", BFImageView.class);
    // The plain findRequiredView call binds fields typed as View without a cast.
    target.view = Utils.findRequiredView(source, R.id.under_line, "field 'view'");
    target.searchTextView = Utils.findRequiredViewAsType(source, R.id.main_home_fragment_search_textView, "field 'searchTextView'", VerticalTextView.class);
    target.mTabContainorLl = Utils.findRequiredViewAsType(source, R.id.ll_tab_layout, "field 'mTabContainorLl'", LinearLayout.class);
    target.mTabBarRl = Utils.findRequiredViewAsType(source, R.id.rl_tab_layout, "field 'mTabBarRl'", RelativeLayout.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.ll_search_layout, "field 'mSearchLayout'", LinearLayout.class);
    target.mStatusBarView = Utils.findRequiredView(source, R.id.v_status_bar, "field 'mStatusBarView'");
    target.mClassify = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mClassify'", ImageView.class);
    target.mSearchBtn = Utils.findRequiredViewAsType(source, R.id.iv_search_btn, "field 'mSearchBtn'", ImageView.class);
    target.mMaskIv = Utils.findRequiredViewAsType(source, R.id.iv_mask, "field 'mMaskIv'", ImageView.class);
    target.mHotKeyLayout = Utils.findRequiredViewAsType(source, R.id.ll_hot_key_layout, "field 'mHotKeyLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PontosHomeFragment target = this.target;
    // A second unbind fails here because the target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the fragment from holding views after its layout is gone.
    target.mTabLayout = null;
    target.mViewPager = null;
    target.newerLayout = null;
    target.newer = null;
    target.view = null;
    target.searchTextView = null;
    target.mTabContainorLl = null;
    target.mTabBarRl = null;
    target.mSearchLayout = null;
    target.mStatusBarView = null;
    target.mClassify = null;
    target.mSearchBtn = null;
    target.mMaskIv = null;
    target.mHotKeyLayout = null;
  }
}
