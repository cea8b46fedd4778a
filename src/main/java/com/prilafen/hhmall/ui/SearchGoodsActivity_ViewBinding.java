/*
 * Binds SearchGoodsActivity's view fields to views found by id in the source view. Clicks on the
 * back and search views are routed to the activity's onClick, each wrapped in a debouncing
 * listener and in instrumentation enter/exit calls. unbind reverses this once: it sets the fields
 * to null and detaches both click listeners, and a second call throws IllegalStateException.
 */
package com.prilafen.hhmall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.tagflowlayout.TagFlowLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class SearchGoodsActivity_ViewBinding implements Unbinder {
  private SearchGoodsActivity target;

  /**
   * Kept so unbind can remove the click listener set on this view and the search view.
   */
  private View ivBackView;

  private View tvSearchView;

  @UiThread
  public SearchGoodsActivity_ViewBinding(SearchGoodsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing from the source view,
    // and castView then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before doClick forwards the view to the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Views without a click handler use findRequiredViewAsType, which finds and type-checks in one
    // call.
    target.editInputSearch = Utils.findRequiredViewAsType(source, R.id.edit_input_search, "field 'editInputSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.mSearchTipArea = Utils.findRequiredViewAsType(source, R.id.search_activity_search_tip_area, "field 'mSearchTipArea'", LinearLayout.class);
    target.mSearchHistoryArea = Utils.findRequiredViewAsType(source, R.id.search_activity_search_history_area, "field 'mSearchHistoryArea'", ConstraintLayout.class);
    target.mClearSearchHistoryButton = Utils.findRequiredViewAsType(source, R.id.search_activity_clear_search_history_button, "field 'mClearSearchHistoryButton'", LinearLayout.class);
    target.mSearchHistory = Utils.findRequiredViewAsType(source, R.id.search_activity_search_history_tagFlowLayout, "field 'mSearchHistory'", TagFlowLayout.class);
    target.mHotSearchArea = Utils.findRequiredViewAsType(source, R.id.search_activity_hot_search_area, "field 'mHotSearchArea'", LinearLayout.class);
    target.mHotSearch = Utils.findRequiredViewAsType(source, R.id.search_activity_hot_search_tagFlowLayout, "field 'mHotSearch'", TagFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchGoodsActivity target = this.target;
    // target acts as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.editInputSearch = null;
    target.tvSearch = null;
    target.mSearchTipArea = null;
    target.mSearchHistoryArea = null;
    target.mClearSearchHistoryButton = null;
    target.mSearchHistory = null;
    target.mHotSearchArea = null;
    target.mHotSearch = null;

    // Detaching the listeners stops later clicks from reaching the unbound activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
  }
}
