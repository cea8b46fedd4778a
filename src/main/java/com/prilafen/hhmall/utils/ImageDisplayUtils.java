package com.prilafen.hhmall.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prilafen.hhmall.utils.transformation.RoundTransform;

/**
 * Shows pictures from URLs in image views.
 */
public class ImageDisplayUtils {

    public static void loadImage(Context context, ImageView view, String url) {
        Glide.with(context).load(url).into(view);
    }

    /** Cropped to a circle, as avatars are. */
    public static void loadCroppedImage(Context context, ImageView view, String url) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(view);
    }

    /** Center-cropped with corners rounded by radiusDp. */
    public static void loadRoundedImage(Context context, ImageView view, String url, int radiusDp) {
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new RoundTransform(context, radiusDp))).into(view);
    }
}
