/*
 * Connects Boxing's crop step to uCrop. onStartCrop turns the picked path into a file URI, asks
 * for PNG output within the option's maximum size and aspect ratio, and starts the crop screen
 * from the fragment with the caller's request code. onCropFinish reads the returned intent and
 * gives the cropped output URI, or null.
 */
package com.prilafen.hhmall.loader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.bilibili.boxing.loader.IBoxingCrop;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.yalantis.ucrop.UCrop;

public class UCropCropper implements IBoxingCrop {

    @Override
    public void onStartCrop(Context context, Fragment fragment, @NonNull BoxingCropOption option, @NonNull String path, int requestCode) {
        Uri uri = new Uri.Builder().scheme("file").appendPath(path).build();
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.withMaxResultSize(option.getMaxWidth(), option.getMaxHeight());
        options.withAspectRatio(option.getAspectRatioX(), option.getAspectRatioY());
        UCrop.of(uri, option.getDestination()).withOptions(options).start(context, fragment, requestCode);
    }

    @Override
    public Uri onCropFinish(int requestCode, Intent data) {
        // A missing result intent and an error recorded by uCrop both give null, so callers only
        // need one check.
        if (data == null) {
            return null;
        }
        Throwable error = UCrop.getError(data);
        if (error != null) {
            return null;
        }
        return UCrop.getOutput(data);
    }
}
