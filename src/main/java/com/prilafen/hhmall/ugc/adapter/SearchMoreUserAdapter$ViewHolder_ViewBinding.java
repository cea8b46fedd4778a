/*
 * ButterKnife binding that finds six views in a search-result row and assigns them to the holder's
 * fields, throwing if a required view is missing or has the wrong type. unbind clears those fields
 * and works only once.
 */
package com.prilafen.hhmall.ugc.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.image.BFImageView;

public class SearchMoreUserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchMoreUserAdapter.ViewHolder target;

  @UiThread
  public SearchMoreUserAdapter$ViewHolder_ViewBinding(SearchMoreUserAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The string names the field in the error raised when the id is absent or its view cannot be
    // cast to BFImageView.
    target.avatar1 = Utils.findRequiredViewAsType(source, R.id.avatar1, "field 'avatar1'", BFImageView.class);
    target.userName1 = Utils.findRequiredViewAsType(source, R.id.user_name1, "field 'userName1'", TextView.class);
    target.attenNum1 = Utils.findRequiredViewAsType(source, R.id.atten_num1, "field 'attenNum1'", TextView.class);
    target.admire1 = Utils.findRequiredViewAsType(source, R.id.admire1, "field 'admire1'", TextView.class);
    target.layout1 = Utils.findRequiredViewAsType(source, R.id.layout1, "field 'layout1'", RelativeLayout.class);
    target.divider1 = Utils.findRequiredView(source, R.id.divider1, "field 'divider1'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchMoreUserAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar1 = null;
    target.userName1 = null;
    target.attenNum1 = null;
    target.admire1 = null;
    target.layout1 = null;
    target.divider1 = null;
  }
}
