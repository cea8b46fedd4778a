/*
 * Connects ShareOrderPosterActivity's annotated fields and its onViewClicked handler to views in a
 * source view, and undoes that in unbind. Each required view is looked up and cast, and the method
 * fails if the id is absent or the type doesn't match. The four clickable views get debounced
 * listeners that route to onViewClicked between NBS click-enter and click-exit calls. unbind
 * clears the fields and listeners and can run only once.
 */
package com.prilafen.hhmall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ShareOrderPosterActivity_ViewBinding implements Unbinder {
  private ShareOrderPosterActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the target's
   * fields are cleared.
   */
  private View llMomentsView;
  private View llWechatView;
  private View llSaveFileView;
  private View closeBtnView;

  @UiThread
  public ShareOrderPosterActivity_ViewBinding(final ShareOrderPosterActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_moments, "field 'llMoments' and method 'onViewClicked'");
    target.llMoments = Utils.castView(view, R.id.ll_moments, "field 'llMoments'", LinearLayout.class);
    llMomentsView = view;
    // A debounced listener, so rapid repeated taps don't call onViewClicked repeatedly; the NBS
    // calls bracket each delivered click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wechat, "field 'llWechat' and method 'onViewClicked'");
    target.llWechat = Utils.castView(view, R.id.ll_wechat, "field 'llWechat'", LinearLayout.class);
    llWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_save_file, "field 'llSaveFile' and method 'onViewClicked'");
    target.llSaveFile = Utils.castView(view, R.id.ll_save_file, "field 'llSaveFile'", LinearLayout.class);
    llSaveFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // image, bottomLayout and saveView are bound without a click listener, so unbind only nulls
    // them.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onViewClicked'");
    target.closeBtn = Utils.castView(view, R.id.close_btn, "field 'closeBtn'", BFImageView.class);
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
    target.saveView = Utils.findRequiredViewAsType(source, R.id.save_view, "field 'saveView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareOrderPosterActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMoments = null;
    target.llWechat = null;
    target.llSaveFile = null;
    target.image = null;
    target.closeBtn = null;
    target.bottomLayout = null;
    target.saveView = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    llMomentsView.setOnClickListener(null);
    llMomentsView = null;
    llWechatView.setOnClickListener(null);
    llWechatView = null;
    llSaveFileView.setOnClickListener(null);
    llSaveFileView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
