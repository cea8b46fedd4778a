/*
 * Binds PublishTopicActivity's views to its fields by id and sends clicks on eight of them to the
 * activity's single onViewClicked method. Each clickable view is looked up, cast, and stored both
 * in the activity field and in a private field here. It also gets a debouncing listener that wraps
 * the call in instrumentation enter and exit hooks. unbind first clears the activity fields, then
 * detaches every listener through the private fields, so it must run only after the constructor
 * has bound all of them.
 */
package com.prilafen.hhmall.ugc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class PublishTopicActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks that unbinding has already happened.
   */
  private PublishTopicActivity target;

  /**
   * The private view fields keep each clickable view so unbind can remove its listener after the
   * activity's own fields are nulled.
   */
  private View view2131296612;

  private View view2131298179;

  private View view2131298683;

  private View view2131297942;

  private View view2131297308;

  private View view2131296680;

  private View view2131298678;

  private View view2131298436;

  @UiThread
  public PublishTopicActivity_ViewBinding(PublishTopicActivity target) {
    // Uses the window's decor view as the root, so any id in the activity's content view can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishTopicActivity_ViewBinding(final PublishTopicActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description when the id is missing; castView then
    // checks that the view is a TextView before it is stored.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    view2131296612 = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a double tap does not run onViewClicked twice; the enter and exit calls mark where
    // the handler starts and ends.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Every clickable view calls this same method, so onViewClicked must tell them apart by
        // v's id.
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.publish, "field 'publish' and method 'onViewClicked'");
    target.publish = Utils.castView(view, R.id.publish, "field 'publish'", TextView.class);
    view2131298179 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Views without click handling are only looked up and cast; a missing one still throws here.
    target.topicImgs = Utils.findRequiredViewAsType(source, R.id.topic_imgs, "field 'topicImgs'", RecyclerView.class);
    target.topicTxt = Utils.findRequiredViewAsType(source, R.id.topic_txt, "field 'topicTxt'", EditText.class);
    target.selectTopic = Utils.findRequiredViewAsType(source, R.id.select_topic, "field 'selectTopic'", TextView.class);
    target.selectNoTopic = Utils.findRequiredViewAsType(source, R.id.select_no_topic, "field 'selectNoTopic'", TextView.class);
    view = Utils.findRequiredView(source, R.id.topic_prd, "field 'topicPrd' and method 'onViewClicked'");
    target.topicPrd = Utils.castView(view, R.id.topic_prd, "field 'topicPrd'", TextView.class);
    view2131298683 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.no_product_layout, "field 'noProductLayout' and method 'onViewClicked'");
    // Each cast fixes the view type the layout must provide, for example a TextView here and a
    // RelativeLayout for has_product_layout below.
    target.noProductLayout = Utils.castView(view, R.id.no_product_layout, "field 'noProductLayout'", TextView.class);
    view2131297942 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.hasProductLayout = Utils.findRequiredViewAsType(source, R.id.has_product_layout, "field 'hasProductLayout'", RelativeLayout.class);
    target.prdImage = Utils.findRequiredViewAsType(source, R.id.prd_image, "field 'prdImage'", ImageView.class);
    target.prdName = Utils.findRequiredViewAsType(source, R.id.prd_name, "field 'prdName'", TextView.class);
    target.prdPrice = Utils.findRequiredViewAsType(source, R.id.prd_price, "field 'prdPrice'", TextView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.prdEarning = Utils.findRequiredViewAsType(source, R.id.prd_earning, "field 'prdEarning'", TextView.class);
    target.topicTipTxt = Utils.findRequiredViewAsType(source, R.id.topic_tip_txt, "field 'topicTipTxt'", TextView.class);
    target.topicTipImg = Utils.findRequiredViewAsType(source, R.id.topic_tip_img, "field 'topicTipImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    view2131297308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onViewClicked'");
    target.closeBtn = Utils.castView(view, R.id.close_btn, "field 'closeBtn'", ImageView.class);
    view2131296680 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_coupon, "field 'topicCoupon' and method 'onViewClicked'");
    target.topicCoupon = Utils.castView(view, R.id.topic_coupon, "field 'topicCoupon'", RelativeLayout.class);
    view2131298678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_topic_layout, "field 'selectTopicLayout' and method 'onViewClicked'");
    target.selectTopicLayout = Utils.castView(view, R.id.select_topic_layout, "field 'selectTopicLayout'", RelativeLayout.class);
    view2131298436 = view;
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
    PublishTopicActivity target = this.target;
    // Calling unbind twice throws, and the check runs before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel = null;
    target.publish = null;
    target.topicImgs = null;
    target.topicTxt = null;
    target.selectTopic = null;
    target.selectNoTopic = null;
    target.topicPrd = null;
    target.noProductLayout = null;
    target.hasProductLayout = null;
    target.prdImage = null;
    target.prdName = null;
    target.prdPrice = null;
    target.tv = null;
    target.prdEarning = null;
    target.topicTipTxt = null;
    target.topicTipImg = null;
    target.ivDelete = null;
    target.closeBtn = null;
    target.topicCoupon = null;
    target.selectTopicLayout = null;

    // Removing the listeners drops their references to the activity held through target, so the
    // views no longer call into it after unbinding.
    view2131296612.setOnClickListener(null);
    view2131296612 = null;
    view2131298179.setOnClickListener(null);
    view2131298179 = null;
    view2131298683.setOnClickListener(null);
    view2131298683 = null;
    view2131297942.setOnClickListener(null);
    view2131297942 = null;
    view2131297308.setOnClickListener(null);
    view2131297308 = null;
    view2131296680.setOnClickListener(null);
    view2131296680 = null;
    view2131298678.setOnClickListener(null);
    view2131298678 = null;
    view2131298436.setOnClickListener(null);
    view2131298436 = null;
  }
}
