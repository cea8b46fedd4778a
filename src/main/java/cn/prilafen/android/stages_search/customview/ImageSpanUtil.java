/*
 * Builds BFOffsetImageSpan objects from a bitmap by wrapping it in a BitmapDrawable whose bounds
 * set the drawn size. The overloads differ in how that size and the offset are given: in dp and
 * converted to pixels, as raw pixels, or chosen by a resize mode. Each passes 2 and the offset to
 * the span constructor.
 */
package cn.prilafen.android.stages_search.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import cn.prilafen.android.lib.base.common.util.AppUtils;

public class ImageSpanUtil {

  /**
   * 宽、高和偏移量以dp传入
   */
  public static BFOffsetImageSpan createImageSpan(Context context, Bitmap bitmap, int width,
      int height, int offset) {
    Drawable d = new BitmapDrawable(bitmap);
    // Bounds start at the origin, so the drawable's size is the converted width and height.
    d.setBounds(0, 0, AppUtils.dp2px(context, width), AppUtils.dp2px(context, height));
    BFOffsetImageSpan span =
        new BFOffsetImageSpan(d, 2, AppUtils.dp2px(context, offset));
    return span;
  }

  /**
   * Width, height and offset are used as pixels, with no conversion.
   */
  public static BFOffsetImageSpan createImageSpan(Bitmap bitmap, int width, int height, int offset) {
    Drawable d = new BitmapDrawable(bitmap);
    d.setBounds(0, 0, width, height);
    BFOffsetImageSpan span = new BFOffsetImageSpan(d, 2, offset);
    return span;
  }

  /**
   * 图片缩放方式：
   * 1：按照传进来的宽高缩放
   * 2：按照传进来的宽缩放，高度按照图片的比例同比缩放
   * 3：按照传进来的高缩放，宽按照图片比例同比缩放
   * 4：按照bitmap原有大小
   */
  public static BFOffsetImageSpan createImageSpan(Bitmap bitmap, int bmpWidth, int bmpHeight,
      int reSizeType, int offset) {
    int width = bmpWidth, height = bmpHeight;
    // Mode 1, and any value other than 2, 3 or 4, keeps the width and height passed in.
    if (reSizeType != 1) {
      if (reSizeType == 4) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
      } else if (reSizeType == 2) {
        // Example: bmpWidth 100 with a 200x50 bitmap gives a height of 100 * 50 / 200 = 25.
        // Multiplying first keeps precision, and integer division truncates.
        height = bmpWidth * bitmap.getHeight() / bitmap.getWidth();
      } else if (reSizeType == 3) {
        // Example: bmpHeight 40 with a 300x120 bitmap gives a width of 40 * 300 / 120 = 100.
        width = bmpHeight * bitmap.getWidth() / bitmap.getHeight();
      }
    }
    Drawable d = new BitmapDrawable(bitmap);
    d.setBounds(0, 0, width, height);
    BFOffsetImageSpan span = new BFOffsetImageSpan(d, 2, offset);
    return span;
  }
}
