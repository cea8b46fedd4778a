/*
 * Connects a CustomerServiceActivity to its layout. The constructor looks up five views by id,
 * stores them in the activity's fields, and sends clicks on the save-picture text and the copy
 * button to the activity's single onViewClicked handler. unbind reverses this by clearing the
 * fields and the two click listeners, and it can run only once per binding.
 */
package com.prilafen.hhmall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CustomerServiceActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; after that, null marks the binding as cleared.
   */
  private CustomerServiceActivity target;

  /**
   * The two clickable views are kept here so unbind can remove their listeners after the
   * activity's own fields have been nulled.
   */
  private View savePicView;
  private View copyWxView;

  @UiThread
  public CustomerServiceActivity_ViewBinding(CustomerServiceActivity target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the id is absent from source or
    // the view has another type, so a layout change shows up here at bind time.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_savePic, "field 'tvSavePic' and method 'onViewClicked'");
    target.tvSavePic = Utils.castView(view, R.id.tv_savePic, "field 'tvSavePic'", TextView.class);
    savePicView = view;
    // This is a debouncing listener. Each click is bracketed by NBSActionInstrumentation enter and
    // exit calls. The activity handler tells the two views apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_copyWx, "field 'btnCopyWx' and method 'onViewClicked'");
    target.btnCopyWx = Utils.castView(view, R.id.btn_copyWx, "field 'btnCopyWx'", Button.class);
    copyWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tvWxNumber = Utils.findRequiredViewAsType(source, R.id.tv_wxNumber, "field 'tvWxNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerServiceActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.ivCode = null;
    target.tvSavePic = null;
    target.btnCopyWx = null;
    target.tvWxNumber = null;

    // Removing the listeners means these views stop holding the anonymous listeners, which
    // reference the activity.
    savePicView.setOnClickListener(null);
    savePicView = null;
    copyWxView.setOnClickListener(null);
    copyWxView = null;
  }
}
