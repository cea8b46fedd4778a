/*
 * Finds each view of the search-result row for up to three users by id and stores it in the
 * matching field of the holder; unbind sets those fields back to null. The constructor must run
 * with the inflated row as source before the holder's fields are read. Unbind may run only once
 * per binding: it clears the stored target, so a second call throws.
 */
package com.prilafen.hhmall.ugc.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.image.BFImageView;

public class UgcSearchTopAdapter$UgcExperienceTopicSearchHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields get filled. It is set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  private UgcSearchTopAdapter.UgcExperienceTopicSearchHolder target;

  @UiThread
  public UgcSearchTopAdapter$UgcExperienceTopicSearchHolder_ViewBinding(
      UgcSearchTopAdapter.UgcExperienceTopicSearchHolder target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from source or the view is not of the given
    // class. A layout that lacks any of these ids therefore fails here, not later in
    // onBindViewHolder.
    target.avatar1 = Utils.findRequiredViewAsType(source, R.id.avatar1, "field 'avatar1'", BFImageView.class);
    target.userName1 = Utils.findRequiredViewAsType(source, R.id.user_name1, "field 'userName1'", TextView.class);
    target.attenNum1 = Utils.findRequiredViewAsType(source, R.id.atten_num1, "field 'attenNum1'", TextView.class);
    target.admire1 = Utils.findRequiredViewAsType(source, R.id.admire1, "field 'admire1'", TextView.class);
    target.avatar2 = Utils.findRequiredViewAsType(source, R.id.avatar2, "field 'avatar2'", BFImageView.class);
    target.userName2 = Utils.findRequiredViewAsType(source, R.id.user_name2, "field 'userName2'", TextView.class);
    target.attenNum2 = Utils.findRequiredViewAsType(source, R.id.atten_num2, "field 'attenNum2'", TextView.class);
    target.admire2 = Utils.findRequiredViewAsType(source, R.id.admire2, "field 'admire2'", TextView.class);
    target.avatar3 = Utils.findRequiredViewAsType(source, R.id.avatar3, "field 'avatar3'", BFImageView.class);
    target.userName3 = Utils.findRequiredViewAsType(source, R.id.user_name3, "field 'userName3'", TextView.class);
    target.attenNum3 = Utils.findRequiredViewAsType(source, R.id.atten_num3, "field 'attenNum3'", TextView.class);
    target.admire3 = Utils.findRequiredViewAsType(source, R.id.admire3, "field 'admire3'", TextView.class);
    target.moreResult = Utils.findRequiredViewAsType(source, R.id.more_result, "field 'moreResult'", LinearLayout.class);
    target.layout1 = Utils.findRequiredViewAsType(source, R.id.layout1, "field 'layout1'", RelativeLayout.class);
    // Dividers are kept as plain View, so no class check is applied to them.
    target.divider1 = Utils.findRequiredView(source, R.id.divider1, "field 'divider1'");
    target.layout2 = Utils.findRequiredViewAsType(source, R.id.layout2, "field 'layout2'", RelativeLayout.class);
    target.divider2 = Utils.findRequiredView(source, R.id.divider2, "field 'divider2'");
    target.layout3 = Utils.findRequiredViewAsType(source, R.id.layout3, "field 'layout3'", RelativeLayout.class);
    target.divider3 = Utils.findRequiredView(source, R.id.divider3, "field 'divider3'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UgcSearchTopAdapter.UgcExperienceTopicSearchHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before nulling the views means a second call hits the check above instead
    // of quietly running again.
    this.target = null;

    // After this, the holder keeps no reference to any of the row's views.
    target.avatar1 = null;
    target.userName1 = null;
    target.attenNum1 = null;
    target.admire1 = null;
    target.avatar2 = null;
    target.userName2 = null;
    target.attenNum2 = null;
    target.admire2 = null;
    target.avatar3 = null;
    target.userName3 = null;
    target.attenNum3 = null;
    target.admire3 = null;
    target.moreResult = null;
    target.layout1 = null;
    target.divider1 = null;
    target.layout2 = null;
    target.divider2 = null;
    target.layout3 = null;
    target.divider3 = null;
  }
}
