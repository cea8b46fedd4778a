/*
 * Connects a category grid cell's image and name views to the holder's fields and releases them on
 * unbind. Each lookup by id fails with an error naming the field if the view is missing or has
 * another type.
 */
package com.prilafen.hhmall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.image.BFImageView;

public class CategoryGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null after the first unbind.
   */
  private CategoryGridAdapter.ViewHolder target;

  @UiThread
  public CategoryGridAdapter$ViewHolder_ViewBinding(CategoryGridAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.categoryImg = Utils.findRequiredViewAsType(source, R.id.category_img, "field 'categoryImg'", BFImageView.class);
    target.categoryName = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'categoryName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryGridAdapter.ViewHolder target = this.target;
    // A repeat unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryImg = null;
    target.categoryName = null;
  }
}
