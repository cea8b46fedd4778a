/*
 * Connects SuCaiItemSingleFragment's RecyclerView field to the view with id recylerV, and throws
 * if that view is missing or of the wrong type. unbind sets the field back to null.
 */
package com.prilafen.hhmall.ugc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;

public class SuCaiItemSingleFragment_ViewBinding implements Unbinder {
  private SuCaiItemSingleFragment target;

  @UiThread
  public SuCaiItemSingleFragment_ViewBinding(SuCaiItemSingleFragment target, View source) {
    this.target = target;

    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.recylerV, "field 'mContentRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuCaiItemSingleFragment target = this.target;
    // Only the first unbind succeeds; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentRv = null;
  }
}
