/*
 * Loads Weex image components with Glide, posting each request onto the UI thread. Views larger
 * than 50 pixels on both sides are loaded as drawables straight into the view and report success
 * through the strategy's image listener. Smaller or not yet measured views are decoded as bitmaps
 * first, dropped if they would be too tall at screen width, and reloaded as drawables when the URL
 * ends in .gif.
 */
package cn.prilafen.android.weex.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.prilafen.android.lib.base.BaseConfig;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

public class WeexImageAdapter implements IWXImgLoaderAdapter {

    @Override
    public void setImage(final String url, final ImageView imageView, WXImageQuality dom, final WXImageStrategy callback) {
        // 在UI线程中加载图片
        WXSDKManager.getInstance().postOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A view without layout params is skipped entirely, so nothing is loaded into it.
                if (imageView == null || imageView.getLayoutParams() == null) {
                    return;
                }
                // An empty URL clears the view instead of leaving an older image showing.
                if (TextUtils.isEmpty(url)) {
                    imageView.setImageBitmap(null);
                    return;
                }

                // Both sides must exceed 50 pixels. A 40x200 view, or one not measured yet with
                // width 0, goes to the bitmap branch.
                if (imageView.getWidth() > 50 && imageView.getHeight() > 50) {
                    Glide.with(WXEnvironment.getApplication())
                            .load(url)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // Returning false lets Glide still place the drawable into the
                                    // view; posting to the view makes the listener run after that.
                                    imageView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(callback.getImageListener() != null) {
                                                callback.getImageListener().onImageFinish(url, imageView, true, null);
                                            }
                                        }
                                    });
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Failures return false so Glide keeps its usual error
                                    // handling, and the image listener is not called.
                                    return false;
                                }
                            })
                            .into(imageView);
                } else {
                    Glide.with(WXEnvironment.getApplication())
                            .asBitmap()
                            .load(url)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                                    // Null or recycled bitmaps are ignored without telling the
                                    // listener.
                                    if (resource == null || resource.isRecycled()) {
                                        return;
                                    }
                                    // 长图屏蔽：按屏幕宽度缩放后高度达到8192像素的不显示
                                    if (BaseConfig.getScreenWidth() * resource.getHeight() / resource.getWidth() >= 4096 * 2) {
                                        return;
                                    }
                                    imageView.setImageBitmap(resource);
                                    if(callback.getImageListener() != null) {
                                        callback.getImageListener().onImageFinish(url, imageView, true, null);
                                    }
                                    // For a .gif URL the static frame just shown is replaced by a
                                    // second Glide load through the default drawable path, which
                                    // can play the animation.
                                    if (url.endsWith(".gif")) {
                                        Glide.with(WXEnvironment.getApplication())
                                                .load(url)
                                                .into(imageView);
                                    }
                                }
                            });
                }

            }
        }, 0);
    }
}
