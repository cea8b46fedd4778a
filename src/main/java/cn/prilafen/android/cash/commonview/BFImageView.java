/*
 * Wraps Fresco's SimpleDraweeView so callers can load images from URL strings, resource ids or
 * local file paths. Each loader turns its input into a Uri, builds a Fresco controller for it and
 * installs it with setController. Most loaders pass the current controller as the old controller
 * so Fresco can reuse it. setGenericDraweeViewWithParas separately rebuilds the whole drawee
 * hierarchy (placeholder, failure image, pressed overlay, rounded corners), using fromString to
 * turn scale-type names into ScalingUtils values.
 */
package cn.prilafen.android.cash.commonview;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.prilafen.android.cash.AppConfig;
import cn.prilafen.android.cash.util.NetworkUtil;
import cn.prilafen.android.stages_search.customview.ImageControllerListener;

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
 * 备注：图片加载封装
 */

public class BFImageView extends SimpleDraweeView{

    public BFImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public BFImageView(Context context) {
        super(context);
    }

    public BFImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BFImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setImageURL(String uriString) {
        // A null string becomes a null Uri instead of failing in Uri.parse. The overload taking a
        // listener is used with null, so the default ImageControllerListener gets attached.
        setImageURIWithListener(uriString == null ? null : Uri.parse(uriString), null);
    }

    public void setImageResId(int resId) {
        // Ids of zero or below are ignored, and the view keeps whatever it showed before.
        if (resId <= 0) {
            return;
        }
        Uri uri = Uri.parse("res:///" + resId);
        this.setImageURI(uri);
    }

    /**
     * 设置本地图片路径
     */
    public void setImageLocalPath(String localPath){
        if (localPath == null) return;
        Uri uri = Uri.parse("file://" + localPath);
        this.setImageURI(uri);
    }

    /**
     * Returns null when there is no Uri or no context. errorUrl keeps the whole Uri.
     */
    private ImageControllerListener.ImageLoaderInfo getEventInfo(Uri uri) {
        if (uri == null || getContext() == null) {
            return null;
        }
        ImageControllerListener.ImageLoaderInfo eventInfo = new ImageControllerListener.ImageLoaderInfo();
        // The full Uri string is stored as errorUrl and the current network type is stored next to
        // it, so a failed load can be reported together with its source and connection.
        eventInfo.errorUrl = uri.toString();
        eventInfo.netType = NetworkUtil.getNetType(getContext());
        return eventInfo;
    }

    public void setImageURIWithListener(Uri uri, ControllerListener listener) {
        setImageURIWithListener(uri, listener, false);
    }

    public void setImageURIWithListener(Uri uri, ControllerListener listener, boolean needResize) {
        // Passing the current controller as the old one lets Fresco reuse it rather than allocate
        // a new one. The caller context is left null.
        PipelineDraweeControllerBuilder builder = Fresco.getDraweeControllerBuilderSupplier().get()
                .setCallerContext(null)
                .setUri(uri)
                .setOldController(getController());
        // When the caller gives no listener, an ImageControllerListener is built from
        // getEventInfo. Its info is null when the Uri or the context is missing.
        if (listener == null) {
            listener = new ImageControllerListener(getEventInfo(uri));
        }
        builder.setControllerListener(listener);
        // With resizing on, an explicit ImageRequest for the same Uri is set with ResizeOptions of
        // screen width by screen height. Fresco then decodes the image at no more than about
        // screen size instead of full resolution.
        if(needResize){
            ResizeOptions resizeOptions = new ResizeOptions(AppConfig.getScreenWidth(), AppConfig.getScreenHeight());
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .setResizeOptions(resizeOptions)
                    .build();
            builder.setImageRequest(imageRequest);
        }
        setController(builder.build());
    }


    public void setLocalImageURL(String url, int width, int height) {
        // Nothing happens when the path is empty or either dimension is zero or negative. The view
        // then keeps its current controller.
        if (!TextUtils.isEmpty(url) && width > 0 && height > 0) {
            Uri uri = Uri.parse("file://" + url);
            //调整大小
            ResizeOptions resizeOptions = new ResizeOptions(width, height);
            // Auto-rotate applies the image's stored orientation, and ResizeOptions asks Fresco to
            // decode at about width by height. No controller listener is attached on this path.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(resizeOptions)
                    .setAutoRotateEnabled(true)
                    .build();
            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
            controller.setOldController(getController());
            setController(controller.setImageRequest(request).build());
        }
    }

    /**
     * @param roundingBorderWidth  圆角半径
     * @param loadingImage         占位图id
     * @param loadingScaleType     占位图缩放类型
     * @param pressedStateOverlay  按压颜色遮罩drawable
     * @param failureImage         失败占位图
     * @param failureImageScaleType 失败占位图缩放
     */
    public void setGenericDraweeViewWithParas(
            int roundingBorderWidth,
            int loadingImage,
            String loadingScaleType,
            int pressedStateOverlay,
            int failureImage,
            String failureImageScaleType
    ) {
        // Both scale types start at Fresco's default and are replaced only when a non-empty name
        // is given. An unknown name makes fromString throw IllegalArgumentException.
        ScalingUtils.ScaleType placeholderScaleType = GenericDraweeHierarchyBuilder.DEFAULT_SCALE_TYPE;
        ScalingUtils.ScaleType failureScaleType = GenericDraweeHierarchyBuilder.DEFAULT_SCALE_TYPE;
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(getResources());
        if (loadingScaleType != null && !loadingScaleType.isEmpty()) {
            placeholderScaleType = fromString(loadingScaleType);
            // The loading scale type is applied to the actual image too, not only to the
            // placeholder.
            builder.setActualImageScaleType(placeholderScaleType);
        }
        // A resource id of zero or below means "none": the placeholder, overlay and failure
        // drawables are each skipped under this rule.
        if (loadingImage > 0) {
            builder.setPlaceholderImage(getResources().getDrawable(loadingImage),
                    placeholderScaleType);
        }

        if (pressedStateOverlay > 0) {
            builder.setPressedStateOverlay(getResources().getDrawable(pressedStateOverlay));
        }

        if (failureImageScaleType != null && !failureImageScaleType.isEmpty()) {
            failureScaleType = fromString(failureImageScaleType);
        }
        if (failureImage > 0) {
            builder.setFailureImage(getResources().getDrawable(failureImage),
                    failureScaleType);
        }

        // 圆角矩形
        if (roundingBorderWidth > 0) {
            // All four corners get the same radius, in the hierarchy's pixel units, and circle
            // mode is turned off. For example, 8 gives an 8-pixel rounded rectangle.
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setRoundAsCircle(false);

            if (roundingBorderWidth > 0) {
                roundingParams.setCornersRadii(
                        roundingBorderWidth,
                        roundingBorderWidth,
                        roundingBorderWidth,
                        roundingBorderWidth);
            }
            builder.setRoundingParams(roundingParams);
        }

        // The new hierarchy replaces the old one entirely, so any option not set above falls back
        // to the builder defaults.
        setHierarchy(builder.build());
    }

    /**
     * Matching is exact and case-sensitive. "none" returns null, and any other unlisted name
     * throws. Callers in this class check for null and empty first, because a null argument would
     * fail at equals.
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
        }
        throw new IllegalArgumentException(
                "Unrecognized scale type: " + scaleTypeString
                        + "; use a value defined in the ScalingUtils.fromString method");
    }

    /**
     * 加载app内的动态图
     *
     * @param resId 资源ID
     */
    public void loadGifPicInApp(@NonNull int resId) {
        // Builds a "res" Uri whose path is the resource id. Animations start on their own as soon
        // as the image is ready.
        Uri uri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(resId))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        setController(controller);
    }

    /**
     * 加载完成后开始播放动图
     *
     * @param {int} resId 资源ID
     */
    public void loadGifPicInApp(int resId, int loopCount) {
        Uri uri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(resId))
                .build();

        // Autoplay is off below, so this listener is what starts playback, once the final image is
        // set. Static images yield a null animatable and are simply shown.
        ControllerListener listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                if (animatable != null) {
                    // 监听到加载完毕之后就开始执行动画
                    animatable.start();
                }
            }
        };

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(getController())
                .setAutoPlayAnimations(false)
                .setControllerListener(listener)
                .build();
        setController(controller);
    }

    /**
     * 显示gif静态图
     *
     * @param {int} resId 资源ID
     */
    public void loadStaticGifPicInApp(int resId) {
        Uri uri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(resId))
                .build();
        // With autoplay off and no listener, an animated resource stays on its first frame.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(false)
                .setOldController(getController())
                .build();
        setController(controller);
    }

}
