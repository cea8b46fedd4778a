package com.prilafen.hhmall.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;

import cn.prilafen.android.lib.base.BaseConfig;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads bitmaps from URLs, answering on the main thread.
 */
public class BitmapLoader {
    private static final BitmapLoader INSTANCE = new BitmapLoader();

    public interface BitmapCallback<T> {
        void onSuccess(Uri source, T result);

        void onFailure(Uri source, Throwable e);

        void onCancel(Uri source);
    }

    public static BitmapLoader getInstance() {
        return INSTANCE;
    }

    public void loadBitmap(String url, final BitmapCallback<Bitmap> callback) {
        final Uri uri = Uri.parse(url == null ? "" : url);
        Glide.with(BaseConfig.getAppContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                callback.onSuccess(uri, resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onFailure(uri, new Exception("Failed to load " + uri));
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                callback.onCancel(uri);
            }
        });
    }
}
