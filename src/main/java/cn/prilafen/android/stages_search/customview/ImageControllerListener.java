/*
 * An image-loading controller listener that keeps the ImageLoaderInfo passed at construction,
 * which holds an error URL, the current page and a network type.
 */
package cn.prilafen.android.stages_search.customview;

import com.facebook.drawee.controller.BaseControllerListener;

public class ImageControllerListener extends BaseControllerListener {

  public static class ImageLoaderInfo {
    public String errorUrl;
    public String currentPage;
    public int netType;
  }

  private ImageLoaderInfo mInfo;

  public ImageControllerListener(ImageLoaderInfo info) {
    this.mInfo = info;
  }

  @Override public void onFailure(String id, Throwable throwable) {
  }
}
