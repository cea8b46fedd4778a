/*
 * Connects the activity's annotated fields and click handler to the views of a given layout. The
 * constructor looks up each required view by id and casts it into the matching field. It also
 * gives the WeChat, moments and download views a debounced listener that calls onViewClicked
 * between NBS click hooks. unbind reverses all of this by clearing the fields and listeners, and
 * it may run only once per binding.
 */
package com.prilafen.hhmall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ShareActivityPosterActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private ShareActivityPosterActivity target;

  /**
   * The three clickable views are kept here so that unbind can remove their listeners after the
   * target's fields have been cleared.
   */
  private View wechatView;
  private View momentsView;
  private View downloadView;

  @UiThread
  public ShareActivityPosterActivity_ViewBinding(ShareActivityPosterActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type, and the quoted text names the field in that error.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.saveView = Utils.findRequiredViewAsType(source, R.id.save_view, "field 'saveView'", RelativeLayout.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.detail, "field 'detail'", TextView.class);
    target.tipDetail = Utils.findRequiredViewAsType(source, R.id.tip_detail, "field 'tipDetail'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    View view;
    // The description names both the field and the method because this one view feeds both the
    // field and the click handler.
    view = Utils.findRequiredView(source, R.id.ll_wechat, "field 'llWechat' and method 'onViewClicked'");
    target.llWechat = Utils.castView(view, R.id.ll_wechat, "field 'llWechat'", LinearLayout.class);
    wechatView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a quick
    // double tap does not share or save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The enter and exit hooks bracket the handler so that NBS records the click around the
        // activity's own work.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_moments, "field 'llMoments' and method 'onViewClicked'");
    target.llMoments = Utils.castView(view, R.id.ll_moments, "field 'llMoments'", LinearLayout.class);
    momentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dowload, "field 'llDowload' and method 'onViewClicked'");
    target.llDowload = Utils.castView(view, R.id.ll_dowload, "field 'llDowload'", LinearLayout.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
    target.index = Utils.findRequiredViewAsType(source, R.id.index, "field 'index'", TextView.class);
    target.allNum = Utils.findRequiredViewAsType(source, R.id.all_num, "field 'allNum'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.close, "field 'back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivityPosterActivity target = this.target;
    // A second call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.saveView = null;
    target.tip = null;
    target.detail = null;
    target.tipDetail = null;
    target.time = null;
    target.llWechat = null;
    target.llMoments = null;
    target.llDowload = null;
    target.bottomLayout = null;
    target.bg = null;
    target.index = null;
    target.allNum = null;
    target.back = null;

    // Removing the listeners stops these views from keeping a reference back to the released
    // activity through the anonymous listener classes.
    wechatView.setOnClickListener(null);
    wechatView = null;
    momentsView.setOnClickListener(null);
    momentsView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
