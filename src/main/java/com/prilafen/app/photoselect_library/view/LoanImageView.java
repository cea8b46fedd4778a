package com.prilafen.app.photoselect_library.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * A Fresco image view for picked photos: a local path or URL loaded at a given size, a drawable,
 * and rounded corners.
 */
public class LoanImageView extends SimpleDraweeView {

    public LoanImageView(Context context) {
        super(context);
    }

    public LoanImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoanImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Loads a local file path (or an http URL) decoded at most width x height. */
    public void loadImage(String path, int width, int height) {
        if (path == null || path.length() == 0) {
            return;
        }
        Uri uri = path.startsWith("http") ? Uri.parse(path) : Uri.parse("file://" + path);
        setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri)
                        .setAutoRotateEnabled(true)
                        .setResizeOptions(new ResizeOptions(width, height))
                        .build())
                .setOldController(getController())
                .build());
    }

    public void setImageResId(int resId) {
        setActualImageResource(resId);
    }

    /**
     * Rounds the corners by radius px, with a border (width px, colour; null for none), padding
     * px, and an overlay colour (0 for none) filling the corners; method null rounds the bitmap.
     */
    public void setRoundCorner(float radius, float borderWidth, Integer borderColor, float padding,
                               int overlayColor, RoundingParams.RoundingMethod method) {
        RoundingParams params = RoundingParams.fromCornersRadius(radius);
        if (borderColor != null) {
            params.setBorder(borderColor, borderWidth);
        }
        params.setPadding(padding);
        if (overlayColor != 0) {
            params.setOverlayColor(overlayColor);
        }
        if (method != null) {
            params.setRoundingMethod(method);
        }
        getHierarchy().setRoundingParams(params);
    }

    public void setRoundParams(float radius, float borderWidth, Integer borderColor, float padding,
                               int overlayColor, RoundingParams.RoundingMethod method) {
        setRoundCorner(radius, borderWidth, borderColor, padding, overlayColor, method);
    }
}
