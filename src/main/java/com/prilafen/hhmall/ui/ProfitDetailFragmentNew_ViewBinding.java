/*
 * Connects ProfitDetailFragmentNew's bound fields and its profit_sx click handler to views found
 * under a root view, and undoes the connection in unbind. The constructor looks up each id in
 * source and assigns the matching fragment field, failing if a required view is missing or has the
 * wrong type. The profit_sx view is also kept here so that its listener can be removed later.
 * unbind nulls the target reference first, so a second call throws, and then nulls each field that
 * the fragment's callbacks check after the view is destroyed.
 */
package com.prilafen.hhmall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ProfitDetailFragmentNew_ViewBinding implements Unbinder {
  private ProfitDetailFragmentNew target;

  private View profitSxView;

  @UiThread
  public ProfitDetailFragmentNew_ViewBinding(final ProfitDetailFragmentNew target, View source) {
    this.target = target;

    View view;
    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.recylerV, "field 'mContentRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.profitTotal = Utils.findRequiredViewAsType(source, R.id.profit_total, "field 'profitTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.profit_sx, "field 'profitSx' and method 'onViewClicked'");
    target.profitSx = Utils.castView(view, R.id.profit_sx, "field 'profitSx'", TextView.class);
    // Kept separately because unbind still needs this view after the fragment's profitSx field has
    // been cleared.
    profitSxView = view;
    // The debouncing listener sends taps to target.onViewClicked, which opens the filter popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.onViewClicked();
        NBSActionInstrumentation.onClickEventExit();

      }
    });
    target.sxLayout = Utils.findRequiredViewAsType(source, R.id.sx_layout, "field 'sxLayout'", RelativeLayout.class);
    target.listRoot = Utils.findRequiredViewAsType(source, R.id.list, "field 'listRoot'", LinearLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfitDetailFragmentNew target = this.target;
    // Guards against a second unbind; the fragment calls unbind once, from onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentRv = null;
    target.refreshLayout = null;
    target.profitTotal = null;
    target.profitSx = null;
    target.sxLayout = null;
    target.listRoot = null;
    target.emptyView = null;

    // Removing the listener stops a later tap from calling onViewClicked on a fragment whose
    // fields are now null.
    profitSxView.setOnClickListener(null);
    profitSxView = null;
  }
}
