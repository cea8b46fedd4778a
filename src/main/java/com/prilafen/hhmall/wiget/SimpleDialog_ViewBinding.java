/*
 * Links SimpleDialog's four TextView fields to their views by id and clears them again. The
 * one-argument constructor searches the dialog window's decor view, the two-argument one searches
 * any given root, and unbind sets the fields to null and can succeed only once.
 */
package com.prilafen.hhmall.wiget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;

public class SimpleDialog_ViewBinding implements Unbinder {
  private SimpleDialog target;

  @UiThread
  public SimpleDialog_ViewBinding(SimpleDialog target) {
    // Reads the dialog's window, so the content view should already be set for the lookups to find
    // anything.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SimpleDialog_ViewBinding(SimpleDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view found is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.dialog_content, "field 'tvContent'", TextView.class);
    target.tvOK = Utils.findRequiredViewAsType(source, R.id.dialog_ok, "field 'tvOK'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.dialog_cancel, "field 'tvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleDialog target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.tvOK = null;
    target.tvCancel = null;
  }
}
