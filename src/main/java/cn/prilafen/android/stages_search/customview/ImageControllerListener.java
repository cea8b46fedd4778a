package cn.prilafen.android.stages_search.customview;

import com.facebook.drawee.controller.BaseControllerListener;

class ImageControllerListener extends BaseControllerListener {

  /**
   * Details about an image load, passed in when the listener is created.
   */
  static class ImageLoaderInfo {
    String errorUrl;
    String currentPage;
    int netType;
  }

  private ImageLoaderInfo mInfo;

  ImageControllerListener(ImageLoaderInfo info) {
    this.mInfo = info;
  }

  /**
   * This override does nothing when a load fails.
   */
  @Override public void onFailure(String id, Throwable throwable) {
  }
}
