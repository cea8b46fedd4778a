/*
 * Wraps the Fresco drawee view with helpers that load images from network URLs, app resources and
 * local files. Most helpers build a new controller that reuses the current one through
 * setOldController and install it with setController. setImageURIWithListener is the common path
 * for URL loads and attaches either the caller's listener or an ImageControllerListener fed with
 * the address and network type. setGenericDraweeViewWithParas rebuilds the view's hierarchy for
 * placeholder, pressed overlay, failure image and corner rounding, using fromString to turn
 * scale-type names into Fresco scale types.
 */
package cn.prilafen.android.stages_search.customview;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.common.util.AppUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 封装的ImageView，其中setImageURL为主要的使用方法
 *
 */
public class BFImageView extends SimpleDraweeView {


    /**
     * The four constructors pass straight to SimpleDraweeView; this one takes a ready hierarchy
     * instead of building one from attributes.
     */
    public BFImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public BFImageView(Context context) {
        super(context);
    }

    public BFImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BFImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 显示图片路径
     *
     * @param url 网络路径
     */
    public void setImageURL(String url) {
        // A null url is passed on as a null Uri rather than rejected.
        Uri mediaUri = (url == null ? null : Uri.parse(url));
        setImageURIWithListener(mediaUri, null);
    }

    /**
     * 显示图片路径
     *
     * @param url 网络路径
     * @param bg  是否删除背景色
     */
    public void setImageURL(String url, boolean bg) {
        Uri mediaUri = (url == null ? null : Uri.parse(url));
        // When bg is true, a listener clears the view background once the final image is set; it
        // replaces the default ImageControllerListener, so no event info is built for this load.
        if (bg) {
            setImageURIWithListener(mediaUri, new ControllerListener() {
                @Override
                public void onSubmit(String s, Object o) {

                }

                @Override
                public void onFinalImageSet(String s, Object o, Animatable animatable) {
                    // 认为只要final成功的图片就一定是自己设置进去的，清除背景
                    setBackground(null);
                }

                @Override
                public void onIntermediateImageSet(String s, Object o) {

                }

                @Override
                public void onIntermediateImageFailed(String s, Throwable throwable) {

                }

                @Override
                public void onFailure(String s, Throwable throwable) {

                }

                @Override
                public void onRelease(String s) {

                }
            });
        } else {
            setImageURIWithListener(mediaUri, null);
        }
    }

    /**
     * 显示图片资源id
     *
     * @param resId
     */
    public void setImageResId(int resId) {
        if (resId <= 0) {
            return;
        }
        setImageURI(Uri.parse(
                "res:///" + resId));
    }

    /**
     * 显示图片本地路径图片
     *
     * @param path 本地路径
     */
    public void setImageLocalPath(String path) {
        if (path == null) {
            return;
        }
        setImageURI(Uri.parse(
                "file://" + path));
    }

    /**
     * Returns null when the Uri or context is missing; otherwise it records the address as
     * errorUrl and the current network type for the default listener.
     */
    private ImageControllerListener.ImageLoaderInfo getEventInfo(Uri mediaUri) {

        if (mediaUri == null || this.getContext() == null) {
            return null;
        }
        ImageControllerListener.ImageLoaderInfo eventInfo = new ImageControllerListener.ImageLoaderInfo();
        eventInfo.errorUrl = mediaUri.toString();
        eventInfo.netType = AppUtils.getNetType(this.getContext());
        return eventInfo;
    }


    public void setImageURIWithListener(Uri mediaUri, ControllerListener listener) {
        setImageURIWithListener(mediaUri, listener, false);
    }

    /**
     * Autoplay is on so animated images start at once; a null listener is replaced by an
     * ImageControllerListener built from getEventInfo.
     */
    public void setImageURIWithListener(Uri mediaUri, ControllerListener listener, boolean useModifyOOMLib) {
        PipelineDraweeControllerBuilder controller = Fresco.getDraweeControllerBuilderSupplier().get().setCallerContext(
                null).setAutoPlayAnimations(true).setUri(mediaUri).setOldController(this.getController());
        controller.setControllerListener(listener == null ? new ImageControllerListener(getEventInfo(mediaUri)) :
                listener);

        // With useModifyOOMLib, an explicit request decodes at most at the screen size from
        // BaseConfig and replaces the plain request that setUri created.
        if (useModifyOOMLib) {
            ResizeOptions resizeOptions = new ResizeOptions(
                    BaseConfig.screenWidth,
                    BaseConfig.screenHeight);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(mediaUri).setResizeOptions(resizeOptions).build();
            controller.setImageRequest(request);
        }

        setController(controller.build());
    }

    public void setLocalImageURL(String url, int targetW, int targetH) {
        // Empty paths and non-positive target sizes are no-ops; valid ones decode resized to
        // targetW by targetH with auto-rotation enabled.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (targetW <= 0 || targetH <= 0) {
            return;
        }
        Uri uri = Uri.parse("file://" + url);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(targetW, targetH)).setAutoRotateEnabled(true).build();
        DraweeController controller = ((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setOldController(this.getController())).setImageRequest(request)).build();
        this.setController(controller);
    }

    @SuppressWarnings("unused")
    public void setGenericDraweeViewWithParas(int radius, int placeholderImageRes, String actualScaleType, int panelOverlayImageRes, int errorImageRes, String failureScaleType) {
        ScalingUtils.ScaleType mActualScaleType = GenericDraweeHierarchyBuilder.DEFAULT_SCALE_TYPE;
        ScalingUtils.ScaleType mFailureScaleType = GenericDraweeHierarchyBuilder.DEFAULT_SCALE_TYPE;
        GenericDraweeHierarchyBuilder mBuilder = new GenericDraweeHierarchyBuilder(getResources());

        // A non-empty name goes through fromString, so "none" yields a null scale type and an
        // unknown name throws IllegalArgumentException.
        if (actualScaleType != null && !actualScaleType.isEmpty()) {
            mActualScaleType = fromString(actualScaleType);
            mBuilder.setActualImageScaleType(mActualScaleType);
        }

        if (placeholderImageRes > 0) {
            // The placeholder shares the actual image's scale type.
            mBuilder.setPlaceholderImage(getResources().getDrawable(placeholderImageRes), mActualScaleType);
        }

        if (panelOverlayImageRes > 0) {
            mBuilder.setPressedStateOverlay(getResources().getDrawable(panelOverlayImageRes));
        }

        if (failureScaleType != null && !failureScaleType.isEmpty()) {
            mFailureScaleType = fromString(failureScaleType);
        }

        if (errorImageRes > 0) {
            mBuilder.setFailureImage(getResources().getDrawable(errorImageRes), mFailureScaleType);
        }

        // A positive radius rounds all four corners equally rather than as a circle; e.g. 8 gives
        // each corner a radius of 8.
        if (radius > 0) {
            RoundingParams rp = new RoundingParams();

            rp.setRoundAsCircle(false);
            if (radius > 0) {
                rp.setCornersRadii(radius, radius, radius, radius);
            }
            mBuilder.setRoundingParams(rp);
        }
        setHierarchy(mBuilder.build());
    }

    /**
     * Matches exact camel-case names only; null input throws, so callers must check it first, as
     * setGenericDraweeViewWithParas does.
     */
    public ScalingUtils.ScaleType fromString(String scaleTypeString) {
        if (scaleTypeString.equals("none")) {
            return null;
        } else if (scaleTypeString.equals("fitXY")) {
            return ScalingUtils.ScaleType.FIT_XY;
        } else if (scaleTypeString.equals("fitStart")) {
            return ScalingUtils.ScaleType.FIT_START;
        } else if (scaleTypeString.equals("fitCenter")) {
            return ScalingUtils.ScaleType.FIT_CENTER;
        } else if (scaleTypeString.equals("fitEnd")) {
            return ScalingUtils.ScaleType.FIT_END;
        } else if (scaleTypeString.equals("center")) {
            return ScalingUtils.ScaleType.CENTER;
        } else if (scaleTypeString.equals("centerInside")) {
            return ScalingUtils.ScaleType.CENTER_INSIDE;
        } else if (scaleTypeString.equals("centerCrop")) {
            return ScalingUtils.ScaleType.CENTER_CROP;
        } else if (scaleTypeString.equals("focusCrop")) {
            return ScalingUtils.ScaleType.FOCUS_CROP;
        } else {
            throw new IllegalArgumentException("Unrecognized scale type: " + scaleTypeString + "; use a value defined " + "in the ScalingUtils.fromString method");
        }
    }

    /*用于加载app中的gif图片*/
    public void loadGifPicInApp(@NonNull int resId) {
        // Builds a res Uri whose path is the resource id, and plays the animation automatically
        // once loaded.
        Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(resId)).build();
        PipelineDraweeControllerBuilder controller = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true);
        this.setController(controller.build());
    }

    /*用于加载app中的gif图片，图片设置完成后开始播放*/
    public void loadGifPicInApp(int resId, int extra) {
        // Autoplay is off here; the listener starts the animation itself when the final image is
        // set, and does nothing if the image is not animatable.
        Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(resId)).build();
        ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(
                    String id,
                    @Nullable ImageInfo imageInfo,
                    @Nullable Animatable animatable) {
                if (animatable != null) {
                    animatable.start();
                }
            }
        };

        PipelineDraweeControllerBuilder controller = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(false)
                .setOldController(this.getController());
        controller.setControllerListener(controllerListener);
        this.setController(controller.build());
    }

    /*用于加载app中的静态gif图片 */
    public void loadStaticGifPicInApp(int resId) {
        // With autoplay off and no listener, an animated resource is shown without being started.
        Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(resId)).build();
        PipelineDraweeControllerBuilder controller = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(false)
                .setOldController(this.getController());
        this.setController(controller.build());
    }


}
