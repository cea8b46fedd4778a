/*
 * Generated Butter Knife binding for ShareExperienceActivity. It finds six views in the given root
 * and assigns them to the activity's fields. Clicks on ll_wechat, ll_moments and close go to
 * onViewClicked through debouncing listeners wrapped in NBS click calls. The three clicked views
 * are also kept here so unbind can detach their listeners after clearing the activity's fields;
 * unbind may run only once.
 */
package com.prilafen.hhmall.ugc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ShareExperienceActivity_ViewBinding implements Unbinder {
  private ShareExperienceActivity target;

  private View viewClose;

  private View viewLlWechat;

  private View viewLlMoments;

  @UiThread
  public ShareExperienceActivity_ViewBinding(ShareExperienceActivity target) {
    // Looks the views up from the window's decor view, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareExperienceActivity_ViewBinding(final ShareExperienceActivity target, View source) {
    this.target = target;

    View view;
    // These views get no listener; findRequiredViewAsType throws if the id is missing or the view
    // is not of the given class.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.saveView = Utils.findRequiredViewAsType(source, R.id.save_view, "field 'saveView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_wechat, "field 'llWechat' and method 'onViewClicked'");
    target.llWechat = Utils.castView(view, R.id.ll_wechat, "field 'llWechat'", LinearLayout.class);
    viewLlWechat = view;
    // Debouncing drops repeat clicks until the main thread re-enables the listener, so a double
    // tap on a share button calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The enter and exit calls bracket the activity's handler for the NBS agent.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_moments, "field 'llMoments' and method 'onViewClicked'");
    target.llMoments = Utils.castView(view, R.id.ll_moments, "field 'llMoments'", LinearLayout.class);
    viewLlMoments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // bottomLayout is bound between the clicked views; the order of lookups does not matter,
    // because each one searches the same root.
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareExperienceActivity target = this.target;
    // Throws on a second call because target was nulled by the first; after this the activity's
    // bound fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.saveView = null;
    target.llWechat = null;
    target.llMoments = null;
    target.bottomLayout = null;
    target.close = null;

    // Detaching the listeners stops later clicks from reaching the activity through these views.
    viewLlWechat.setOnClickListener(null);
    viewLlWechat = null;
    viewLlMoments.setOnClickListener(null);
    viewLlMoments = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
