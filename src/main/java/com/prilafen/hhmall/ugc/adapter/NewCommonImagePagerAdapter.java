/*
 * Builds one zoomable image page per LocalMedia entry for a ViewPager. Each page is freshly
 * inflated, and its path decides the loader: paths starting with "http" go to ImageDisplayUtils,
 * and any other path goes to the shared ImageLoader. The ImageLoader callback picks the view's
 * layer type and scale type from the decoded bitmap's size before showing it. A tap on a page
 * hands that page's LocalMedia to the optional listener. The inflated view itself is the page key,
 * matched by identity in isViewFromObject and removed in destroyItem.
 */
package com.prilafen.hhmall.ugc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.prilafen.android.lib.base.beans.LocalMedia;

import com.prilafen.app.photoselect_library.PhotoSelectConfig;
import com.prilafen.app.photoselect_library.adapter.CommonImagePagerAdapter;
import com.prilafen.app.photoselect_library.util.ImageLoader;
import com.prilafen.app.photoselect_library.util.PhotoUtil;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.utils.ImageDisplayUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class NewCommonImagePagerAdapter extends PagerAdapter {
    /**
     * The constructor replaces this empty list with the caller's list itself, so the caller's
     * later edits show up after notifyDataSetChanged; a null list would make getCount throw.
     */
    protected List<LocalMedia> mImagePaths = new ArrayList<>();
    private CommonImagePagerAdapter.OnPageImageClickListener mListener;

    public NewCommonImagePagerAdapter(List<LocalMedia> imagePaths, CommonImagePagerAdapter.OnPageImageClickListener listener) {
        this.mImagePaths = imagePaths;
        mListener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Context context = container.getContext();
        View item = LayoutInflater.from(context).inflate(R.layout.common_image_preview_page2,
                container, false);
        final PhotoView imageView = item.findViewById(R.id.sdv_pager_image);
        final LocalMedia path = mImagePaths.get(position);
        // The listener field is checked only when the tap happens, so with a null listener taps
        // are simply ignored.
        imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (mListener != null) {
                    mListener.onPageImageClicked(path);
                }
            }
        });

        // The prefix test is case-sensitive, so "https" URLs take this branch too, while "HTTP"
        // URLs and file paths go to the local loader.
        if (path.getPath().startsWith("http")) {
            ImageDisplayUtils.loadImage(context, imageView, path.getPath());
        } else {
            ImageLoader.LoadListener listener = new ImageLoader.LoadListener() {
                @Override
                public void onLocalImageLoadSuccess(Bitmap bitmap) {
                    if (bitmap == null) {
                        imageView.setImageResource(R.drawable.icon_transparent_launcher);
                    } else {
                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();
                        if (PhotoUtil.isExtremeAspectRatio(w, h)) {
                            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }
                        // Compares the image's width and height, each as a share of the screen;
                        // multiplying by 1.0f avoids integer division. For example, on a 1080x1920
                        // screen a 2000x1000 bitmap gives 1.85 > 0.52 and is fitted whole, while a
                        // 1000x3000 bitmap gives 0.93 < 1.56 and keeps the layout's scale type.
                        if ((1.0f * w / PhotoSelectConfig.getScreenWidth()) > 1.0f * h / PhotoSelectConfig.getScreenHeight()) {
                            // 图片比屏幕更宽时完整显示
                            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }

                        imageView.setImageBitmap(bitmap);
                    }
                }
            };
            ImageLoader.getInstance().displayImage(path.getPath(), imageView, listener);
        }
        container.addView(item);
        return item;
    }

    @Override
    public int getCount() {
        return mImagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged
        // instead of keeping pages by position.
        return POSITION_NONE;
    }

    public interface ImagePageClickListener {
        void onPageImageClicked(final String imagePath);
    }

}
