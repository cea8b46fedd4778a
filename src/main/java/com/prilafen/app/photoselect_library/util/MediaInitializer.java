package com.prilafen.app.photoselect_library.util;

import cn.prilafen.android.lib.base.BaseConfig;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Readies the image pipeline that the picker's thumbnails are drawn with.
 */
public final class MediaInitializer {

    public static void init() {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(BaseConfig.getAppContext());
        }
    }
}
