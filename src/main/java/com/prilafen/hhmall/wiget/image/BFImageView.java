/*
 * Fresco-based image view that turns string URLs, resource ids, local file paths and GIF sources
 * into drawee controllers. Each load builds a fresh controller and passes the current one as the
 * old controller before installing it with setController. URL loads without a caller listener get
 * an ImageControllerListener carrying the URL and network type. An optional resize request is
 * limited to the screen size. setGenericDraweeViewWithParas replaces the whole hierarchy
 * (placeholder, failure image, pressed overlay, rounding), separately from whatever controller is
 * loading.
 */
package com.prilafen.hhmall.wiget.image;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.common.util.AppUtils;

import com.facebook.common.util.UriUtil;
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
 * <p>TITLE：BFImageView</p>
 *
 * <p>DESCRIPTION：基于Fresco的图片View</p>
 *
 */
public class BFImageView extends SimpleDraweeView {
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
     * 设置图片的URL,默认监听
     */
    public void setImageURL(String uri) {
        // A null string becomes a null Uri, and no default listener info is built for it, because
        // getEventInfo returns null for a null Uri.
        Uri mUri = uri == null ? null : Uri.parse(uri);
        this.setImageURIWithListener(mUri, null);
    }

    /**
     * 设置图片的URL，并且当加载之后，如果设置了onLoadClearBackground为true,则把底色去掉
     * @param uri
     * @param onLoadClearBackground
     */
    public void setImageURL(String uri, boolean onLoadClearBackground) {
        Uri mUri = uri == null ? null : Uri.parse(uri);
        // The clearing listener replaces the default ImageControllerListener, so this branch gets
        // no error info record.
        if(onLoadClearBackground) {
            setImageURIWithListener(mUri, new ControllerListener() {
                @Override
                public void onSubmit(String id, Object callerContext) {

                }

                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                    // Runs only once the final image is set, so a background used as a loading
                    // colour stays visible through intermediate images and failures.
                    BFImageView.this.setBackground(null);
                }

                @Override
                public void onRelease(String id) {

                }

                @Override
                public void onIntermediateImageSet(String id, Object imageInfo) {

                }

                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {

                }

                @Override
                public void onFailure(String id, Throwable throwable) {

                }
            });
        } else {
            this.setImageURIWithListener(mUri, null);
        }
    }

    /**
     * 设置图片的资源ID
     * @param resId
     */
    public void setImageResId(int resId) {
        if(resId <= 0) {
            return;
        }
        this.setImageURI(Uri.parse("res:///" + resId));
    }

    /**
     * 设置自己的本地图片
     * @param path 本地图片路径
     */
    public void setImageLocalPath(String path) {
        if(path == null) {
            return;
        }
        this.setImageURI(Uri.parse("file://" + path));
    }

    /** 获取错误图片的信息 **/
    private ImageControllerListener.ImageLoaderInfo getEventInfo(final Uri uri) {
        // Returns null for a null Uri or a missing context, so the default listener may be built
        // with no info.
        if (null == uri || getContext() == null) {
            return null;
        }
        ImageControllerListener.ImageLoaderInfo info = new ImageControllerListener.ImageLoaderInfo();
        info.errorUrl = uri.toString();
        info.netType = AppUtils.getNetworkType(this.getContext());
        return info;
    }

    /**
     * 带有加载监听的图片展示
     * @param uri 图片的uri
     * @param controllerListener 控制监听
     */
    public void setImageURIWithListener(Uri uri, ControllerListener controllerListener) {
        // The two-argument form always loads without resizing.
        setImageURIWithListener(uri, controllerListener, false);
    }

    public void setImageURIWithListener(Uri uri, ControllerListener controllerListener, boolean isNeedResize) {
        // Passing the current controller as the old controller lets Fresco reuse it instead of
        // creating a new one on every call.
        PipelineDraweeControllerBuilder draweeControllerBuilder = Fresco.getDraweeControllerBuilderSupplier().get()
                .setCallerContext(null)
                .setAutoPlayAnimations(true)
                .setUri(uri)
                .setOldController(getController());
        // A caller listener replaces the default one rather than being added to it, so the default
        // error info is only attached when no listener is given.
        if (controllerListener == null) {
            draweeControllerBuilder.setControllerListener(new ImageControllerListener(getEventInfo(uri)));
        } else {
            draweeControllerBuilder.setControllerListener(controllerListener);
        }

        if(isNeedResize) {
            // 按屏幕尺寸缩放
            ResizeOptions resizeOptions = new ResizeOptions(BaseConfig.screenWidth, BaseConfig.screenHeight);
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .setResizeOptions(resizeOptions)
                    .build();
            // setUri already produced an image request from the same Uri; this explicit request
            // replaces it so the resize options take effect.
            draweeControllerBuilder.setImageRequest(request);
        }


        DraweeController draweeController = draweeControllerBuilder.build();
        setController(draweeController);
    }


    /**
     * 加载本地图片，并按给定尺寸缩放
     * @param localPath
     * @param width
     * @param height
     */
    public void setLocalImageURL(String localPath, int width, int height) {
        // An empty path or a non-positive size leaves the current image untouched.
        if (TextUtils.isEmpty(localPath) || width <= 0 || height <= 0) {
            return;
        }
        ResizeOptions resizeOptions = new ResizeOptions(width, height);
        // Auto-rotate turns the decoded image to its EXIF orientation, which matters for camera
        // photos; the width and height only limit decoding and do not change the view size.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse("file://" + localPath))
                .setResizeOptions(resizeOptions)
                .setAutoRotateEnabled(true)
                .build();
        // This builder sets no listener, so a failure here produces no error info.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(getController())
                .setImageRequest(request)
                .build();
        setController(controller);
    }

    /**
     * 设置ImageView的基本属性
     * @param cornerRadius 圆角的半径 ， 0 则不圆角
     * @param placeHolderImage 加载图片的时候显示的底图，0 则不显示
     * @param actualImageScaleType 实际图片及底图的缩放样式
     * @param pressStateOverlay 当点击的时候的覆盖样式
     * @param failureImage 加载失败的时候显示的图片
     * @param failureImageScaleType 加载失败图片的缩放样式
     */
    public void setGenericDraweeViewWithParas(int cornerRadius, final int placeHolderImage, final String actualImageScaleType,
                                              int pressStateOverlay, final int failureImage, final String failureImageScaleType) {
        // 实际图片的缩放样式
        ScalingUtils.ScaleType mActualImageScaleType = GenericDraweeHierarchyBuilder.DEFAULT_SCALE_TYPE;
        // 错误的缩放样式
        ScalingUtils.ScaleType mFailureImageScaleType = GenericDraweeHierarchyBuilder.DEFAULT_SCALE_TYPE;

        GenericDraweeHierarchyBuilder builder  = new  GenericDraweeHierarchyBuilder(this.getResources());

        // Without a scale type string the actual image keeps the builder default. fromString
        // throws for an unknown name, so a bad string stops the call before the hierarchy is
        // replaced.
        if(actualImageScaleType != null && !actualImageScaleType.isEmpty()) {
            mActualImageScaleType = fromString(actualImageScaleType);
            builder.setActualImageScaleType(mActualImageScaleType);
        }

        if(placeHolderImage > 0) {
            // The placeholder shares the actual image's scale type: the parsed one if given,
            // otherwise the default.
            builder.setPlaceholderImage(getResources().getDrawable(placeHolderImage), mActualImageScaleType);
        }
        if(pressStateOverlay > 0) {
            builder.setPressedStateOverlay(getResources().getDrawable(pressStateOverlay));
        }
        if(failureImageScaleType != null && !failureImageScaleType.isEmpty()) {
            mFailureImageScaleType = fromString(failureImageScaleType);
        }
        // The failure image uses its own scale type, which stays at the default unless
        // failureImageScaleType names one.
        if(failureImage > 0) {
            builder.setFailureImage(getResources().getDrawable(failureImage), mFailureImageScaleType);
        }
        // The radius is given in pixels and applied to all four corners, so 8 rounds every corner
        // by 8 pixels; zero or a negative radius leaves the corners square.
        if(cornerRadius > 0) {
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setRoundAsCircle(false);
            if(cornerRadius > 0) {
                roundingParams.setCornersRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
            }
            builder.setRoundingParams(roundingParams);
        }

        GenericDraweeHierarchy hierarchy = builder.build();
        // Setting a new hierarchy drops any earlier placeholder, overlay or rounding settings, so
        // all wanted options must be passed in one call.
        setHierarchy(hierarchy);
    }

    /**
     * Maps the scale type names used in layout attributes to Fresco scale types by exact,
     * case-sensitive match; "none" maps to null and any other unknown string throws
     * IllegalArgumentException.
     */
    public ScalingUtils.ScaleType fromString(String scaleType) {
        if (scaleType.equals("none")) {
            return null;
        }
        if (scaleType.equals("fitXY")) {
            return ScalingUtils.ScaleType.FIT_XY;
        }
        if (scaleType.equals("fitStart")) {
            return ScalingUtils.ScaleType.FIT_START;
        }
        if (scaleType.equals("fitCenter")) {
            return ScalingUtils.ScaleType.FIT_CENTER;
        }
        if (scaleType.equals("fitEnd")) {
            return ScalingUtils.ScaleType.FIT_END;
        }
        if (scaleType.equals("center")) {
            return ScalingUtils.ScaleType.CENTER;
        }
        if (scaleType.equals("centerInside")) {
            return ScalingUtils.ScaleType.CENTER_INSIDE;
        }
        if (scaleType.equals("centerCrop")) {
            return ScalingUtils.ScaleType.CENTER_CROP;
        }
        if (scaleType.equals("focusCrop")) {
            return ScalingUtils.ScaleType.FOCUS_CROP;
        }
        throw new IllegalArgumentException("Unrecognized scale type: " + scaleType + "; use a value defined " + "in the ScalingUtils.fromString method");
    }

    /**
     * 加载APP内部gif并自动播放
     * @param resId
     */
    public void loadGifPicInApp(@NonNull int resId) {
        Uri uri = new Uri.Builder()
                .scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
                .path(String.valueOf(resId))
                .build();
        // With auto-play on, an animated resource starts as soon as it is ready. No old controller
        // is passed, so a new controller is created each time.
        DraweeController draweeController = Fresco
                .newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        setController(draweeController);
    }

    /**
     * 播放本地的GIF动画，加载完成后开始播放
     * @param resId
     * @param loopTimes
     */
    public void loadGifPicInApp(int resId, final int loopTimes) {
        Uri uri = new Uri.Builder()
                .scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
                .path(String.valueOf(resId))
                .build();

        // Auto-play is off below, so this listener starts the animation itself once the final
        // image arrives; anim is null for a static image, which is then just shown.
        BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                if (anim != null) {
                    // app-specific logic to enable animation starting
                    anim.start();
                }
            }
        };

        DraweeController draweeController = Fresco
                .newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(false)
                .setOldController(getController())
                .setControllerListener(controllerListener)
                .build();
        setController(draweeController);
    }

    /**
     * 加载app内部的静态gif图片,所有的gif图片均加载为第一帧
     * @param resId
     */
    public void loadStaticGifPicInApp(int resId) {
        Uri uri = new Uri.Builder()
                .scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
                .path(String.valueOf(resId))
                .build();
        // Neither auto-play nor a listener starts the animation, so an animated resource stays on
        // its first frame.
        DraweeController draweeController = Fresco
                .newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(false)
                .setOldController(getController())
                .build();
        setController(draweeController);
    }

    /**
     * 设置加载的gif动画
     *
     * @param gifUrl gif图片的Url
     */
    public void setGifUrl(String gifUrl) {
        // A null URL yields a null Uri, which gives the view an empty image; no default error
        // listener is attached here.
        Uri mUri = gifUrl == null ? null : Uri.parse(gifUrl);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setCallerContext(null)
                .setUri(mUri)
                .setAutoPlayAnimations(true)
                .setOldController(getController())
                .build();
        setController(controller);
    }

}
