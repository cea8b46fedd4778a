/*
 * Drawee view with pinch zoom and panning, kept as a Matrix that onDraw applies to the canvas
 * before the normal drawing. Scale gestures grow the matrix and a running total scale; scrolls pan
 * only while that total is above 1, and after each pan or pinch checkBorder moves the matrix back
 * so no gap opens at an edge. Every new image resets the matrix first, so zoom never carries over.
 * Single taps and long presses go to the view's own no-argument listener interfaces, not to the
 * standard View listeners.
 */
package com.prilafen.hhmall.wiget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.common.util.AppUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * <p>TITLE：ZoomableDraweeView</p>
 *
 * <p>DESCRIPTION：zoom level是缩放级别,默认1</p>
 *
 */
public class ZoomableDraweeView extends SimpleDraweeView {

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    /**
     * Product of all scale factors since the last reset; 1 means unzoomed. It decides whether
     * panning is allowed and whether a pinch ends in a reset.
     */
    private float mCurrentScale = 1f;
    private Matrix mCurrentMatrix;

    /**
     * Scale pivot, set on the first scale to the view centre and kept afterwards, so zoom always
     * centres on the view rather than on the fingers.
     */
    private float mMidX;
    private float mMidY;
    Context context;

    public ZoomableDraweeView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        mCurrentMatrix = new Matrix();
        ScaleGestureDetector.SimpleOnScaleGestureListener onScaleGestureListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();

                // Factors multiply: pinching by 0.8 and then by 1.1 gives a total of 0.88.
                mCurrentScale *= scaleFactor;
                if (mMidX == 0) {
                    mMidX = getWidth() / 2f;
                }
                if (mMidY == 0) {
                    mMidY = getHeight() / 2f;
                }

                mCurrentMatrix.postScale(scaleFactor, scaleFactor, mMidX, mMidY);
                invalidate();

                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                super.onScaleEnd(detector);
                // A pinch that ends below the original size snaps back to no zoom, so the image
                // never stays smaller than the view. With the 0.88 total above, the view resets.
                if (mCurrentScale < 1f) {
                    reset();
                }
                checkBorder();
            }
        };
        mScaleDetector = new ScaleGestureDetector(getContext(), onScaleGestureListener);


        GestureDetector.SimpleOnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
            /**
             * 确定事件的单击
             * @param e
             * @return
             */
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mClickListener != null) {
                    mClickListener.onClick();
                }

                // Returning false does not stop the detector; onTouchEvent still consumes the
                // event.
                return false;
            }


            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                if (mLongClickListener != null) {
                    mLongClickListener.onLongClick();
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Unzoomed content is not panned, but the scroll still counts as handled.
                if (mCurrentScale <= 1f) {
                    return true;
                }
                // distanceX and distanceY are the previous position minus the current one, so they
                // are negated to move the image with the finger.
                mCurrentMatrix.postTranslate(-distanceX, -distanceY);
                invalidate();
                checkBorder();

                return true;
            }
        };


        mGestureDetector = new GestureDetector(getContext(), onGestureListener);


    }

    /**
     * Pulls the zoomed content back so no gap shows between an edge and the view. If both
     * horizontal checks hold, the right-edge shift overwrites the left-edge one, and likewise
     * bottom over top.
     */
    private void checkBorder() {
        //图片超出边界时需要平移的距离
        float deltaX = 0;
        float deltaY = 0;
        boolean needInvalidate = false;

        RectF rectF = getDisplayRect(mCurrentMatrix);
        if (rectF.left > 0) {
            deltaX = -rectF.left;
            needInvalidate = true;
        }
        if (rectF.top > 0) {
            deltaY = -rectF.top;
            needInvalidate = true;
        }
        if (rectF.right < getWidth()) {
            deltaX = getWidth() - rectF.right;
            needInvalidate = true;
        }
        if (rectF.bottom < getHeight()) {
            deltaY = getHeight() - rectF.bottom;
            needInvalidate = true;
        }


        if (needInvalidate) {
            mCurrentMatrix.postTranslate(deltaX, deltaY);
            invalidate();
        }


    }

    /**
     * 返回当前图片的四点坐标
     *
     * @param matrix
     * @return
     */
    private RectF getDisplayRect(Matrix matrix) {
        // Maps the view bounds, not the bitmap bounds, through the matrix, so borders are measured
        // against the whole view area. At scale 2 about the centre of a 100x100 view the rect is
        // -50..150.
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(rectF);
        return rectF;
    }


    @Override
    public void setImageURI(Uri uri) {
        // Clears zoom and pan before loading so a new image is not shown at the old matrix.
        reset();
        super.setImageURI(uri);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        reset();
        super.setImageBitmap(bitmap);
    }

    public void setImageURL(String uri) {
        reset();
        Uri mUri = uri == null ? null : Uri.parse(uri);
        this.setImageURIWithListener(mUri, null);
    }

    public void setImageURIWithListener(Uri uri, ControllerListener controllerListener) {
        setImageURIWithListener(uri, controllerListener, false);
    }

    public void setImageURIWithListener(Uri uri, ControllerListener controllerListener, boolean isNeedResize) {
        PipelineDraweeControllerBuilder draweeControllerBuilder = Fresco.getDraweeControllerBuilderSupplier().get()
                .setCallerContext(null)
                .setAutoPlayAnimations(true)
                .setUri(uri)
                .setOldController(getController());
        if (controllerListener == null) {
            // Same default-listener rule as in BFImageView: info is null when the Uri is null, and
            // a caller listener replaces the default one.
            draweeControllerBuilder.setControllerListener(new ImageControllerListener(getEventInfo(uri)));
        } else {
            draweeControllerBuilder.setControllerListener(controllerListener);
        }

        if (isNeedResize) {
            // 按屏幕尺寸缩放
            ResizeOptions resizeOptions = new ResizeOptions(BaseConfig.screenWidth, BaseConfig.screenHeight);
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .setResizeOptions(resizeOptions)
                    .build();
            draweeControllerBuilder.setImageRequest(request);
        }


        DraweeController draweeController = draweeControllerBuilder.build();
        setController(draweeController);
    }

    /** 获取错误图片的信息 **/
    private ImageControllerListener.ImageLoaderInfo getEventInfo(final Uri uri) {
        if (null == uri || getContext() == null) {
            return null;
        }
        ImageControllerListener.ImageLoaderInfo info = new ImageControllerListener.ImageLoaderInfo();
        info.errorUrl = uri.toString();
        info.netType = AppUtils.getNetworkType(this.getContext());
        return info;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The save count is restored after drawing so the zoom matrix affects only this view's
        // content and not what the parent draws later.
        int save = canvas.save();
        canvas.concat(mCurrentMatrix);
        //显示
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event. The gesture detector is skipped while a pinch is in
        // progress, so two-finger movement does not also scroll or count as a tap.
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }

        // Always returns true so the view keeps receiving the rest of each gesture; parents get
        // none of these touches unless they intercept them.
        return true;
    }

    private void reset() {
        // Sets the matrix to identity and the total scale to 1. mMidX and mMidY keep their first
        // values.
        mCurrentMatrix.reset();
        mCurrentScale = 1f;
        invalidate();
    }

    public interface OnClickListener {
        void onClick();
    }

    public interface OnLongClickListener {
        void onLongClick();
    }

    private OnLongClickListener mLongClickListener;
    private OnClickListener mClickListener;

    /**
     * Takes this class's own OnClickListener, fired from the gesture detector's confirmed single
     * tap.
     */
    public void setOnClickListener(OnClickListener listener) {
        mClickListener = listener;
    }

    public void setOnLongClickListener(OnLongClickListener listener) {
        mLongClickListener = listener;
    }


}
