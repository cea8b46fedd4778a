/*
 * Binds the annotated view fields of a SuCaiListAdapter.ViewHolder to views found by id in an item
 * view, and clears them again. The constructor fills every field. unbind may run once; a second
 * call throws.
 */
package com.prilafen.hhmall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.image.BFImageView;

/**
 * Every layout the adapter inflates must contain all fourteen ids looked up below, with matching
 * view types.
 */
public class SuCaiListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; null afterwards marks the bindings as cleared.
   */
  private SuCaiListAdapter.ViewHolder target;

  /**
   * Must run on the UI thread. Source is the item view whose subtree holds the ids.
   */
  @UiThread
  public SuCaiListAdapter$ViewHolder_ViewBinding(SuCaiListAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field when the id is missing
    // from source or the view is not of the given class.
    target.scIcon = Utils.findRequiredViewAsType(source, R.id.sc_icon, "field 'scIcon'", BFImageView.class);
    target.scName = Utils.findRequiredViewAsType(source, R.id.sc_name, "field 'scName'", TextView.class);
    target.scTimes = Utils.findRequiredViewAsType(source, R.id.sc_times, "field 'scTimes'", TextView.class);
    target.prompt = Utils.findRequiredViewAsType(source, R.id.prompt, "field 'prompt'", TextView.class);
    target.scRichText = Utils.findRequiredViewAsType(source, R.id.sc_rich_text, "field 'scRichText'", TextView.class);
    target.scImages = Utils.findRequiredViewAsType(source, R.id.sc_images, "field 'scImages'", RecyclerView.class);
    target.scPublicTime = Utils.findRequiredViewAsType(source, R.id.sc_public_time, "field 'scPublicTime'", TextView.class);
    target.scWechat = Utils.findRequiredViewAsType(source, R.id.sc_wechat, "field 'scWechat'", BFImageView.class);
    target.scWechatCircle = Utils.findRequiredViewAsType(source, R.id.sc_wechat_circle, "field 'scWechatCircle'", BFImageView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
    target.downloadBtn = Utils.findRequiredViewAsType(source, R.id.download_btn, "field 'downloadBtn'", LinearLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.shareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'shareLayout'", LinearLayout.class);
    target.copyText = Utils.findRequiredViewAsType(source, R.id.copy_text, "field 'copyText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local and nulls the field before clearing, so a repeated call reaches
    // the check and throws.
    SuCaiListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference keeps the holder from retaining the view tree after unbinding.
    target.scIcon = null;
    target.scName = null;
    target.scTimes = null;
    target.prompt = null;
    target.scRichText = null;
    target.scImages = null;
    target.scPublicTime = null;
    target.scWechat = null;
    target.scWechatCircle = null;
    target.bottomLayout = null;
    target.downloadBtn = null;
    target.rootLayout = null;
    target.shareLayout = null;
    target.copyText = null;
  }
}
