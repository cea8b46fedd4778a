/*
 * Static helpers for the photo picker: Fresco thumbnail loading sized from the screen width, file
 * size text, full-screen window flags, quiet stream closing, decode sample sizes, and lookups on
 * LocalMedia lists that match items by path.
 */
package com.prilafen.app.photoselect_library.util;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.WindowManager;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.beans.LocalMedia;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.Closeable;
import java.io.File;
import java.util.List;

public class PhotoUtil {

    private static final String EMPTY = "";

    /**
     * @return 屏幕宽度按比例缩小后的边长
     */
    public static int getScaledScreenWidth(int scale) {
        // Integer division rounds down, so a 1080-pixel screen at scale 4 gives 270.
        return BaseConfig.getScreenWidth() / scale;
    }

    /**
     * 加载小图（不等比缩放）
     *
     * @param src
     * @param view
     */
    public static void loadThumbnail(final String src, final SimpleDraweeView view, int scale) {
        if (!TextUtils.isEmpty(src) && view != null) {
            // The resize box is square, one scaled screen width on each side; paths without the
            // http prefix are loaded as file URIs, EXIF rotation is applied, and the old
            // controller is passed in so the view can reuse it.
            final ResizeOptions resizeOptions = new ResizeOptions(getScaledScreenWidth(scale), getScaledScreenWidth(scale));
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(
                    src.startsWith("http") ? Uri.parse(src) : Uri.parse("file://" + src)
            ).setAutoRotateEnabled(true)
                    .setResizeOptions(resizeOptions)
                    .build();
            view.setController(
                    Fresco.newDraweeControllerBuilder()
                            .setImageRequest(imageRequest)
                            .setOldController(view.getController())
                            .build());
        }
    }

    /**
     * The size is first taken in whole kilobytes by integer division; from 1024 KB up, the value
     * passed on is in megabytes as a float.
     */
    public static String formatFileSize(String picPath) {
        File file = new File(picPath);
        // 以KB为单位的文件大小
        long fileS = file.length() / 1024;
        if (fileS < 1024) {
            return String.format(EMPTY,fileS);
        }
        return String.format(EMPTY,fileS/1024f);
    }

    /**
     * 开启全屏
     * @param activity
     */
    public static void enableFullScreen(Activity activity) {
        // 开启全屏
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 关闭全屏
     * @param activity
     */
    public static void disableFullScreen(Activity activity) {
        // 关闭全屏
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 关闭流
     */
    public static void closeQuietly(final Closeable closeable) {
        // A null closeable is ignored, and a failure while closing is printed, never thrown.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a 4000x3000 image and a 1080x1920 request, the ratios round to 4 and 2, so the larger,
     * 4, is used; an image inside the request keeps 1, and an extreme panorama always gets 2.
     */
    public static int calculateInSampleSize(int w, int h, int reqWidth, int reqHeight) {
        if (isExtremeAspectRatio(w, h)) {
            return 2;
        } else {
            int inSampleSize = 1;

            if (w > reqWidth || h > reqHeight) {
                inSampleSize =
                        Math.max(Math.round((float)w / (float)reqWidth),
                                Math.round((float)h / (float)reqHeight));
            }
            return inSampleSize;
        }
    }

    /**
     * 判断LocalMedia是否存在于List<LocalMedia>
     *
     * @param medias List<LocalMedia>
     * @param media  LocalMedia
     * @return
     */
    public static boolean containsMedia(List<LocalMedia> medias, LocalMedia media) {
        if (media == null) {
            return false;
        }
        // Items that are null or have an empty path never match; a match is decided by equal path
        // strings.
        for (LocalMedia item : medias) {
            if (item != null && !TextUtils.isEmpty(item.getPath()) && item.getPath().equals(media.getPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断LocalMedia是否存在于List<LocalMedia>,返回下标
     *
     * @param medias List<LocalMedia>
     * @param media  LocalMedia
     * @return
     */
    public static int indexOfMedia(List<LocalMedia> medias, LocalMedia media) {
        // A null or empty list, or a null media, gives -1.
        if (media == null || medias == null || medias.size() == 0) {
            return -1;
        }
        for (int i = 0; i < medias.size(); i++) {
            if (!TextUtils.isEmpty(medias.get(i).getPath()) && medias.get(i).getPath().equals(media.getPath())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 从List<LocalMedia>中移除LocalMedia
     *
     * @param medias
     * @param media
     */
    public static void removeMedia(List<LocalMedia> medias, LocalMedia media) {
        if (media == null) {
            return;
        }
        // The loop returns right after removing, since continuing a for-each over a list changed
        // this way would throw ConcurrentModificationException.
        for (LocalMedia item : medias) {
            if (item != null && !TextUtils.isEmpty(item.getPath()) && item.getPath().equals(media.getPath())) {
                medias.remove(item);
                return;
            }
        }
    }

    /**
     * For 1000x4000 the ratio is 0.25 and the height is above 3379, so this returns true; extreme
     * ratios count only when a side is above 3379, and a zero or negative side gives false.
     */
    public static boolean isExtremeAspectRatio(int w, int h) {
        if (w > 0 && h > 0) {
            float ratio = 1.0F * (float)w / (float)h;
            return (ratio >= 3.0F || ratio <= 0.34) && (w > 3379 || h > 3379);
        } else {
            return false;
        }
    }
}
