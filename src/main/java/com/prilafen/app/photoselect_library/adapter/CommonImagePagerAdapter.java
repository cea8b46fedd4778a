/*
 * Shows a list of LocalMedia as swipeable pages in a ViewPager, one zoomable PhotoView per item
 * loaded through Glide, with a play icon over videos. Each page passes taps on its photo to the
 * optional OnPageImageClickListener, along with the item that was tapped. instantiateItem adds
 * each page to the container and destroyItem removes it, and the page view itself is the key
 * object that isViewFromObject checks.
 */
package com.prilafen.app.photoselect_library.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.prilafen.android.lib.base.beans.LocalMedia;

import com.prilafen.app.photoselect_library.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class CommonImagePagerAdapter extends PagerAdapter {
    protected List<LocalMedia> mediaList = new ArrayList<>();
    private OnPageImageClickListener pageClickListener;
    private Context context;

    public CommonImagePagerAdapter(List<LocalMedia> mediaList, OnPageImageClickListener l, Context context) {
        // The caller's list is stored, not copied, so its size at each refresh sets the page
        // count.
        this.mediaList = mediaList;
        this.pageClickListener = l;
        this.context = context;
    }

    public interface OnPageImageClickListener {
        void onPageImageClicked(LocalMedia media);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.common_image_preview_page, container, false);
        PhotoView sdv = (PhotoView) page.findViewById(R.id.sdv_pager_image);
        ImageView playIcon = (ImageView) page.findViewById(R.id.iv_video_play);
        LocalMedia media = mediaList.get(position);
        if (media == null) {
            return page;
        }
        // mime type 1 is a video
        if (media.getMimeType() == 1) {
            playIcon.setVisibility(View.VISIBLE);
        } else {
            playIcon.setVisibility(View.GONE);
        }
        String path = media.getPath();
        sdv.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // The listener is read at tap time, so while it is null, taps do nothing.
                if (pageClickListener != null) {
                    pageClickListener.onPageImageClicked(media);
                }
            }
        });
        // asBitmap makes the page show a single still image rather than an animation.
        Glide.with(context).asBitmap().load(path).into(sdv);
        container.addView(page);
        return page;
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the ViewPager that no existing page keeps its place, so
        // notifyDataSetChanged destroys and rebuilds every page instead of leaving stale media on
        // screen.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This matches because instantiateItem returns the inflated page itself as the key.
        return view == object;
    }

}
