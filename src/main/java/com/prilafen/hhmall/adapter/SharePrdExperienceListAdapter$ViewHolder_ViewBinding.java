/*
 * Binds each view field of the list row holder to its view in the inflated row by id, and clears
 * those references again on unbind. The constructor looks every field up in the source view, and
 * unbind nulls them all. A second unbind throws IllegalStateException.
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

public class SharePrdExperienceListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private SharePrdExperienceListAdapter.ViewHolder holder;

  @UiThread
  public SharePrdExperienceListAdapter$ViewHolder_ViewBinding(SharePrdExperienceListAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    // findRequiredViewAsType throws if the id is missing from the row or the view is not of the
    // given class. The quoted text names the field in that error.
    holder.scIcon = Utils.findRequiredViewAsType(source, R.id.sc_icon, "field 'scIcon'", BFImageView.class);
    holder.scName = Utils.findRequiredViewAsType(source, R.id.sc_name, "field 'scName'", TextView.class);
    holder.scTime = Utils.findRequiredViewAsType(source, R.id.sc_time, "field 'scTime'", TextView.class);
    holder.scRichText = Utils.findRequiredViewAsType(source, R.id.sc_rich_text, "field 'scRichText'", TextView.class);
    holder.scRichMore = Utils.findRequiredViewAsType(source, R.id.sc_rich_more, "field 'scRichMore'", TextView.class);
    holder.scImages = Utils.findRequiredViewAsType(source, R.id.sc_images, "field 'scImages'", RecyclerView.class);
    holder.downloadBtn = Utils.findRequiredViewAsType(source, R.id.download_btn, "field 'downloadBtn'", LinearLayout.class);
    holder.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    holder.shareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'shareLayout'", TextView.class);
    holder.like = Utils.findRequiredViewAsType(source, R.id.like, "field 'like'", TextView.class);
    holder.admire = Utils.findRequiredViewAsType(source, R.id.admire, "field 'admire'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is copied to a local and the field is nulled first, so a repeated unbind reaches
    // the null check and throws instead of clearing twice.
    SharePrdExperienceListAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    // Nulling each view field drops the holder's references to the row's views.
    holder.scIcon = null;
    holder.scName = null;
    holder.scTime = null;
    holder.scRichText = null;
    holder.scRichMore = null;
    holder.scImages = null;
    holder.downloadBtn = null;
    holder.rootLayout = null;
    holder.shareLayout = null;
    holder.like = null;
    holder.admire = null;
  }
}
