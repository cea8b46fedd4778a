/*
 * Sets up Fresco's global image pipeline and wraps common operations on it: clearing memory and
 * disk caches, reading disk cache size, building resized-image controllers, and loading a URL into
 * a BFImageView whose layout size follows the image's aspect ratio. The config uses RGB_565
 * bitmaps, downsampling, and memory cache parameters built from the ActivityManager. All methods
 * except getDefaultImagePipelineConfig reach Fresco's process-wide pipeline, so they rely on
 * initializeFresco having run first. The two auto-size helpers only resize the view later, from a
 * listener callback, once the final image has arrived.
 */
package cn.prilafen.android.cash.commonview;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import cn.prilafen.android.cash.util.StringUtils;
import cn.prilafen.android.cash.net.config.LogUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImagePipelineConfigUtils {

    /**
     * Tag for LogUtils messages: the fully qualified class name.
     */
    private static final String LOG_TAG = ImagePipelineConfigUtils.class.getName();

    /**
     * Call once, before any other Fresco use, so that every later pipeline call sees this config.
     */
    public static void initializeFresco(Context context) {
        Fresco.initialize(
                context,
                getDefaultImagePipelineConfig(context)
        );
    }

    /**
     * Returns null for a null context, because the builder and the ActivityManager lookup both
     * need one.
     */
    public static ImagePipelineConfig getDefaultImagePipelineConfig(Context context) {
        if (context == null) {
            return null;
        }
        ImagePipelineConfig imagePipelineConfig = ImagePipelineConfig.newBuilder(context)
                            .setBitmapsConfig(Bitmap.Config.RGB_565)
                            .setDownsampleEnabled(true)
                            .setBitmapMemoryCacheParamsSupplier(new BitmapMemoryCacheParamsSupplier((ActivityManager)(context.getSystemService(Context.ACTIVITY_SERVICE))))
                            .build();
        return imagePipelineConfig;
    }


    /**
     * Clears only Fresco's in-memory caches. Any exception, such as an uninitialized pipeline, is
     * logged and not rethrown.
     */
    public static void clearAllMemoryCaches() {
        LogUtils.verbose(LOG_TAG, "evicting entire thumbnail cache");
        try {
            ImagePipelineFactory imagePipelineFactory = ImagePipelineFactory.getInstance();
            imagePipelineFactory.getImagePipeline().clearMemoryCaches();
        } catch (Exception e) {
            LogUtils.error(LOG_TAG, e.toString());
        }

    }

    /**
     * Only trim levels at or above 60 clear the memory caches. Lower levels do nothing.
     */
    public static void TrimMemory(int level) {
        if (level >= 60) {
            try {
                clearAllMemoryCaches();
            }catch (IllegalStateException exception){
            }
        }
    }
    /**
     * Builds a controller that asks the pipeline to decode the image from path at about width x
     * height.
     */
    public static DraweeController getImageController(DraweeController inputController, String path, int width, int height) {
        Uri uri = Uri.parse(path);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width,height))
                .build();
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        // Passing the current controller lets Fresco reuse it rather than allocate a new one.
        builder.setOldController(inputController);
        builder.setImageRequest(request);
        return builder.build();

    }
    /**
     * Empties Fresco's main disk cache. Memory caches are not touched.
     */
    public static void clearFileCaches() {
        Fresco.getImagePipelineFactory().getMainFileCache().clearAll();
    }
    /**
     * Returns the size the main disk cache reports for its current contents.
     */
    public static long getFrescoFileCacheSize() {
        return Fresco.getImagePipelineFactory().getMainFileCache().getSize();
    }
    /***
     * 自适应缩放 只适用于宽度确定，高度跟随缩放
     *
     * @param simpleDraweeView
     * @param url
     * @param width 控件的期望宽度
     */
    public static void setFrescoAutoImageHeight(BFImageView simpleDraweeView, String url, final int width){
        // A null view or an empty URL is ignored, and the view's controller is left unchanged.
        if (simpleDraweeView == null || StringUtils.isEmpty(url)) {
            return;
        }
        // These layout params are captured now and changed later inside the callback, so the view
        // must already have them.
        final ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
        ControllerListener listener = new BaseControllerListener<ImageInfo>() {

            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                if (imageInfo == null) {
                    return;
                }
                int oriHeight = imageInfo.getHeight();
                int oriWidth = imageInfo.getWidth();
                // A reported width of 0 becomes 1 so that the division below cannot throw.
                oriWidth = oriWidth == 0 ? 1 : oriWidth;

                layoutParams.width = width;
                // Height keeps the image's aspect ratio. For example, width 300 and a 600x400
                // image give (300*400)/600 = 200.
                layoutParams.height = (int) ((float) (width * oriHeight) / oriWidth);

                simpleDraweeView.setLayoutParams(layoutParams);

            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

            }

            @Override
            public void onFailure(final String id, final Throwable throwable) {
            throwable.printStackTrace();
            }

        };

        // The listener is attached before the URI, so the resize runs when this load completes.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(listener)
                .setUri(Uri.parse(url))
                .build();
        simpleDraweeView.setController(controller);

    }

/**
* 自适应缩放 只适用于高度确定，宽度跟随缩放
*
* @param simpleDraweeView
* @param url
* @param height 控件的期望高度
*/
        public static  void setFrescoAutoImageWidth(BFImageView simpleDraweeView, String url, final int height){
            if (simpleDraweeView == null || StringUtils.isEmpty(url)) {
                return;
            }
            // The captured params are changed in the callback once the image size is known.
            final ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
            ControllerListener listener = new BaseControllerListener<ImageInfo>() {

            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
            if (imageInfo == null) {
            return;
            }
            int oriHeight = imageInfo.getHeight();
            int oriWidth = imageInfo.getWidth();
            oriWidth = oriWidth == 0 ? 1 : oriWidth;

            layoutParams.height = height;
            // Width follows the image's ratio. For example, height 200 and a 600x400 image give
            // (200*600)/400 = 300.
            layoutParams.width = (int) ((float) (height * oriWidth) / oriHeight);

            simpleDraweeView.setLayoutParams(layoutParams);

            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

            }

            @Override
            public void onFailure(final String id, final Throwable throwable) {
            throwable.printStackTrace();
            }

            };

            DraweeController controller = Fresco.newDraweeControllerBuilder()
            .setControllerListener(listener)
            .setUri(Uri.parse(url))
            .build();
            simpleDraweeView.setController(controller);

            }

}
