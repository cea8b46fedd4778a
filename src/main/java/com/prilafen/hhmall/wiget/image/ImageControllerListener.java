/*
 * Fresco controller listener built by the drawee views with an ImageLoaderInfo record holding the
 * failed image URL and network type; the record itself may be null.
 */
package com.prilafen.hhmall.wiget.image;

import com.facebook.drawee.controller.BaseControllerListener;

class ImageControllerListener extends BaseControllerListener {
    private ImageLoaderInfo mInfo;

    ImageControllerListener(ImageLoaderInfo info) {
        this.mInfo = info;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
    }


    static class ImageLoaderInfo {
        String errorUrl;
        /**
         * 当前的网络类型
         */
        String netType;
        /**
         * 当前的页面
         */
        String currentPage;
    }
}
